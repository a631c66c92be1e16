// Stand-in for the kotlin-android-extensions synthetic views of layout bottom_dialog_price_details
// (that compiler plugin cannot run from Maven): the properties PriceDetailsActivity reads, as findViewById.
package kotlinx.android.synthetic.main.bottom_dialog_price_details

import android.app.Activity
import android.view.View
import android.widget.TextView
import custom_view.TwoPartTextView
import driver.sanags.com.ubaar.R

/**
 * Each access calls findViewById again and throws if the view is missing, whereas the plugin
 * caches views per Activity.
 */
val Activity.take_from_customer: TextView get() = findViewById<TextView>(R.id.take_from_customer)!!
val Activity.customer_payment: TwoPartTextView get() = findViewById<TwoPartTextView>(R.id.customer_payment)!!
val Activity.ubaar_cash_payed: TwoPartTextView get() = findViewById<TwoPartTextView>(R.id.ubaar_cash_payed)!!
val Activity.driver_commission: TwoPartTextView get() = findViewById<TwoPartTextView>(R.id.driver_commission)!!
val Activity.driver_income: TwoPartTextView get() = findViewById<TwoPartTextView>(R.id.driver_income)!!
val Activity.baarnameh_value: TwoPartTextView get() = findViewById<TwoPartTextView>(R.id.baarnameh_value)!!
val Activity.baarnameh_comment: View get() = findViewById<View>(R.id.baarnameh_comment)!!
val Activity._continue: View get() = findViewById<View>(R.id._continue)!!
val Activity.close_btn: View get() = findViewById<View>(R.id.close_btn)!!
