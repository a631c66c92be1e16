package util

import android.content.Intent

import callavan.CallaVanEvents

import io.callavan.sdk.CallaVan
import io.callavan.sdk.CallaVanEvent

import org.greenrobot.eventbus.EventBus

/**
 * Turns a notification or link that points at a load into the sticky message the load lists
 * wait for: "oc=<code>" (Ubaar), "soc=<code>" (shippers) or "doc=<code>" (two-way).
 */
object HelperKotlin {

    private val orderLink = Regex("^(s|d)?oc=\\d{1,12}$")

    /**
     * The code is read from an extra named oc, soc or doc, or from the same query parameter of
     * the intent's link (e.g. ...?soc=123).
     */
    fun checkIntent(intent: Intent?) {
        if (intent == null)
            return
        for (key in arrayOf("oc", "soc", "doc")) {
            var code = intent.extras?.get(key)?.toString()
            val data = intent.data
            if (code == null && data != null && data.isHierarchical)
                code = data.getQueryParameter(key)
            val message = "$key=$code"
            if (code != null && orderLink.matches(message)) {
                try {
                    CallaVan.trackEvent(CallaVanEvent(CallaVanEvents.OpenNotif))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Sticky: the pages that open the load register after this.
                EventBus.getDefault().postSticky(HelperFunctions.MyMessageEvents(message))
                return
            }
        }
    }
}
