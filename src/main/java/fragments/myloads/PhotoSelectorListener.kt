/*
 * Click handler that opens the photo selector for this order's tracking code and preloads any
 * earlier baarnameh photo URL.
 */
package fragments.myloads

import android.view.View

import custom_view.MyPhotoSelector

internal class PhotoSelectorListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {

        if (owner.dialog.context != null) {
            try {
                val photoSelector = MyPhotoSelector(owner.dialog.context!!)
                val previousPhotoUrl = owner.dialog.myOrder.baarnamehPhoto
                // A value of two characters or fewer counts as no previous photo, so the selector
                // opens without one.
                if (previousPhotoUrl != null && previousPhotoUrl.length > 2) {
                    photoSelector.setPreviousBaarnameh(previousPhotoUrl)
                }
                photoSelector.setTrackingCode(owner.dialog.myOrder.orderCode)
                photoSelector.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
