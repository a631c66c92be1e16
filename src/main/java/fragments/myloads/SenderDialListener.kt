/*
 * Click handler that dials the sender. It falls back to the client's number when the sender's
 * number is missing or has two characters or fewer.
 */
package fragments.myloads

import android.content.Intent
import android.net.Uri
import android.view.View

internal class SenderDialListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        var senderTel: String? = null
        if (owner.dialog.myOrder.senderPhone != null && owner.dialog.myOrder.senderPhone!!.length > 2)
            senderTel = "tel:" + owner.dialog.myOrder.senderPhone
        else if (owner.dialog.myOrder.clientPhone != null && owner.dialog.myOrder.clientPhone!!.length > 2)
            senderTel = "tel:" + owner.dialog.myOrder.clientPhone
        // If neither number qualifies, the click does nothing. Without a context the intent is
        // built but never started.
        if (senderTel != null) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(senderTel)
            if (owner.dialog.context != null) {
                owner.dialog.context!!.startActivity(intent)
            }
        }

    }
}
