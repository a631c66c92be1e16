package util

import androidx.fragment.app.Fragment

/**
 * Finds who listens to a fragment: the nearest parent fragment, then the target fragment, then
 * the activity, that implements the callback type.
 */
object CallbackUtil {

    fun <T> getCallback(fragment: Fragment, clazz: Class<T>): T? {
        var parent = fragment.parentFragment
        while (parent != null) {
            if (clazz.isInstance(parent))
                return clazz.cast(parent)
            parent = parent.parentFragment
        }
        val target = fragment.targetFragment
        if (target != null && clazz.isInstance(target))
            return clazz.cast(target)
        val activity = fragment.activity
        if (activity != null && clazz.isInstance(activity))
            return clazz.cast(activity)
        return null
    }
}
