/*
 * Click handler that opens the dialer prefilled with the receiver's phone number.
 */
package fragments.myloads

import android.content.Intent
import android.net.Uri
import android.view.View

internal class DialReceiverListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        var receiverTel: String? = null
        // A number of two characters or fewer counts as missing, and a click then does nothing.
        // Unlike ClientDialListener, no exception is caught here.
        if (owner.dialog.myOrder.receiverPhone != null && owner.dialog.myOrder.receiverPhone!!.length > 2)
            receiverTel = "tel:" + owner.dialog.myOrder.receiverPhone
        if (receiverTel != null) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(receiverTel)
            if (owner.dialog.context != null) {
                owner.dialog.context!!.startActivity(intent)
            }
        }
    }
}
