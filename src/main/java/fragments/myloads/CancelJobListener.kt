/*
 * Click handler that opens the owner's cancel-job bottom dialog and tracks no event.
 */
package fragments.myloads

import android.view.View

internal class CancelJobListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        owner.dialog.showBottomDialogCancelJob()
    }
}
