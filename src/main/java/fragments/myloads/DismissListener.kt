/*
 * Click handler that closes the owner's order details dialog.
 */
package fragments.myloads

import android.view.View

internal class DismissListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        owner.dialog.dismiss()
    }
}
