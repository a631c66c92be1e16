/*
 * Click handler that forwards the tap to the owner dialog's communicator through subDetail().
 */
package fragments.myloads

import android.view.View

internal class SubDetailListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        owner.dialog.communicator.subDetail()
    }
}
