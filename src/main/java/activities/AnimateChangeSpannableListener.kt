/*
 * Sets a TextView to a fixed SpannableStringBuilder each time an animation repeats; the start and
 * end callbacks do nothing, so the text changes only on a repeat.
 */
package activities

import android.text.SpannableStringBuilder
import android.view.animation.Animation
import android.widget.TextView

class AnimateChangeSpannableListener
    (private val view: TextView, private val value: SpannableStringBuilder) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {

        view.text = value
    }
}
