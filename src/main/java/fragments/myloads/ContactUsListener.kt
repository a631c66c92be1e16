/*
 * Click handler that opens the contact-us flow with the owner dialog's context, whatever the
 * order's state.
 */
package fragments.myloads

import android.view.View

import util.HelperFunctions

internal class ContactUsListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        HelperFunctions.ContactUs(owner.dialog.context)
    }

}
