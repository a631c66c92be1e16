/*
 * Handles a tap on a two-leg job offer by logging analytics, then building a price breakdown from
 * the active order's raftOrder and bargashtOrder legs and showing it in a new GetDualJobDialog. It
 * shares the getJobDialog slot with RequestDualJobDialogFragment, so an open dialog is dismissed
 * before a new one replaces it. Each step sits in its own try block, so an analytics failure never
 * stops the dialog from opening.
 */
package activities

import android.content.res.Resources
import android.view.View

import fragments.GetDualJobDialog
import fragments.PriceDialog

import io.callavan.sdk.CallaVan
import io.callavan.sdk.CallaVanEvent

import models.Price

import util.App

class DualJobContentClickListener(internal val fragment: RequestDualJobDialogFragment, internal val contentView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            fragment.mFirebaseAnalytics.logEvent("TapOnInBaaMan", null)
            fragment.mFirebaseAnalytics.logEvent("OrderAccept" + App.OrderRefferer, null)
            // Clearing the referrer right after logging stops the next OrderAccept event name from
            // carrying a stale suffix; if logging throws, the reset is skipped.
            App.OrderRefferer = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            fragment.getJobDialog?.dismiss()
            CallaVan.trackEvent(CallaVanEvent("2mwp7y"))
            val prices = ArrayList<Price>()
            // The first row sums both legs' driverIncome, e.g. 300.0 + 200.0 shows 500.0.
            prices.add(Price("صافی راننده", fragment.activeOrder.raftOrder.driverIncome + fragment.activeOrder.bargashtOrder.driverIncome))
            // A -1.0 row comes before each leg's rows, splitting the list into an outbound group
            // and a return group.
            prices.add(Price("بـار رفت", -1.0))
            prices.add(Price("پرداختی مشتری", fragment.activeOrder.raftOrder.clientCashPayed))
            // Gift and commission rows are added only when the amount is above zero, so zero or
            // negative values leave the row out.
            if (fragment.activeOrder.raftOrder.ubaarCashPayed > 0)
                prices.add(Price("هدیه اوبار به شما", fragment.activeOrder.raftOrder.ubaarCashPayed))
            if (fragment.activeOrder.raftOrder.driverCommision > 0)
                prices.add(Price("کمیسیون اوبار", fragment.activeOrder.raftOrder.driverCommision))
            prices.add(Price("بـار برگشت", -1.0))
            prices.add(Price("پرداختی مشتری", fragment.activeOrder.bargashtOrder.clientCashPayed))
            if (fragment.activeOrder.bargashtOrder.ubaarCashPayed > 0)
                prices.add(Price("هدیه اوبار به شما", fragment.activeOrder.bargashtOrder.ubaarCashPayed))
            if (fragment.activeOrder.bargashtOrder.driverCommision > 0)
                prices.add(Price("کمیسیون اوبار", fragment.activeOrder.bargashtOrder.driverCommision))
            fragment.getJobDialog = GetDualJobDialog()
            fragment.getJobDialog!!.setPrice(prices)
            fragment.getJobDialog!!.show(fragment.childFragmentManager, PriceDialog::class.java.simpleName)
            // The listener is attached after show() and gets this click listener, giving it access
            // to fragment and contentView.
            fragment.getJobDialog!!.setListener(JobDialogClickListener(this))
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
