/*
 * Shows a bottom sheet that reviews a two-leg order, the raft and bargasht legs of a TwoWayOrder.
 * setupDialog decodes the order and other values from the fragment arguments, inflates the layout
 * and hands it to initViews. initViews wires the sheet behavior, the buttons and the combined
 * income, then fills the view with the raft leg. The two radio buttons switch which leg's data
 * fills the same shared views through showRaftInfo and showBargashtInfo, and each text change
 * fades through animateChange. The income info button builds a PriceDialog from whichever leg is
 * currently checked.
 */
package activities

import android.animation.LayoutTransition
import android.app.Dialog
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import custom_view.MyButtonWithProgress
import custom_view.MyRadioButton
import custom_view.MyTextViewBold
import custom_view.MyTextViewMedium
import custom_view.MyTextViewRegular

import driver.sanags.com.ubaar.R

import fragments.GetDualJobDialog
import fragments.PriceDialog

import interfaces.OnClearUbaarAndShippersAdaptersListener
import interfaces.OnRefreshActiveOrdersListener

import kotlin.math.roundToInt

import models.Price
import models.TwoWayOrder

import util.DetailHelper
import util.HelperFunctions
import util.TimeHelper

class RequestDualJobDialogFragment : BottomSheetDialogFragment() {
    /**
     * Decoded with Gson from the "active_order" argument in setupDialog. Every display method and
     * click handler reads its raftOrder and bargashtOrder, so it must be assigned before initViews
     * runs.
     */
    internal lateinit var activeOrder: TwoWayOrder
    /**
     * Stays null unless the content view's parent carries a BottomSheetBehavior. The show listener
     * only expands the sheet when this is non-null.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    internal lateinit var driverName: String
    /**
     * Read from the "pos" argument, which defaults to -1 when the key is absent.
     */
    internal var pos: Int = 0
    internal var getJobDialog: GetDualJobDialog? = null
    private var onRefreshActiveOrdersListener: OnRefreshActiveOrdersListener? = null
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private var onClearUbaarAndShippersAdaptersListener: OnClearUbaarAndShippersAdaptersListener? = null
    /**
     * Assigned on the first tap of the income info button. Before that, the dismiss attempt in
     * that handler throws on the uninitialized property, and the empty catch swallows it.
     */
    private lateinit var priceDialog: PriceDialog

    /**
     * Dragging the sheet fully down to the hidden state also dismisses the fragment, so the dialog
     * does not stay open behind an invisible sheet.
     */
    private val mBottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * repeatCount 1 with REVERSE runs alpha from 1 to 0 over 200 ms and then back from 0 to 1 over
     * another 200 ms, about 400 ms in all. The new text is applied at the repeat point between the
     * two halves.
     */
    fun animateChange(textView: TextView, newText: String) {
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 200
        fadeOut.repeatCount = 1
        fadeOut.repeatMode = Animation.REVERSE
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            // the text is swapped while the view is fully faded out
            override fun onAnimationRepeat(animation: Animation) {
                textView.text = newText
            }
        })

        textView.startAnimation(fadeOut)
    }

    /**
     * Same fade as the String overload, but it keeps spans on the text, such as the
     * RelativeSizeSpan on the insurance unit.
     */
    fun animateChange(textView: TextView, newText: SpannableStringBuilder) {
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 200
        fadeOut.repeatCount = 1
        fadeOut.repeatMode = Animation.REVERSE
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            // the text is swapped while the view is fully faded out
            override fun onAnimationRepeat(animation: Animation) {
                textView.text = newText
            }
        })

        textView.startAnimation(fadeOut)
    }

    fun initViews(contentView: View) {
        try {
            // enableTransitionType exists from API 16 on. The safe cast and the null checks skip
            // this step when the root is not a ViewGroup or has no LayoutTransition.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                (dialog.findViewById<View>(R.id.root_dual_order) as? ViewGroup)?.layoutTransition?.enableTransitionType(LayoutTransition.APPEARING)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The analytics instance is only obtained while the fragment has a context.
            context?.let {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(it)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The inflated view's parent is the sheet container inside a CoordinatorLayout, and the
        // behavior is read from its layout params. If this cast fails, the exception reaches the
        // catch in setupDialog, and the rest of initViews is skipped.
        val behavior = ((contentView.parent as View).layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior != null && (behavior is BottomSheetBehavior<*>)) {
            try {
                bottomSheetBehavior = behavior
                bottomSheetBehavior!!.setBottomSheetCallback(mBottomSheetBehaviorCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Expands the sheet when the dialog appears, so it opens at full height rather than at its
        // peek height.
        dialog.setOnShowListener { _ ->
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED

            }
        }

        // Sets the peek height to the measured content height once, after the first layout pass.
        // The listener removes itself first, so later layouts, such as those after switching legs,
        // do not change the peek height again.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                if (behavior != null && (behavior is BottomSheetBehavior<*>)) {
                    behavior.peekHeight = contentView.height
                }
            }
        })


        contentView.findViewById<LinearLayout>(R.id.call_support).setOnClickListener { HelperFunctions.ContactUs(context) }

        // Dismisses any earlier PriceDialog before creating a new one, so repeated taps do not
        // stack dialogs.
        contentView.findViewById<ImageButton>(R.id.image_income_info).setOnClickListener {
            try {
                if (!priceDialog.isDetached)
                    priceDialog.dismiss()
            } catch (e: Exception) {
            }

            // The rows come, in order, from clientCashPayed, ubaarCashPayed, driverCommision and
            // driverIncome of the chosen leg.
            val prices: MutableList<Price> = mutableListOf()
            // The price rows follow the bargasht leg when that button is checked, otherwise
            // the raft leg.
            if (contentView.findViewById<MyRadioButton>(R.id.bargasht_load).isChecked) {
                prices.add(Price("پرداختی مشتری", activeOrder.bargashtOrder.clientCashPayed))
                // The gift row is added only when ubaarCashPayed is greater than zero. A zero or
                // negative value leaves the list at three rows.
                if (activeOrder.bargashtOrder.ubaarCashPayed!! > 0)
                    prices.add(Price("هدیه اوبار به شما", activeOrder.bargashtOrder.ubaarCashPayed))
                prices.add(Price("کمیسیون اوبار", activeOrder.bargashtOrder.driverCommision))
                prices.add(Price("صـافی رانـنـده", activeOrder.bargashtOrder.driverIncome))
            } else {
                prices.add(Price("پرداختی مشتری", activeOrder.raftOrder.clientCashPayed))
                if (activeOrder.raftOrder.ubaarCashPayed!! > 0)
                    prices.add(Price("هدیه اوبار به شما", activeOrder.raftOrder.ubaarCashPayed))
                prices.add(Price("کمیسیون اوبار", activeOrder.raftOrder.driverCommision))
                prices.add(Price("صـافی رانـنـده", activeOrder.raftOrder.driverIncome))
            }

            priceDialog = PriceDialog()
            priceDialog.setPrice(prices)
            // The dialog is not shown while the host activity is finishing.
            if (activity == null || !activity!!.isFinishing)
                priceDialog.show(childFragmentManager, PriceDialog::class.java.simpleName)
        }

        // What happens when the accept button is tapped is handled by DualJobContentClickListener,
        // which receives this fragment and the content view.
        contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).setOnClickListener(DualJobContentClickListener(this, contentView))

        contentView.findViewById<ImageButton>(R.id.close_btn).setOnClickListener { this@RequestDualJobDialogFragment.dismiss() }

        // The headline income is the sum of both legs' driverIncome, rounded to the nearest
        // integer. For example, 1250400.6 + 980000.2 = 2230400.8, which rounds to 2230401 and is
        // then passed to thousandSeparator. A null income throws on !!, and the empty catch leaves
        // the field unchanged.
        try {
            contentView.findViewById<MyTextViewBold>(R.id.income_value).let {
                val income = (activeOrder.raftOrder.driverIncome!! + activeOrder.bargashtOrder.driverIncome!!).roundToInt().toString()
                animateChange(it, HelperFunctions.thousandSeparator(income))
            }
        } catch (e: Exception) {

        }

        // The raft leg is displayed when the sheet opens. The radio handlers below switch between
        // the legs.
        showRaftInfo(contentView)

        // Each radio handler colors the chosen button white and the other one gray, then refills
        // the shared views from that leg.
        contentView.findViewById<MyRadioButton>(R.id.raft_load).setOnClickListener(View.OnClickListener {
            try {
                context?.let {
                    contentView.findViewById<MyRadioButton>(R.id.raft_load).setTextColor(ContextCompat.getColor(it, R.color.colorWhite))
                    contentView.findViewById<MyRadioButton>(R.id.bargasht_load).setTextColor(ContextCompat.getColor(it, R.color.vahids_gray))
                }
                showRaftInfo(contentView)
            } catch (e: Exception) {
            }
        })

        contentView.findViewById<MyRadioButton>(R.id.bargasht_load).setOnClickListener(View.OnClickListener {
            try {
                context?.let {
                    contentView.findViewById<MyRadioButton>(R.id.bargasht_load).setTextColor(ContextCompat.getColor(it, R.color.colorWhite))
                    contentView.findViewById<MyRadioButton>(R.id.raft_load).setTextColor(ContextCompat.getColor(it, R.color.vahids_gray))
                }
                showBargashtInfo(contentView)
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Any exception in this block is printed and swallowed. Causes include missing arguments, bad
     * JSON or a failed cast. In that case the dialog is left without this content, or with partly
     * wired views.
     */
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        try {
            activeOrder = Gson().fromJson(arguments?.getString("active_order"), TwoWayOrder::class.java)
            // When arguments is null, casting null to Int throws, and the catch below handles it.
            pos = arguments?.getInt("pos", -1) as Int
            driverName = arguments?.getString("driver_name") as String

            val contentView = View.inflate(context, R.layout.dual_order_review, null)
            dialog!!.setContentView(contentView)
            initViews(contentView)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setOnClearUbaarAndShippersAdaptersListener(onClearUbaarAndShippersAdaptersListener: OnClearUbaarAndShippersAdaptersListener) {
        this.onClearUbaarAndShippersAdaptersListener = onClearUbaarAndShippersAdaptersListener
    }

    fun setOnRefreshActiveOrdersListener(onRefreshActiveOrdersListener: OnRefreshActiveOrdersListener) {
        this.onRefreshActiveOrdersListener = onRefreshActiveOrdersListener
    }

    /**
     * Writes the raft leg into the same view ids that showBargashtInfo uses, so the screen shows
     * whichever leg was written last.
     */
    private fun showRaftInfo(view: View) {
        view.findViewById<MyTextViewRegular>(R.id.price_value).let {
            // clientCashPayed is rounded to the nearest whole number before separators are added.
            // For example, 1500000.4 becomes "1500000", which is then formatted.
            animateChange(it, HelperFunctions.thousandSeparator(Math.round(activeOrder.raftOrder.clientCashPayed!!).toString()))
        }

        view.findViewById<MyTextViewRegular>(R.id.RowOrderList_TextViewDestinationAddress).let {
            // City and region are joined with an Arabic comma, then passed through
            // DetailHelper.getUIDetail before display.
            animateChange(it, DetailHelper.getUIDetail(context, String.format("%s، %s", activeOrder.raftOrder.destinationCity, activeOrder.raftOrder.destinationRegionName)))
        }
        view.findViewById<MyTextViewRegular>(R.id.RowOrderList_TextViewSourceAddress).let {
            animateChange(it, DetailHelper.getUIDetail(context, String.format("%s، %s", activeOrder.raftOrder.sourceCity, activeOrder.raftOrder.sourceRegionName)))
        }
        view.findViewById<MyTextViewRegular>(R.id.RowOrderList_TextViewDate).let {
            animateChange(it, String.format("%s - %s", DetailHelper.getUIDetail(context, TimeHelper.getOrderDate(activeOrder.raftOrder.dispatchDate)), DetailHelper.getUIDate(context, activeOrder.raftOrder.dispatchHour)))
        }
        // When loadType is empty, the view keeps whatever text it already had, which may be the
        // other leg's value.
        if (activeOrder.raftOrder.loadType.isNotEmpty())
            view.findViewById<MyTextViewMedium>(R.id.load_type).let {
                animateChange(it, activeOrder.raftOrder.loadType)
            }
        if (activeOrder.raftOrder.packagingTypeFarsi.isNotEmpty())
            view.findViewById<MyTextViewMedium>(R.id.load_packaging).let {
                animateChange(it, activeOrder.raftOrder.packagingTypeFarsi)
            }
        // For the raft leg, a weight of zero or more is shown as a number, and a negative weight
        // shows "-". The same rule applies to length, width and height below.
        if (activeOrder.raftOrder.weight!! >= 0)
            view.findViewById<MyTextViewMedium>(R.id.load_weight).let {
                animateChange(it, activeOrder.raftOrder.weight!!.toString())
            }
        else
            view.findViewById<MyTextViewMedium>(R.id.load_weight).let {
                animateChange(it, "-")
            }
        if (activeOrder.raftOrder.length >= 0)
            view.findViewById<MyTextViewMedium>(R.id.length).let {
                animateChange(it, activeOrder.raftOrder.length.toString())
            }
        else
            view.findViewById<MyTextViewMedium>(R.id.length).let {
                animateChange(it, "-")
            }

        if (activeOrder.raftOrder.width >= 0)
            view.findViewById<TextView>(R.id.width).let {
                animateChange(it, activeOrder.raftOrder.width.toString())
            }
        else
            view.findViewById<TextView>(R.id.width).let {
                animateChange(it, "-")
            }

        if (activeOrder.raftOrder.height >= 0)
            view.findViewById<TextView>(R.id.height).let {
                animateChange(it, activeOrder.raftOrder.height.toString())
            }
        else
            view.findViewById<TextView>(R.id.height).let {
                animateChange(it, "-")
            }

        // The dimensions row is always visible for the raft leg.
        view.findViewById<LinearLayout>(R.id.phyisical_second_row_info).visibility = View.VISIBLE

        if (activeOrder.raftOrder.loadValue != null) {
            // loadValue is converted to whole millions by truncating it to Int, dividing by
            // 1,000,000 and rounding. For example, 12600000 becomes 12.6 and then 13. When
            // loadValue is null, the insurance field keeps its previous text.
            val millions = SpannableStringBuilder(HelperFunctions.thousandSeparator(Math.round(activeOrder.raftOrder.loadValue!!.toInt() / 1000000.0f).toString()))
            val unit = SpannableStringBuilder(" میلیون تومان")

            // Shrinks the whole unit suffix to 75% of the base text size before it is appended to
            // the number.
            unit.setSpan(RelativeSizeSpan(0.75f), 0, unit.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            view.findViewById<MyTextViewMedium>(R.id.load_insurance).let {
                animateChange(it, millions.append(unit))
            }
        }
        // The bill-of-lading and delivery-time fields are set directly, with no fade.
        view.findViewById<MyTextViewMedium>(R.id.bol_type).let {
            it.text = activeOrder.raftOrder.baarnamehOptionsPersian
        }
        view.findViewById<MyTextViewMedium>(R.id.delivery_time).let {
            it.text = activeOrder.raftOrder.unloadOption
        }

        // The description row is shown whenever description is non-null, even if it is empty. It
        // is hidden only for null.
        if (activeOrder.raftOrder.description != null) {
            view.findViewById<MyTextViewRegular>(R.id.description).let {
                it.text = activeOrder.raftOrder.description
            }

            view.findViewById<MyTextViewMedium>(R.id.description_title).let {
                it.visibility = View.VISIBLE
            }
            view.findViewById<MyTextViewRegular>(R.id.description).let {
                it.visibility = View.VISIBLE
            }
        } else {
            view.findViewById<MyTextViewMedium>(R.id.description_title).let {
                it.visibility = View.GONE
            }
            view.findViewById<MyTextViewRegular>(R.id.description).let {
                it.visibility = View.GONE
            }
        }
    }


    /**
     * Fills the shared views with the bargasht leg. Unlike the raft version, it treats zero weight
     * and zero dimensions as missing and shows "-". It also hides the dimensions row when all
     * dimensions are zero.
     */
    private fun showBargashtInfo(view: View) {
        view.findViewById<MyTextViewRegular>(R.id.price_value).let {
            animateChange(it, HelperFunctions.thousandSeparator(Math.round(activeOrder.bargashtOrder.clientCashPayed!!).toString()))
        }

        view.findViewById<MyTextViewRegular>(R.id.RowOrderList_TextViewDestinationAddress).let {
            animateChange(it, DetailHelper.getUIDetail(context, String.format("%s، %s", activeOrder.bargashtOrder.destinationCity, activeOrder.bargashtOrder.destinationRegionName)))
        }
        view.findViewById<MyTextViewRegular>(R.id.RowOrderList_TextViewSourceAddress).let {
            animateChange(it, DetailHelper.getUIDetail(context, String.format("%s، %s", activeOrder.bargashtOrder.sourceCity, activeOrder.bargashtOrder.sourceRegionName)))
        }
        view.findViewById<MyTextViewRegular>(R.id.RowOrderList_TextViewDate).let {
            animateChange(it, String.format("%s - %s", DetailHelper.getUIDetail(context, TimeHelper.getOrderDate(activeOrder.bargashtOrder.dispatchDate)), DetailHelper.getUIDate(context, activeOrder.bargashtOrder.dispatchHour)))
        }
        if (activeOrder.bargashtOrder.loadType.isNotEmpty())
            view.findViewById<MyTextViewMedium>(R.id.load_type).let {
                animateChange(it, activeOrder.bargashtOrder.loadType)
            }
        if (activeOrder.bargashtOrder.packagingTypeFarsi.isNotEmpty())
            view.findViewById<MyTextViewMedium>(R.id.load_packaging).let {
                animateChange(it, activeOrder.bargashtOrder.packagingTypeFarsi)
            }
        if (activeOrder.bargashtOrder.weight!! > 0)
            view.findViewById<MyTextViewMedium>(R.id.load_weight).let {
                animateChange(it, activeOrder.bargashtOrder.weight!!.toString())
            }
        else
            view.findViewById<MyTextViewMedium>(R.id.load_weight).let {
                animateChange(it, "-")
            }
        if (activeOrder.bargashtOrder.length > 0)
            view.findViewById<MyTextViewMedium>(R.id.length).let {
                animateChange(it, activeOrder.bargashtOrder.length.toString())
            }
        else
            view.findViewById<MyTextViewMedium>(R.id.length).let {
                animateChange(it, "-")
            }

        if (activeOrder.bargashtOrder.width > 0)
            view.findViewById<TextView>(R.id.width).let {
                animateChange(it, activeOrder.bargashtOrder.width.toString())
            }
        else
            view.findViewById<TextView>(R.id.width).let {
                animateChange(it, "-")
            }

        if (activeOrder.bargashtOrder.height > 0)
            view.findViewById<TextView>(R.id.height).let {
                animateChange(it, activeOrder.bargashtOrder.height.toString())
            }
        else
            view.findViewById<TextView>(R.id.height).let {
                animateChange(it, "-")
            }

        // For example, length 0, width 0 and height 2.5 keep the row visible, while all three at 0
        // hide it.
        if (activeOrder.bargashtOrder.length != 0f || activeOrder.bargashtOrder.width != 0f || activeOrder.bargashtOrder.height != 0f) {
            view.findViewById<LinearLayout>(R.id.phyisical_second_row_info).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.phyisical_second_row_info).visibility = View.GONE
        }

        if (activeOrder.bargashtOrder.loadValue != null) {
            val millions = SpannableStringBuilder(HelperFunctions.thousandSeparator(Math.round(activeOrder.bargashtOrder.loadValue!!.toInt() / 1000000.0f).toString()))
            val unit = SpannableStringBuilder(" میلیون تومان")

            unit.setSpan(RelativeSizeSpan(0.75f), 0, unit.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            view.findViewById<MyTextViewMedium>(R.id.load_insurance).let {
                animateChange(it, millions.append(unit))
            }
        }
        view.findViewById<MyTextViewMedium>(R.id.bol_type).let {
            it.text = activeOrder.bargashtOrder.baarnamehOptionsPersian
        }
        view.findViewById<MyTextViewMedium>(R.id.delivery_time).let {
            it.text = activeOrder.bargashtOrder.unloadOption
        }

        if (activeOrder.bargashtOrder.description != null) {
            view.findViewById<MyTextViewRegular>(R.id.description).let {
                it.text = activeOrder.bargashtOrder.description
            }

            view.findViewById<MyTextViewMedium>(R.id.description_title).let {
                it.visibility = View.VISIBLE
            }
            view.findViewById<MyTextViewRegular>(R.id.description).let {
                it.visibility = View.VISIBLE
            }
        } else {
            view.findViewById<MyTextViewMedium>(R.id.description_title).let {
                it.visibility = View.GONE
            }
            view.findViewById<MyTextViewRegular>(R.id.description).let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Reports whether a job request succeeded, together with a position value such as pos.
     */
    interface OnGetJobListener {
        fun wasSucceedJobRequest(succeeded: Boolean, pos: Int)
    }
}
