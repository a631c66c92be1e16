/*
 * Same as the spannable listener but with a plain string: each animation repeat sets the
 * TextView's text to the given value, and start and end are ignored.
 */
package activities

import android.view.animation.Animation
import android.widget.TextView

class AnimateChangeStringListener
    (private val view: TextView, private val value: String) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {

        view.text = value
    }
}
