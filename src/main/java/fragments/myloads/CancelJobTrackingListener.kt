/*
 * Click handler that records a cancel-tap CallaVan event and then opens the same cancel-job bottom
 * dialog as CancelJobListener.
 */
package fragments.myloads

import android.view.View

import callavan.CallaVanEvents

import io.callavan.sdk.CallaVan
import io.callavan.sdk.CallaVanEvent

internal class CancelJobTrackingListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        val event = CallaVanEvent(CallaVanEvents.Tap_On_LaghveKar)
        CallaVan.trackEvent(event)
        owner.dialog.showBottomDialogCancelJob()
    }

}
