/*
 * Click handler that shows a breakdown of the order's payment in a new PriceDialog and then logs
 * the tap to Answers. Any PriceDialog left from an earlier tap is dismissed first, so repeated
 * taps don't stack dialogs. Each step has its own catch, so a failure in one still lets the next
 * run.
 */
package fragments.myloads

import android.view.View

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent

import fragments.PriceDialog

import models.Price

internal class PriceDetailsListener(private val owner: MyOrderDetailsInitView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            if (owner.dialog.priceDialog != null) {
                owner.dialog.priceDialog!!.dismiss()
            }
        } catch (ex: Exception) {
        }

        val list = mutableListOf<Price>()
        try {
            list.add(Price("پرداختی مشتری", owner.dialog.myOrder.clientCashPayed))
            // The gift row is added only for a strictly positive amount. At zero or below it is
            // left out, so the dialog shows three rows instead of four.
            if (owner.dialog.myOrder.ubaarCashPayed.compareTo(0.0) > 0) {
                list.add(Price("هدیه اوبار به شما", owner.dialog.myOrder.ubaarCashPayed))
            }
            list.add(Price("کمیسیون اوبار", owner.dialog.myOrder.driverCommission))
            list.add(Price("صافی راننده", owner.dialog.myOrder.driverIncome))
            owner.dialog.priceDialog = PriceDialog()
            owner.dialog.priceDialog!!.setPrice(list)
            owner.dialog.priceDialog!!.show(owner.dialog.childFragmentManager, PriceDialog::class.java.simpleName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            Answers.getInstance().logCustom(CustomEvent("Tap_On_MyOrder_PriceDetails"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
