/*
 * Click handler for the order's main status button, whose effect depends on the current status.
 * For assigned or pickedup it opens the finish-job dialog with the order index, status and payment
 * method. For client_approved it opens the photo selector for the tracking code, and any other
 * status opens nothing. Afterwards it logs a CallaVan event, but only for pickedup or assigned.
 */
package fragments.myloads

import android.view.View

import callavan.CallaVanEvents

import custom_view.MyPhotoSelector

import io.callavan.sdk.CallaVan
import io.callavan.sdk.CallaVanEvent

internal class StatusActionListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        when (owner.dialog.myOrder.status) {
            "assigned", "pickedup" -> {
                try {
                    owner.dialog.showBottomDialogFinishJob(owner.dialog.orderIndex,
                            owner.dialog.myOrder.status,
                            owner.dialog.myOrder.paymentMethod)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
            "client_approved" -> if (owner.dialog.context != null) {
                try {
                    val photoSelector = MyPhotoSelector(owner.dialog.context!!)
                    photoSelector.setTrackingCode(owner.dialog.myOrder.orderCode)
                    photoSelector.show()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }
        if (owner.dialog.myOrder.status == "pickedup") {
            val event = CallaVanEvent(CallaVanEvents.Tap_On_EtmaameKaar)
            CallaVan.trackEvent(event)
        } else if (owner.dialog.myOrder.status == "assigned") {
            val event = CallaVanEvent(CallaVanEvents.Tap_On_PickedUp)
            CallaVan.trackEvent(event)
        }
    }
}
