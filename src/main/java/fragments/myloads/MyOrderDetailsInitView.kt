/*
 * Binds one order to the details page on each call of init. It reads the content view and the
 * order from the dialog, then setFlags turns the order's status into access flags on the dialog.
 * Each row's text and visibility are set from those flags and the order's fields. Every click
 * listener is built with this instance as its owner, and a redraw builds a new instance and new
 * listeners.
 */
package fragments.myloads

import android.view.View
import android.widget.TextView

import driver.sanags.com.ubaar.R

import util.DetailHelper
import util.HelperFunctions
import util.TimeHelper

/**
 * Fills the order-details page (my_load_details_layout in dialog.contentView) from dialog.myOrder
 * and attaches the listeners of this package, each of which reads the order through
 * owner.dialog. Which panels show depends on the order's status, through the dialog's access
 * flags.
 */
class MyOrderDetailsInitView(val dialog: MyOrderDetailsDialog) {

    fun init() {
        val view = dialog.contentView
        val order = dialog.myOrder
        // This must come before any binding, since every visibleIf below reads the access flags it
        // sets.
        setFlags(order.status)

        view.findViewById<View>(R.id.close_btn).setOnClickListener(DismissListener(this))

        view.findViewById<TextView>(R.id.detail_status).text = order.statusFarsi ?: ""

        val trackingCode = view.findViewById<TextView>(R.id.detail_tracking_code)
        trackingCode.text = "کد رهگیری: " + (order.orderCode ?: "")
        trackingCode.visibility = visibleIf(dialog.trackingCodeAccess)

        val message = view.findViewById<TextView>(R.id.detail_message)
        message.text = order.message ?: ""
        // setFlags gives instructionAccess only to the pre-pickup statuses, so an "assigned" order
        // hides its message even when the message has text.
        message.visibility = visibleIf(dialog.instructionAccess && !order.message.isNullOrBlank())

        // Before an agreement the shipper is called, or the load declined.
        view.findViewById<View>(R.id.detail_agreement_panel).visibility = visibleIf(dialog.agreementAccess)
        view.findViewById<View>(R.id.detail_call_client).setOnClickListener(ClientDialListener(this))
        view.findViewById<View>(R.id.detail_no_agreement).setOnClickListener(CancelJobListener(this))

        view.findViewById<TextView>(R.id.detail_source).text = order.sourcePlaceInfo
        view.findViewById<TextView>(R.id.detail_destination).text = order.destPlaceInfo
        // bindAddress also needs addressAccess, which setFlags grants only from "client_approved"
        // onward, so earlier statuses show no addresses.
        bindAddress(view.findViewById(R.id.detail_source_address), order.sourceAddress)
        bindAddress(view.findViewById(R.id.detail_destination_address), order.destination_address)

        view.findViewById<View>(R.id.detail_sender_row).visibility = visibleIf(dialog.addressAccess)
        // person joins the non-blank parts, so name X with no company gives "role: X"; if both are
        // blank, only the role label is shown.
        view.findViewById<TextView>(R.id.detail_sender_name).text = person("فرستنده", order.senderName, order.senderCompany)
        view.findViewById<View>(R.id.detail_call_sender).setOnClickListener(SenderDialListener(this))
        view.findViewById<View>(R.id.detail_receiver_row).visibility = visibleIf(dialog.addressAccess)
        view.findViewById<TextView>(R.id.detail_receiver_name).text = person("گیرنده", order.receiverName, order.receiverCompany)
        view.findViewById<View>(R.id.detail_call_receiver).setOnClickListener(DialReceiverListener(this))

        view.findViewById<TextView>(R.id.detail_dispatch_date).text = String.format("تاریخ بارگیری: %s - %s",
                DetailHelper.getUIDetail(dialog.context, TimeHelper.getOrderDate(order.dispatchDate)),
                DetailHelper.getUIDate(dialog.context, order.dispatchHour))

        val loadInfo = StringBuilder(order.loadType ?: "")
        val weight = order.weight
        // A null or non-positive weight adds nothing. For example, 1234.6 is rounded to 1235 and
        // "1235" goes to thousandSeparator; the "، " separator is put in only when a load type was
        // written first.
        if (weight != null && weight > 0)
            loadInfo.append(if (loadInfo.isEmpty()) "" else "، ").append(HelperFunctions.thousandSeparator(Math.round(weight).toString())).append(" کیلوگرم")
        view.findViewById<TextView>(R.id.detail_load_info).text = loadInfo.toString()

        val insurance = view.findViewById<TextView>(R.id.detail_insurance)
        val loadValue = order.loadValue
        insurance.text = "ارزش بار: " + (if (loadValue != null) HelperFunctions.thousandSeparator(loadValue.toString()) + " تومان" else "")
        // The text is filled even when the row is hidden. It shows only when setFlags granted
        // insuranceAccess ("assigned" or "pickedup") and the value is above zero.
        insurance.visibility = visibleIf(dialog.insuranceAccess && loadValue != null && loadValue > 0)

        val income = order.driverIncome
        view.findViewById<TextView>(R.id.detail_income).text =
                if (income != null) HelperFunctions.thousandSeparator(Math.round(income).toString()) + " تومان" else "-"
        // The price row and its info icon both open the same breakdown, each with its own listener
        // instance.
        view.findViewById<View>(R.id.detail_price_row).setOnClickListener(PriceDetailsListener(this))
        view.findViewById<View>(R.id.detail_price_info).setOnClickListener(PriceDetailsListener(this))

        val payment = view.findViewById<TextView>(R.id.detail_payment_method)
        payment.text = "نحوه پرداخت: " + (order.paymentMethod ?: "")
        payment.visibility = visibleIf(!order.paymentMethod.isNullOrBlank())

        // After the waybill was sent it can be viewed or replaced.
        val baarnameh = view.findViewById<View>(R.id.detail_baarnameh)
        // This check uses the status directly rather than an access flag.
        baarnameh.visibility = visibleIf(order.status == "assigned" || order.status == "pickedup")
        baarnameh.setOnClickListener(PhotoSelectorListener(this))

        // The second page reads the order's index under "my_order_index" from the arguments the
        // pager shares with this page.
        dialog.arguments?.putInt("my_order_index", dialog.orderIndex)
        val more = view.findViewById<View>(R.id.detail_more)
        more.visibility = visibleIf(dialog.detailsAccess)
        more.setOnClickListener(SubDetailListener(this))

        view.findViewById<View>(R.id.call_support).setOnClickListener(ContactUsListener(this))

        val cancel = view.findViewById<View>(R.id.detail_cancel)
        cancel.visibility = visibleIf(dialog.cancelAccess)
        cancel.setOnClickListener(CancelJobTrackingListener(this))

        val action = view.findViewById<TextView>(R.id.detail_action)
        action.visibility = visibleIf(dialog.fixedBtnAccess)
        // There is no else branch, so any other status keeps the layout's text; fixedBtnAccess is
        // raised in setFlags for just these three statuses.
        when (order.status) {
            "client_approved" -> action.setText(R.string.detail_action_baarnameh)
            "assigned" -> action.setText(R.string.detail_action_pickup)
            "pickedup" -> action.setText(R.string.detail_action_deliver)
        }
        // The listener is attached even while the button is hidden.
        action.setOnClickListener(StatusActionListener(this))
    }

    /**
     * What each status opens: before the agreement, calling the shipper and declining; once
     * approved, the addresses and contacts, the main action and cancelling (not after pickup).
     */
    private fun setFlags(status: String?) {
        // detailsAccess is set for every status, so a null or unlisted status opens only the
        // "more" entry. "waiting_agreement" gets no cancelAccess, because declining goes through
        // the agreement panel.
        dialog.initFlags()
        dialog.detailsAccess = true
        when (status) {
            "waiting_agreement" -> {
                dialog.agreementAccess = true
                dialog.instructionAccess = true
            }
            "applied_for", "waiting_complete_info" -> {
                dialog.instructionAccess = true
                dialog.cancelAccess = true
            }
            "client_approved" -> {
                dialog.instructionAccess = true
                dialog.addressAccess = true
                dialog.fixedBtnAccess = true
                dialog.cancelAccess = true
            }
            "assigned" -> {
                dialog.addressAccess = true
                dialog.insuranceAccess = true
                dialog.fixedBtnAccess = true
                dialog.cancelAccess = true
            }
            "pickedup" -> {
                dialog.addressAccess = true
                dialog.insuranceAccess = true
                dialog.fixedBtnAccess = true
            }
        }
    }

    private fun bindAddress(textView: TextView, address: String?) {
        textView.text = address ?: ""
        textView.visibility = visibleIf(dialog.addressAccess && !address.isNullOrBlank())
    }

    private fun person(role: String, name: String?, company: String?): String {
        val who = listOf(name, company).filter { !it.isNullOrBlank() }.joinToString("، ")
        return if (who.isEmpty()) role else "$role: $who"
    }

    /**
     * GONE, rather than INVISIBLE, lets hidden rows take no space, so the rows that remain close
     * up.
     */
    private fun visibleIf(show: Boolean) = if (show) View.VISIBLE else View.GONE
}
