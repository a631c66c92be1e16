/*
 * Shows one stored order inside the loads pager and drives its status changes. onCreateView reads
 * the order index from the "pos" argument, loads the order from the local store and watches the
 * store so a changed copy re-runs the view setup. A status change goes through doFinishRequest.
 * When a delivery confirmation code is on file, it first goes through validateFinish's code
 * prompt. It then reaches orderStatusUpdateCall, which posts the new status and reports the
 * outcome to finishedListener. Bottom sheets for finishing or cancelling are created fresh on each
 * call, and any sheet still showing is dismissed first.
 */
package fragments.myloads

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.crashlytics.android.Crashlytics

import custom_view.MyButton
import custom_view.MyCheckableEditText
import custom_view.MyTextView
import custom_view.MyTextViewBold

import dialogs.BottomDialogCancelJob
import dialogs.BottomDialogFinishJob
import dialogs.DialogLoading

import driver.sanags.com.ubaar.R

import fragments.BaseFragment
import fragments.PriceDialog

import interfaces.OnJobCancelListener
import interfaces.OnJobFinishNeeded
import interfaces.OnJobFinishedListener

import io.objectbox.reactive.DataSubscription

import models.MyOrder
import models.OrderStatusModel

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import requests.Retrofit.APIGenerator
import requests.Retrofit.APIs
import requests.Retrofit.BaseResponse
import requests.Retrofit.PostModels.UpdateOrderStatusCall
import requests.Retrofit.RestResponse

import retrofit2.Call

import util.App
import util.CustomTypefaceSpan
import util.HelperFunctions

class MyOrderDetailsDialog : BaseFragment(), OnJobFinishNeeded {
    /**
     * Left empty; progress for status updates is shown through showProgressDialog and
     * hideProgressDialog instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {

    }

    override fun showNoResponse(show: Boolean) {

    }

    override fun showNoInternet(show: Boolean) {

    }

    override fun showProgress(msg: String?) {

    }

    override fun hideProgress() {

    }

    internal var bottomDialogFinishJob: BottomDialogFinishJob? = null
    /**
     * Must be set before onCreateView runs, because a missing order calls end() on it; an unset
     * value throws and ends in the outer catch.
     */
    lateinit var communicator: MyLoadsPager.ChildViewCommunicator
    internal var pos: Int = 0
    internal lateinit var myOrder: MyOrder
    internal lateinit var driverName: String
    /**
     * Replaced on each showProgressDialog call, so hideProgressDialog only dismisses the most
     * recent loading dialog.
     */
    private var progress: DialogLoading? = null
    private var bottomDialogCancelJob: BottomDialogCancelJob? = null
    /**
     * Kept so onDestroyView can cancel the store observer; otherwise it would keep calling
     * initView after the view is gone.
     */
    private var subscription: DataSubscription? = null
    var cancelListener: OnJobCancelListener? = null
    var priceDialog: PriceDialog? = null
    var finishedListener: OnJobFinishedListener? = null
    lateinit var contentView: RelativeLayout
    /**
     * Access flags start at the same values initFlags restores: all false except
     * trackingCodeAccess.
     */
    var fixedBtnAccess = false
    var insuranceAccess = false
    var addressAccess = false
    var cancelAccess = false
    var instructionAccess = false
    var agreementAccess = false
    var detailsAccess = false
    var trackingCodeAccess = true


    override fun onDestroyView() {
        subscription?.cancel()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Returning null here shows no view when the layout root is not a RelativeLayout.
            contentView = inflater.inflate(R.layout.my_load_details_layout, null) as? RelativeLayout ?: return null

            // Without a "pos" argument the whole pager is closed; dismiss returns null so it
            // doubles as the view result.
            if (!arguments!!.containsKey("pos"))
                return dismiss()
            orderIndex = arguments!!.getInt("pos", 0)
            // The order is looked up by the index passed in, and orderIndex stays -1 until this
            // line runs.
            val storedOrder = HelperFunctions.getOrderFromLocalDB(orderIndex)
            if (storedOrder == null) {
                // A stale index sends the pager back to its first page, posts a
                // refresh_current_tasks event and ends the child view instead of showing an empty
                // screen.
                if (parentFragment is MyLoadsPager) {
                    (parentFragment as MyLoadsPager).gotoPage(0)
                }
                EventBus.getDefault().post(HelperFunctions.MyMessageEvents("refresh_current_tasks"))
                communicator.end()
                return null
            }
            myOrder = storedOrder

            // Reload the order and redraw whenever the local store changes, until onDestroyView
            // cancels it
            subscription = App.getBoxStore()
                    .subscribe(MyOrder::class.java)
                    .observer { _ ->
                        try {
                            val storedOrder = HelperFunctions.getOrderFromLocalDB(orderIndex)
                            // Setup re-runs only when the reloaded order differs from the held
                            // one, so unrelated store writes cause no reload; a deleted order is
                            // ignored and the last copy stays on screen.
                            if (storedOrder != null && this.myOrder != storedOrder) {
                                this@MyOrderDetailsDialog.myOrder = storedOrder
                                initView()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            initView()
            return contentView
        } catch (e: Exception) {
            e.printStackTrace()
            dismiss()
            return super.onCreateView(inflater, container, savedInstanceState)
        }

    }

    /**
     * Puts every access flag back to its default so a fresh pass can enable only what applies.
     */
    fun initFlags() {
        insuranceAccess = false
        addressAccess = false
        cancelAccess = false
        instructionAccess = false
        fixedBtnAccess = false
        agreementAccess = false
        detailsAccess = false
        trackingCodeAccess = true

    }

    private fun initView() {
        try {
            if (activity != null)
                // runOnUiThread keeps view work on the main thread whichever thread calls
                // initView, including the store observer; with no attached activity nothing
                // happens.
                activity!!.runOnUiThread(InitViewRunnable(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun doFinishRequest(status: String, verifCode: String?) {
        // A code prompt is needed only when delivering an order that has a non-empty confirmation
        // code; every other status is sent straight away without one.
        if (status == "delivered" && myOrder.deliveryConfCode != null && myOrder.deliveryConfCode is String && myOrder.deliveryConfCode!!.isNotEmpty()) {
            validateFinish(status)
        } else {
            orderStatusUpdateCall(status, null)
        }
    }

    /**
     * pos, status and paymentMethod go to the sheet as the "pos", "status" and "payment_method"
     * arguments.
     */
    fun showBottomDialogFinishJob(pos: Int, status: String?, paymentMethod: String?) {
        try {
            if (bottomDialogFinishJob != null)
                bottomDialogFinishJob?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        bottomDialogFinishJob = BottomDialogFinishJob()
        if (bottomDialogFinishJob != null) {
            // With no finishedListener the method returns before showing anything, though the new
            // sheet is already stored in bottomDialogFinishJob.
            finishedListener ?: return
            bottomDialogFinishJob!!.setFinishListener(finishedListener!!)
        }

        if (bottomDialogFinishJob != null) {
            bottomDialogFinishJob!!.setOnJobFinishNeeded(this)
        }
        val args = Bundle()
        args.putInt("pos", pos)
        args.putString("status", status)
        args.putString("payment_method", paymentMethod)
        if (bottomDialogFinishJob != null)
            bottomDialogFinishJob!!.arguments = args
        if (bottomDialogFinishJob != null)
            // The context is cast to AppCompatActivity for its fragment manager, so this fails if
            // the fragment is hosted elsewhere.
            bottomDialogFinishJob!!.show((context as AppCompatActivity).supportFragmentManager, bottomDialogFinishJob?.tag)
    }

    private fun showProgressDialog() {
        try {
            // No context means no dialog; the call just returns.
            context?: return
            progress = DialogLoading(context!!, false)
            progress!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progress!!.setCanceledOnTouchOutside(true)
            progress!!.setCancelable(true)
            progress!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun hideProgressDialog() {
        try {
            progress?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showBottomDialogCancelJob() {

        try {
            if (bottomDialogCancelJob != null)
                bottomDialogCancelJob?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The cancel sheet gets this order's orderIndex as "pos"; cancelListener is passed as is,
        // even when null.
        bottomDialogCancelJob = BottomDialogCancelJob()
        bottomDialogCancelJob?.setListener(cancelListener)
        val args = Bundle()
        args.putInt("pos", orderIndex)
        bottomDialogCancelJob?.arguments = args
        bottomDialogCancelJob?.show((context as AppCompatActivity).supportFragmentManager, bottomDialogCancelJob?.tag)
    }

    /**
     * Closes the parent pager when there is one and always returns null, so onCreateView can
     * return its result directly.
     */
    fun dismiss(): View? {
        if (parentFragment is MyLoadsPager)
            (parentFragment as MyLoadsPager).dismiss()
        return null
    }


    private fun orderStatusUpdateCall(newStatus: String, verifCode: String?) {
        // The loading dialog stays up until one of the three callbacks below hides it.
        showProgressDialog()
        val apis = APIGenerator.createApiAuthentication(APIs.Apis::class.java)
        val apiCall = apis.updateOrderStatus(UpdateOrderStatusCall(myOrder.orderCode, newStatus, verifCode))
        apiCall.enqueue(object : RestResponse<OrderStatusModel, BaseResponse>(OrderStatusModel::class.java, BaseResponse::class.java) {
            override fun onResponseRequest(call: Call<ResponseBody>, response: OrderStatusModel) {
                try {
                    // Closes the confirmation code prompt if it is open. When validateFinish never
                    // ran, dialog is uninitialized and the access throws, which the empty catch
                    // absorbs.
                    if (this@MyOrderDetailsDialog.dialog.isShowing)
                        this@MyOrderDetailsDialog.dialog.dismiss()
                } catch (ignored: Exception) {

                }

                try {
                    hideProgressDialog()
                    // The server's status is compared in lower case with the requested one. For
                    // example, a request for "delivered" answered with "Delivered" counts as a
                    // match and reports newStatus. A missing or different status reports null.
                    if (response.orderStatus == null || response.orderStatus!!.status == null || response.orderStatus!!.status!!.toLowerCase() != newStatus) {
                        finishedListener!!.onJobFinished(orderIndex, null)
                    } else {
                        if (this@MyOrderDetailsDialog.finishedListener != null)
                            this@MyOrderDetailsDialog.finishedListener!!.onJobFinished(this@MyOrderDetailsDialog.orderIndex, newStatus)
                    }
                    // After either outcome the pager is closed.
                    this@MyOrderDetailsDialog.dismiss()
                } catch (e: Exception) {
                    try {
                        Crashlytics.logException(e)
                    }catch (ignored: Exception){}
                    e.printStackTrace()
                }

            }

            override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                try {
                    hideProgressDialog()
                    if (error != null) {
                        // Server messages are joined one per line and the trailing newline is
                        // trimmed. Example: "a" and "b" become "a\nb".
                        val errorMsg = StringBuilder()
                        if (error.errorMessages != null) {
                            for (errorMessage in error.errorMessages!!) {
                                errorMsg.append(errorMessage.errorMsg).append("\n")
                            }
                        }
                        HelperFunctions.showErrorMessageAlertDialog(activity, errorMsg.toString().trim { it <= ' ' })
                    } else {
                        // The pager stays open on a server error so the driver can try again,
                        // unlike onFailureRequest, which closes it.
                        HelperFunctions.showErrorMessageAlertDialog(activity, this@MyOrderDetailsDialog.getString(R.string.no_response_from_server))
                    }
                } catch (e: Exception) {
                    try {
                        HelperFunctions.showErrorMessageAlertDialog(activity, this@MyOrderDetailsDialog.getString(R.string.no_response_from_server))
                        Crashlytics.logException(e)
                    }catch (ignored: Exception){}
                    e.printStackTrace()
                }

            }

            override fun onFailureRequest(call: Call<ResponseBody>, error: Throwable) {
                try {
                    hideProgressDialog()
                    HelperFunctions.showErrorMessageAlertDialog(activity, this@MyOrderDetailsDialog.getString(R.string.no_response_from_server))
                    this@MyOrderDetailsDialog.dismiss()
                } catch (e: Exception) {
                    try {
                        Crashlytics.logException(e)
                    }catch (ignored: Exception){}
                    e.printStackTrace()
                }

            }
        })
    }
    /**
     * alert, dialog, alertTitle and message are set only by validateFinish; dialog is also read by
     * the status update response.
     */
    private lateinit var alert: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var alertTitle:MyTextViewBold
    private lateinit var message:MyTextView
    internal var orderIndex = -1
    @SuppressLint("InflateParams")
    private fun validateFinish(status: String) {
        // Builds the confirmation code prompt from the dialog_input layout. If the inflater or any
        // expected view is missing, it returns without showing anything.
        alert = AlertDialog.Builder(context as Context)
        val inflater = activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.dialog_input, contentView, false) ?: return
        alertTitle = dialogView.findViewById(R.id.alert_title) as MyTextViewBold
        message = dialogView.findViewById(R.id.alert_message) as MyTextView
        alertTitle.text = "راننده عزیز"
        message.setText(R.string.please_enter_departure_code)
        alert.setView(dialogView)


        val verifCode = dialogView.findViewById<View>(R.id.credit_card_number) as? MyCheckableEditText ?: return
        verifCode.setHint(getString(R.string.code_hint))
        verifCode.setValidationType(2)
        val positive = dialogView.findViewById<View>(R.id.positive_btn) as? MyButton ?: return
        val negativeBtn = dialogView.findViewById<View>(R.id.negative_btn) as? MyButton ?: return
        // The code field's tag starts as an empty string.
        verifCode.tag = ""
        // This first dialog is replaced by alert.show() below, and the negative button reads the
        // field when clicked, so it closes the dialog that is actually shown.
        dialog = alert.create()


        positive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                verifCode.setError(null)
                // Checks run in order: an empty field and fewer than five characters each focus
                // the field and show a tooltip and a field error. Example: "1234" fails the length
                // check, while "12345" is sent.
                if (verifCode.text == null || verifCode.text.toString().isEmpty()) {

                    verifCode.parent.requestChildFocus(verifCode, verifCode)
                    HelperFunctions.showTooltip(context, verifCode, "عدد رسید را وارد نمایید.", Gravity.TOP, false, 3)
                    val errorText = SpannableString("عدد رسید را وارد نمایید.")
                    errorText.setSpan(CustomTypefaceSpan(HelperFunctions.getTypeface(context as Context)), 0, errorText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    verifCode.setError(errorText)
                } else if (verifCode.text == null || verifCode.text.toString().length < 5) {
                    verifCode.parent.requestChildFocus(verifCode, verifCode)
                    HelperFunctions.showTooltip(context, verifCode, "عدد رسید به درستی وارد نمایید.", Gravity.TOP, false, 3)
                    val errorText = SpannableString("عدد رسید را به درستی وارد نمایید.")
                    errorText.setSpan(CustomTypefaceSpan(HelperFunctions.getTypeface(context as Context)), 0, errorText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    verifCode.setError(errorText)
                } else {
                    HelperFunctions.hideKeyboard(context, dialogView)
                    // The prompt stays open while the request runs; a successful response closes
                    // it in onResponseRequest.
                    orderStatusUpdateCall(status, verifCode.text.toString())
                }


            }
        })

        negativeBtn.setOnClickListener {
            dialog.dismiss()
        }
        try {
            dialog = alert.show()

            val window = dialog.window
            val lp = window!!.attributes
            val width = HelperFunctions.getDeviceMetrics(context as Context).widthPixels
            // Widens the prompt to 98% of the screen width. Example: 1080 px gives 1058.4,
            // truncated to 1058.
            lp.width = (width.toDouble() * .98).toInt()
            window.attributes = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
