package fragments

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's fragment bottom sheets: the sheet opens fully expanded rather than at its
 * peek height.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        try {
            (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
