/*
 * Handles the two buttons of the dual-job dialog held by the parent's fragment. Cancel dismisses
 * the dialog and logs the cancellation to Firebase Analytics and Crashlytics Answers. Confirm
 * logs, dismisses the dialog, shows a spinner on the i_will_do button and enqueues an
 * applyBundleOrder request carrying both the raft and bargasht order codes. On success the
 * returned statuses are copied onto the matching orders, each order is posted as JSON on the
 * EventBus and the fragment closes. On error or failure the spinner stops and an alert is shown.
 */
package activities

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LoginEvent
import com.google.gson.Gson
import custom_view.MyButtonWithProgress
import custom_view.MyDialog
import driver.sanags.com.ubaar.R
import models.ActiveOrder
import models.ApplyForDualRideModel
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import requests.Retrofit.APIGenerator
import requests.Retrofit.APIs
import requests.Retrofit.BaseResponse
import requests.Retrofit.PostModels.ApplyDualOrder
import requests.Retrofit.RestResponse
import retrofit2.Call
import util.HelperFunctions

/**
 * All state lives in parent: its fragment holds the dialog, the analytics instance and the active
 * order, and its contentView holds the progress button.
 */
class JobDialogClickListener(private val parent: DualJobContentClickListener) : MyDialog.OnClickListener {
    override fun onNegativeClicked() {
        parent.fragment.getJobDialog?.dismiss()
        // Each logging call has its own try block, so a failure in one analytics service does not
        // stop the other.
        try {
            parent.fragment.mFirebaseAnalytics
                    .logEvent("CanceledInBaaMan", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            Answers.getInstance().logLogin(LoginEvent()
                    .putMethod("Canceled_InBaaMan_Bundle")
                    .putSuccess(true))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The price and description from the dialog are not used; the request sends only the two order
     * codes.
     */
    override fun onPositiveClicked(price: String, description: String) {
        try {
            parent.fragment.mFirebaseAnalytics.logEvent("ConfirmedInBaaMan", null)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            parent.fragment.getJobDialog?.dismiss()
            val loading = parent.contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do)

            loading.showLoading()
            // The call runs asynchronously, so this method returns while the spinner is still
            // showing; one of the three callbacks below hides it.
            val apis = APIGenerator.createApiAuthentication(APIs.Apis::class.java)

            val call = apis.applyBundleOrder(ApplyDualOrder(parent.fragment.activeOrder.raftOrder.orderCode
                    , parent.fragment.activeOrder.bargashtOrder.orderCode))
            call.enqueue(object : RestResponse<ApplyForDualRideModel, BaseResponse>(ApplyForDualRideModel::class.java, BaseResponse::class.java) {
                override fun onResponseRequest(call: Call<ResponseBody>, response: ApplyForDualRideModel) {
                    try {
                        val loading = parent.contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do)
                        loading.hideLoading()

                        // The server may list the two orders in either order, so entry 0 is
                        // matched against the raft order code. For example, if applyForRide[0]
                        // carries the bargasht code, entry 1 feeds raft and entry 0 feeds
                        // bargasht. A list with fewer than two entries throws here; the exception
                        // is swallowed below, which leaves the fragment open.
                        if (parent.fragment.activeOrder.raftOrder.orderCode == response.applyForRide[0].orderCode) {

                            // Each order's display status gets a fixed suffix that tells the two
                            // legs apart, while status and message are copied unchanged.
                            parent.fragment.activeOrder.raftOrder.statusFarsi = response.applyForRide[0].statusFarsi + "(\u0628\u0640\u0627\u0631 \u0631\u0641\u062a)"

                            parent.fragment.activeOrder.raftOrder.status = response.applyForRide[0].status
                            parent.fragment.activeOrder.raftOrder.message = response.applyForRide[0].message


                            parent.fragment.activeOrder.bargashtOrder.statusFarsi = response.applyForRide[1].statusFarsi + "(\u0628\u0640\u0627\u0631 \u0628\u0640\u0631\u06af\u0634\u062a)"
                            parent.fragment.activeOrder.bargashtOrder.status = response.applyForRide[1].status
                            parent.fragment.activeOrder.bargashtOrder.message = response.applyForRide[1].message


                        } else {
                            parent.fragment.activeOrder.raftOrder.statusFarsi = response.applyForRide[1].statusFarsi + "(\u0628\u0640\u0627\u0631 \u0631\u0641\u062a)"
                            parent.fragment.activeOrder.raftOrder.status = response.applyForRide[1].status
                            parent.fragment.activeOrder.raftOrder.message = response.applyForRide[1].message


                            parent.fragment.activeOrder.bargashtOrder.statusFarsi = response.applyForRide[0].statusFarsi + "(\u0628\u0640\u0627\u0631 \u0628\u0640\u0631\u06af\u0634\u062a)"
                            parent.fragment.activeOrder.bargashtOrder.status = response.applyForRide[0].status
                            parent.fragment.activeOrder.bargashtOrder.message = response.applyForRide[0].message

                        }
                        // The json variable is reused: bargasht is posted first, then raft. Each
                        // is sent as "get_job_successful: " followed by the order serialized as
                        // ActiveOrder.
                        var json = Gson().toJson(parent.fragment.activeOrder.bargashtOrder
                                , ActiveOrder::class.java)
                        EventBus.getDefault().post(HelperFunctions.MyMessageEvents( "get_job_successful: " + json))
                        json = Gson().toJson(parent.fragment.activeOrder.raftOrder
                                , ActiveOrder::class.java)
                        EventBus.getDefault().post(HelperFunctions.MyMessageEvents("get_job_successful: " + json))
                        // The fragment is dismissed only after both events are posted, so an
                        // exception earlier in this block skips the dismissal.
                        parent.fragment.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                    try {
                        val loading = parent.contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do)
                        loading.hideLoading()


                        if (error != null) {

                            val errorMsg = StringBuilder()

                            if (error.errorMessages != null && error.errorMessages!!.isNotEmpty()) {
                                for (j in error.errorMessages!!.indices) {

                                    // Each entry contributes errorMsg, or message when errorMsg is
                                    // null, plus a newline. For example, entries A and B give
                                    // "A\nB\n", which the trim below turns into "A\nB". A null or
                                    // empty list yields an alert with empty text.
                                    errorMsg.append(error.errorMessages!![j].errorMsg ?: error.errorMessages!![j].message).append("\n")
                                }
                            }

                            HelperFunctions.showErrorMessageAlertDialog(parent.fragment.context, errorMsg.toString().trim { it <= ' ' })
                        } else {
                            HelperFunctions.showErrorMessageAlertDialog(parent.fragment.context, parent.fragment.resources.getString(R.string.no_response_from_server))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onFailureRequest(call: Call<ResponseBody>, error: Throwable) {
                    try {
                        val loading = parent.contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do)
                        loading.hideLoading()
                        // In development builds the alert shows the throwable's class name;
                        // otherwise it shows the generic server_error string.
                        if (HelperFunctions.isDevelopment())
                            HelperFunctions.showErrorMessageAlertDialog(parent.fragment.context, error.javaClass.name)
                        else
                            HelperFunctions.showErrorMessageAlertDialog(parent.fragment.context, parent.fragment.getString(R.string.server_error))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })


        } catch (e: Exception) {
            // An exception while building or enqueuing the request is only printed, and no
            // callback then runs to hide the spinner.
            e.printStackTrace()
        }

    }
}
