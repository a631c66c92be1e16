/*
 * Runs once after the first global layout pass: it unregisters itself, reads the content view's
 * measured height and, when the behavior is a BottomSheetBehavior, uses that height as the sheet's
 * peek height. Any exception during this is swallowed.
 */
package activities

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class InitViewsLayoutListener(private val contentView: View, private val behavior: CoordinatorLayout.Behavior<*>?) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        try {
            // removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same removal call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else
                contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)

            val h = contentView.measuredHeight

            if (behavior is BottomSheetBehavior<*>) {
                behavior.peekHeight = h

            }
        } catch (ex: Exception) {

        }

    }
}
