/*
 * Shows an order's payment breakdown on a bottom-sheet style screen. onCreate reads the order as a
 * JSON string from the launching intent, turns it into a MyOrder with Gson, inflates the layout
 * and fills one row per amount. Each row is filled inside its own try block, so an error in one
 * row leaves the others filled, and most rows are hidden when their amount is absent or the row
 * fails. Both the continue and close buttons only finish the activity.
 */
package activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import dialogs.DialogLoading
import driver.sanags.com.ubaar.R
import interfaces.OnClearUbaarAndShippersAdaptersListener
import interfaces.OnRefreshActiveOrdersListener
import kotlinx.android.synthetic.main.bottom_dialog_price_details.*
import models.MyOrder
import util.HelperFunctions

class PriceDetailsActivity : AppCompatActivity() {
    private var onClearUbaarAndShippersAdaptersListener: OnClearUbaarAndShippersAdaptersListener? = null
    private var onRefreshActiveOrdersListener: OnRefreshActiveOrdersListener? = null
    /**
     * Assigned only in onCreate, so reading it before onCreate runs throws an
     * uninitialized-property exception.
     */
    internal lateinit var activeOrder: MyOrder
    /**
     * Holds -1 when the launching intent carries no "pos" extra.
     */
    internal var pos = 0
    private var progress: DialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        // An exception that escapes the inner blocks, such as one from parsing the JSON or
        // inflating the layout, lands here and skips every later step, including attaching the
        // button handlers.
        try {
            val gson = Gson()
            // The order arrives serialized as a JSON string under the "my_order" extra, so the
            // launching screen must put it there in that form.
            activeOrder = gson.fromJson(intent.getStringExtra("my_order"), MyOrder::class.java)
            pos = intent.getIntExtra("pos", -1)
            setContentView(R.layout.bottom_dialog_price_details)
            // A null clientCashPayed leaves this line empty, as it skips the customer row below.
            // The amount is rounded before separating, so 1499.5 becomes 1500.
            if (activeOrder.clientCashPayed != null)
                take_from_customer.text = String.format(resources.getString(R.string.take_from_customer), HelperFunctions.thousandSeparator(Math.round(activeOrder.clientCashPayed!!).toString()))

            try {

                // This row has no else branch, so with a null clientCashPayed it keeps whatever
                // the layout gives it.
                if (activeOrder.clientCashPayed != null) {
                    customer_payment.key.text = resources.getString(R.string.customer_payment)
                    customer_payment.setTextColor(R.color.greenValue)
                    customer_payment.setTextSize(17)
                    customer_payment.value.text = String.format("%s تومان", HelperFunctions.thousandSeparator(Math.round(activeOrder.clientCashPayed!!).toString()))
                }


            } catch (e: Exception) {
                e.printStackTrace()

            }

            try {
                // The row shows only for a positive amount. A null or zero ubaarCashPayed hides
                // it, and a value such as 2500.4 is rounded to 2500 before the thousands separator
                // is applied.
                if (activeOrder.ubaarCashPayed != null && activeOrder.ubaarCashPayed!! > 0) {
                    ubaar_cash_payed.visibility = View.VISIBLE
                    ubaar_cash_payed.setTextColor(R.color.greenValue)
                    ubaar_cash_payed.setTextSize(17)
                    ubaar_cash_payed.key.text = resources.getString(R.string.ubaar_cash_payed)
                    ubaar_cash_payed.value.text = String.format("%s تومان", HelperFunctions.thousandSeparator(Math.round(activeOrder.ubaarCashPayed!!).toString()))
                }
                else{
                    ubaar_cash_payed.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ubaar_cash_payed.visibility = View.GONE
            }

            try {
                // Same rule as the Ubaar row: only a positive commission makes the row visible,
                // and zero or null hides it.
                if (activeOrder.driverCommission != null && activeOrder.driverCommission!! > 0) {
                    driver_commission.visibility = View.VISIBLE
                    driver_commission.setTextColor(R.color.payment_color)
                    driver_commission.setTextSize(17)
                    driver_commission.key.text = resources.getString(R.string.commission)
                    driver_commission.value.text = String.format("%s تومان", HelperFunctions.thousandSeparator(Math.round(activeOrder.driverCommission!!).toString()))
                }
                else{
                    driver_commission.visibility = View.GONE
                }
            } catch (e: Exception) {
                driver_commission.visibility = View.GONE
                e.printStackTrace()
            }

            try {
                // Visibility is never changed here, so with a null driverIncome the row stays as
                // the layout defines it.
                if (activeOrder.driverIncome != null) {
                    driver_income.setTextColor(R.color.colorPrimary)
                    driver_income.setTextSize(19)
                    driver_income.key.text = resources.getString(R.string.driver_income)
                    driver_income.value.text = String.format("%s تومان", HelperFunctions.thousandSeparator(Math.round(activeOrder.driverIncome!!).toString()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {


                // The bill row reuses clientCashPayed as its value and needs both a baarnameh and
                // a non-null amount. The value and its comment are always shown or hidden
                // together.
                if (activeOrder.hasBaarnameh() && activeOrder.clientCashPayed != null) {
                    baarnameh_value.setTextColor(R.color.colorPrimary)
                    baarnameh_value.setTextSize(19)
                    baarnameh_value.key.text = resources.getString(R.string.bill_value)
                    baarnameh_value.value.text = String.format("%s تومان", HelperFunctions.thousandSeparator(Math.round(activeOrder.clientCashPayed!!).toString()))
                    baarnameh_value.visibility = View.VISIBLE
                    baarnameh_comment.visibility = View.VISIBLE
                }
                else
                {
                    baarnameh_value.visibility = View.GONE
                    baarnameh_comment.visibility = View.GONE
                }


            } catch (e: Exception) {
                baarnameh_value.visibility = View.GONE
                baarnameh_comment.visibility = View.GONE
                e.printStackTrace()
            }


            // Only closes the screen and returns no result to the caller.
            _continue.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    finish()
                }
            })
            close_btn.setOnClickListener { finish() }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * Stores the listener and replaces any earlier one.
     */
    fun setOnClearUbaarAndShippersAdaptersListener(onClearUbaarAndShippersAdaptersListener: OnClearUbaarAndShippersAdaptersListener) {
        this.onClearUbaarAndShippersAdaptersListener = onClearUbaarAndShippersAdaptersListener
    }

    /**
     * Stores the listener and replaces any earlier one, in the same way as the setter above.
     */
    fun setOnRefreshActiveOrdersListener(onRefreshActiveOrdersListener: OnRefreshActiveOrdersListener) {
        this.onRefreshActiveOrdersListener = onRefreshActiveOrdersListener
    }

    /**
     * Callback that reports whether a job request succeeded, together with the list position it
     * concerns.
     */
    interface OnGetJobListener {
        fun wasSucceedJobRequest(succeeded: Boolean, pos: Int)
    }


    companion object {
        private val REQUEST_LOCATION = 200
    }
}
