/*
 * Click handler that dials the client only while the order status is waiting_agreement. In every
 * other status it opens the general contact-us flow instead. Any exception, such as having no app
 * to handle the dial intent, is caught and only printed.
 */
package fragments.myloads

import android.content.Intent
import android.net.Uri
import android.view.View

import util.HelperFunctions

internal class ClientDialListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            if (owner.dialog.myOrder.status == "waiting_agreement") {
                val encodedUrl = "tel:" + owner.dialog.myOrder.clientPhone
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(encodedUrl)
                if (owner.dialog.context != null) {
                    owner.dialog.context!!.startActivity(intent)
                }
            } else {
                HelperFunctions.ContactUs(owner.dialog.context)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
