/*
 * Shows the user's referral-invite page: onCreateView reads the first stored GamificationData and
 * CustomerIntroResponse records from the ObjectBox store, fills in the hint, the remaining and
 * used invite counts and the referral code, and wires up the copy and share actions. If either
 * record is missing it asks MainActivity to open profile page 3, but it still goes on to bind the
 * views. It then subscribes to CustomerIntroResponse changes and posts an update event on
 * EventBus. Each store change refreshes ubaarData, and updateInfo redraws the counters on the UI
 * thread. onDestroyView cancels that subscription.
 */
package fragments.profile

import activities.MainActivity
import adapters.InvitationAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import callavan.CallaVanEvents
import custom_view.MyButton
import custom_view.MyTextViewMedium
import driver.sanags.com.ubaar.R
import fragments.BaseFragment
import io.callavan.sdk.CallaVan
import io.callavan.sdk.CallaVanEvent
import io.objectbox.reactive.DataSubscription
import java.util.Locale
import models.Profile.GamificationData
import models.referral.CustomerIntroResponse
import org.greenrobot.eventbus.EventBus
import util.App
import util.HelperFunctions

/**
 * Views and records are bound only inside onCreateView, so the lateinit views must not be read
 * before it has run.
 */
class CustomerIntroPage : BaseFragment() {
    lateinit var refCode: TextView
    internal lateinit var info: TextView
    internal lateinit var remained: TextView
    internal lateinit var share: MyButton
    internal lateinit var usedRefs: MyTextViewMedium

    internal var adapter: InvitationAdapter? = null
    /**
     * Set only by the store observer, so it stays null until a CustomerIntroResponse record exists
     * after subscribing; while it is null, updateInfo only makes the remaining-count text visible.
     */
    internal var ubaarData: CustomerIntroResponse? = null
    /**
     * Handle kept from onCreateView so that onDestroyView can stop the observer from writing to
     * views that no longer exist.
     */
    private var subscription: DataSubscription? = null

    /**
     * The progress and connectivity hooks required by BaseFragment do nothing on this page.
     */
    override fun showProgress(msg: String) {

    }

    override fun showNoInternet(show: Boolean) {

    }

    override fun hideProgress() {

    }

    override fun showNoResponse(show: Boolean) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With this false the fragment adds nothing to the options menu, so onCreateOptionsMenu
        // below is not called while it stays so.
        setHasOptionsMenu(false)
        val view = inflater.inflate(R.layout.fragment_invite_customers, container, false)
        // Any exception during binding is swallowed here, and the partly bound view is still
        // returned.
        try {
            val backBtn = view!!.findViewById<View>(R.id.menu_intro_img)
            var ubaarBonusInfo: GamificationData? = null
            val ubaarBonusInfoBox = App.getBoxStore().boxFor(GamificationData::class.java)
            // Only the first stored record is used; an empty box leaves the local null.
            if (ubaarBonusInfoBox.all.size > 0) {
                val allBonusInfo = App.getBoxStore().boxFor(GamificationData::class.java).all
                ubaarBonusInfo = allBonusInfo[0]
            }
            var customerInfo: CustomerIntroResponse? = null
            val customerInfoBox = App.getBoxStore().boxFor(CustomerIntroResponse::class.java)
            if (customerInfoBox.all.size > 0) {
                val allCustomerInfo = App.getBoxStore().boxFor(CustomerIntroResponse::class.java).all
                customerInfo = allCustomerInfo[0]
            }
            // This navigation does not end the method, so the views below are still bound, with
            // null text where a record is missing.
            if (customerInfo == null || ubaarBonusInfo == null) {
                (activity as MainActivity).gotoPageForProfile(3)
            }
            // The safe cast means the back button does nothing if the host is not a MainActivity.
            backBtn.setOnClickListener { (activity as? MainActivity)?.gotoPageForProfile(3) }
            info = view.findViewById<TextView>(R.id.intro_hint)
            info.text = ubaarBonusInfo?.userTextIntro

            remained = view.findViewById<TextView>(R.id.remained_cap)
            // For introRemained 4 this gives "(4) …"; updateInfo later rewrites the same view with
            // the number inside its own format.
            remained.text = customerInfo?.let { "(" + it.introRemained + ") دعوتنامه باقی‌مانده" }
            share = view.findViewById<MyButton>(R.id.one_fixed_button)
            usedRefs = view.findViewById<MyTextViewMedium>(R.id.value)
            // Decimal text of the used-invite count, for example 7 gives "7"; with no record the
            // text is null.
            usedRefs.text = customerInfo?.introCount?.toString(10)
            refCode = view.findViewById<TextView>(R.id.referral_code)
            val frameShare = view.findViewById<RelativeLayout>(R.id.frame_share)
            // Copies the referral code from the record read at creation time, not from the later
            // ubaarData, and then shows a confirmation toast.
            frameShare.setOnClickListener {
                val data: ClipData
                try {
                    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    data = ClipData.newPlainText("Copied Text", customerInfo?.referralCode)
                    clipboard.setPrimaryClip(data)
                    val toast = Toast.makeText(
                        context,
                        "کد معرف شما کپی شد!",
                        Toast.LENGTH_SHORT
                    )
                    // Use the app's regular font for the toast text
                    val toastLayout = toast.view as LinearLayout?
                    val toastText = toastLayout!!.getChildAt(0) as TextView
                    toastText.typeface = HelperFunctions.getRegularTypeface(context)

                    toast.show()
                } catch (e: Exception) {
                }
            }
            refCode.text = customerInfo?.referralCode
            try {
                // The button is enabled only for a non-null, non-blank code, so "   " leaves it
                // disabled; an exception here sends the user to profile page 3.
                share.isEnabled = customerInfo?.referralCode != null && !customerInfo!!.referralCode!!.isBlank()
            } catch (e: Exception) {
                (activity as? MainActivity)?.gotoPageForProfile(3)
            }

            // The tap is logged as an analytics event first; if tracking throws, the error is
            // printed and sharing still goes ahead.
            share.setOnClickListener {
                try {
                    val shareEvent = CallaVanEvent(CallaVanEvents.Tap_On_SharingButtonSection_Customer)
                    CallaVan.trackEvent(shareEvent)
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@setOnClickListener
                    }

                }

                try {
                    // With no network the user gets an alert and nothing is shared.
                    if (!HelperFunctions.isNetworkAvailable(context)) {
                        HelperFunctions.showMessageAlertDialog(
                            context,
                            getString(R.string.error_title),
                            getString(R.string.msg_connect_to_internet)
                        )
                        return@setOnClickListener
                    }
                    // Uses userSMS from the bonus record captured in onCreateView, which the store
                    // observer does not refresh; a null or empty message falls through to the
                    // error dialog below.
                    if (ubaarBonusInfo?.userSMS != null && !ubaarBonusInfo.userSMS!!.isEmpty()) {
                        val sharingIntent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "text/plain"
                        val shareSubject = "Subject Here"
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, ubaarBonusInfo.userSMS)
                        // The chooser lets the user pick the sending app, with its title taken
                        // from a string resource.
                        startActivity(
                            Intent.createChooser(
                                sharingIntent,
                                getString(R.string.become_driver)
                            )
                        )
                        return@setOnClickListener
                    }
                    // Reached only when the share text has not been received yet; the message asks
                    // the user to retry shortly.
                    HelperFunctions.showMessageAlertDialog(
                        context, getString(R.string.error_title),
                        "اطلاعات لازم برای به اشتراک گذاری، کامل دریافت نشده است؛" + " چند لحظه دیگر،" +
                                " مجدداً تلاش کنید."
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Subscribing before the event below is posted means the refreshed record written in
            // response is caught by this observer. Each change reloads the first stored record
            // into ubaarData and redraws the counters. onDestroyView cancels it.
            subscription = App.getBoxStore().subscribe(CustomerIntroResponse::class.java)
                .observer { _ ->
                    try {
                        val databaseEntryBox = App.getBoxStore().boxFor(CustomerIntroResponse::class.java)
                        val all = databaseEntryBox.all
                        // With an empty box the previous ubaarData is kept, but updateInfo still
                        // runs.
                        if (all.size > 0) {
                            this@CustomerIntroPage.ubaarData = all[0]
                        }
                        updateInfo()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            EventBus.getDefault().post(HelperFunctions.MyMessageEvents("update_customer_intro"))
        } catch (e: Exception) {
        }

        // The view is returned even if the try block above failed partway through.
        return view

    }

    /**
     * Hiding or showing the fragment does not refresh its data.
     */
    override fun onHiddenChanged(hidden: Boolean) {
    }

    override fun onDestroyView() {
        // Cancelled before super so that no further store change reaches updateInfo after the
        // views are torn down.
        subscription?.cancel()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Sets the action bar title from the "more" string resource whenever the menu is created.
        setActionBarTitle(resources.getString(R.string.more))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Store observers can call this off the main thread, so all view changes go through
     * runOnUiThread.
     */
    private fun updateInfo() {
        try {
            // After the fragment detaches, activity is null and the update is skipped.
            if (activity != null) {
                activity!!.runOnUiThread {
                        remained.visibility = View.VISIBLE
                        if (ubaarData != null) {
                            // For example, introRemained 3 gives "(3 …)" aligned right with the
                            // used count shown, while 0 or less shows the all-sent message
                            // centered and hides the used count.
                            if (ubaarData!!.introRemained!! > 0) {
                                // Locale.US keeps the digits as ASCII whatever the device locale,
                                // so they do not follow the system's number format.
                                remained.text = String.format(
                                    Locale.US, "(%d دعوتنامه باقی‌مانده)",
                                    ubaarData!!.introRemained!!.toInt()
                                )
                                remained.gravity = Gravity.RIGHT
                                usedRefs.visibility = View.VISIBLE

                            } else {
                                remained.text = "دعوت‌نامه‌های شما قبلاً ارسال شده است."
                                remained.gravity = Gravity.CENTER
                                usedRefs.visibility = View.GONE
                            }
                        }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    companion object {
        private val SELECT_PHONE_NUMBER = 3576
    }
}
