/*
 * Base activity that keeps at most one fragment visible while the others stay added but hidden.
 * Fragments are registered hidden through addPage. After that, show hides the current fragment,
 * reveals the new one and records it in visibleFragment. The visible fragment's tag is saved in
 * the instance state and looked up again when the activity is recreated, so that fragment needs a
 * tag. Every operation catches its exceptions, and most print them.
 */
package activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class BaseActivity : AppCompatActivity() {

    /**
     * Used both to restore after recreation and to decide which fragment show must hide first.
     */
    var visibleFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null) {
                val tag = savedInstanceState.getString("visibleFragment")
                // A missing key gives a null tag, and no fragment is restored in that case.
                visibleFragment = supportFragmentManager.findFragmentByTag(tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            // Clearing first discards anything placed in the bundle before this call.
            outState.clear()
            if (visibleFragment != null)
                outState.putString("visibleFragment", visibleFragment!!.tag)
            super.onSaveInstanceState(outState)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun addPage(pager: Int, fragment: Fragment, tag: String) {
        try {
            val ft = supportFragmentManager.beginTransaction()
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                ft.add(pager, fragment, tag)
                ft.hide(fragment)
                ft.commit()
            } else {
                // When the tag is already registered, replace removes every fragment in that
                // container and adds this one, still hidden.
                ft.replace(pager, fragment, tag)
                ft.hide(fragment)
                ft.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun show(fragment: Fragment) {
        try {
            if (visibleFragment != null && visibleFragment !== fragment) hide(visibleFragment!!)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.show(fragment)
            fragmentTransaction.commit()
            visibleFragment = fragment
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun hide(fragment: Fragment) {
        try {
            // The whole back stack is popped synchronously before hiding, so any stacked
            // transactions are undone first.
            while (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
            }
        } catch (ignore: Exception) {

        }

        try {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.hide(fragment)
            fragmentTransaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
