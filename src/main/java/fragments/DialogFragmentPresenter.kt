/*
 * Keeps at most one DialogFragment shown under a single fixed tag: show() first dismisses whatever
 * fragment holds that tag, then adds the new one under it. Both methods do nothing once the
 * FragmentManager has saved its state or been destroyed, because fragment transactions at that
 * point throw.
 */
package fragments

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class DialogFragmentPresenter {
    private var currentDialog: Dialog? = null

    fun show(manager: FragmentManager, dialog: DialogFragment) {
        if (manager.isStateSaved || manager.isDestroyed)
            return
        dismiss(manager)
        dialog.show(manager, BOTTOM_SHEET_FRAGMENT_TAG)
    }

    fun dismiss(manager: FragmentManager) {
        if (manager.isStateSaved || manager.isDestroyed)
            return
        val dialog = manager.findFragmentByTag(BOTTOM_SHEET_FRAGMENT_TAG) as? DialogFragment
        dialog?.dismiss()
        currentDialog?.setOnDismissListener(null)
        currentDialog?.dismiss()
        currentDialog = null
    }

    companion object {
        private val BOTTOM_SHEET_FRAGMENT_TAG = "bottom_sheet_fragment"
    }

}
