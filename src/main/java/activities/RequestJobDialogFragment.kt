/*
 * Shows an order's review as a bottom sheet and lets the driver apply for the job. setupDialog
 * reads the order JSON, position, driver name and isUbaar flag from the fragment arguments,
 * inflates the layout and hands off to initViews, which wires the sheet behaviour, builds the
 * price list and attaches PriceAdapter. PriceAdapter draws a main price row, extra price rows, an
 * expand toggle and an order-details row, and the shared expanded flag decides how many price rows
 * are shown. The apply button either opens a price-suggestion dialog or calls requestJob at once.
 * requestJob sends one of two API calls, copies the reply's status into activeOrder and posts it
 * as a sticky EventBus message before dismissing.
 */
package activities

import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import custom_view.MyButtonWithProgress
import custom_view.MyDialog

import driver.sanags.com.ubaar.R

import fragments.DialogFragmentPresenter
import fragments.PriceDialog
import fragments.SuggestPriceDialog

import interfaces.OnClearUbaarAndShippersAdaptersListener
import interfaces.OnRefreshActiveOrdersListener

import io.callavan.sdk.CallaVan
import io.callavan.sdk.CallaVanEvent

import models.ActiveOrder
import models.ApplyForRideModel
import models.Price

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import requests.Retrofit.APIGenerator
import requests.Retrofit.APIs
import requests.Retrofit.BaseResponse
import requests.Retrofit.PostModels.ApplyOrder
import requests.Retrofit.PostModels.TaskRequestBody
import requests.Retrofit.RestResponse

import retrofit2.Call

import util.App
import util.DetailHelper
import util.HelperFunctions
import util.TimeHelper

class RequestJobDialogFragment : BottomSheetDialogFragment() {
    /**
     * Rows for PriceAdapter, filled in initViews before the adapter is attached. It holds between
     * two and four entries: driver income and client payment always, then the gift and commission
     * rows only when they are positive.
     */
    lateinit var prices: MutableList<Price>
    internal lateinit var activeOrder: ActiveOrder
    internal lateinit var driverName:String
    private lateinit var suggestPriceDialog: SuggestPriceDialog
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Read from the "pos" argument with -1 as the default when the key is missing.
     */
    internal var pos = 0
    private var rowHeight = 0f
    /**
     * Shared between getItemViewType, getItemCount and updateTable. It starts collapsed, showing
     * two price rows, and the expand button flips it.
     */
    private var expanded = false
    private var priceDialog: PriceDialog? = null
    private var adapter: PriceAdapter? = null
    private lateinit var contentView: View
    /**
     * Stays null if the sheet container has no BottomSheetBehavior. Every use goes through a null
     * check or a safe call, so the sheet then simply keeps its default state.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var onClearUbaarAndShippersAdaptersListener: OnClearUbaarAndShippersAdaptersListener? = null
    /**
     * Set from outside through setOnRefreshActiveOrdersListener. It is only called when an apply
     * request fails with error code "595", and nothing happens if it was never set.
     */
    private var onRefreshActiveOrdersListener: OnRefreshActiveOrdersListener? = null
    /**
     * Chooses which of two CallaVan events requestJob sends first. It is overwritten from the
     * "isUbaar" argument in setupDialog.
     */
    private var isUbaar = true

    /**
     * Dismisses the fragment once the user drags the sheet fully out of view, so a hidden sheet
     * does not leave an invisible dialog behind. Sliding is ignored.
     */
    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                try {
                    dismiss()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * Parses the arguments before calling initViews, because initViews reads activeOrder straight
     * away. If any argument is missing or malformed, or inflation fails, the exception is caught
     * and the dialog is dismissed, so it never shows half built.
     */
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        try {
            val gson = Gson()
            activeOrder = gson.fromJson(arguments?.getString("active_order"), ActiveOrder::class.java)
            pos = arguments?.getInt("pos", -1) as Int
            driverName = arguments?.getString("driver_name") as String
            isUbaar = arguments!!.getBoolean("isUbaar")
            // The layout is set with Dialog.setContentView so that its parent becomes the
            // bottom-sheet container, which initViews then inspects for the behavior.
            contentView = View.inflate(context, R.layout.order_review, null)
            dialog!!.setContentView(contentView)
            initViews()
        } catch (ex: Exception) {
            dismiss()
            ex.printStackTrace()
        }
    }

    /**
     * Must run after setContentView, since it reaches the sheet container through
     * contentView.parent. It wires the sheet behaviour, the price list, the support link and the
     * apply and close buttons.
     */
    private fun initViews() {
        try {
            // Analytics setup sits in its own try block so that a failure here does not stop the
            // rest of the views from being built. mFirebaseAnalytics then stays uninitialised, and
            // requestJob's own try block absorbs the error.
            context?.let { cont -> mFirebaseAnalytics = FirebaseAnalytics.getInstance(cont) }
        }catch (ex:Exception){ex.printStackTrace()}

        // The parent of the content view is the design bottom-sheet frame inside a
        // CoordinatorLayout, and its layout params carry the BottomSheetBehavior that controls
        // dragging and hiding.
        val params = (contentView.parent as View).layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior != null && behavior is BottomSheetBehavior<*>) {
            try {
                bottomSheetBehavior = behavior
                bottomSheetBehavior!!.setBottomSheetCallback(mBottomSheetBehaviorCallback)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Opens the sheet fully expanded on show instead of at the default peek height.
        dialog!!.setOnShowListener { dialog -> if (bottomSheetBehavior != null) bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED }
        // This listener runs once, after the first layout pass. It removes itself first so later
        // layout passes do not reset the peek height. It then makes the peek height equal to the
        // measured content height, so the collapsed state still shows the whole review.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 onward. Older devices must use
                // the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                val newHeight = contentView.measuredHeight
                if (behavior is BottomSheetBehavior<*>) {
                    behavior.setPeekHeight(newHeight)
                }
            }
        })

        val callSupport = contentView.findViewById<LinearLayout>(R.id.call_support)
        callSupport?.setOnClickListener { HelperFunctions.ContactUs(context) }
        // The first two rows are always present, and PriceAdapter's collapsed layout relies on
        // that. The gift row and the commission row are added only when their amounts are greater
        // than zero.
        prices = ArrayList()
        prices.add(Price("صافی راننده", activeOrder.driverIncome))
        prices.add(Price("پرداختی مشتری", activeOrder.clientCashPayed))
        if (activeOrder.ubaarCashPayed > 0)
            prices.add(Price("هدیه اوبار به شما", activeOrder.ubaarCashPayed))
        if (activeOrder.driverCommision > 0)
            prices.add(Price("کمیسیون اوبار", activeOrder.driverCommision))

        val rv = contentView.findViewById<RecyclerView>(R.id.price_list)
        rv.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = layoutManager
        adapter = PriceAdapter()
        rv.adapter = adapter
        // The adapter already reads prices on its first bind. This notify only asks for a refresh
        // on the UI thread.
        activity?.runOnUiThread { adapter?.notifyDataSetChanged() }

        val dividerItemDecoration = DividerItemDecoration(context!!, DividerItemDecoration.HORIZONTAL)
        contentView.findViewById<RecyclerView>(R.id.price_list).addItemDecoration(dividerItemDecoration)

        // When quotes are enabled, the driver first proposes a price in SuggestPriceDialog, and a
        // positive click forwards the entered price and description to requestJob. Otherwise
        // requestJob runs with both left null, which always takes the plain applyOrder path.
        contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).setOnClickListener {
            if (activeOrder.quoteEnabled){
                suggestPriceDialog = SuggestPriceDialog()
                val presenter = DialogFragmentPresenter()
                presenter.show(childFragmentManager, suggestPriceDialog)
                suggestPriceDialog.setListener(object : MyDialog.OnClickListener {
                    override fun onPositiveClicked(price: String?, description: String?) {
                        requestJob(price, description)
                    }

                    override fun onNegativeClicked() {
                        suggestPriceDialog.dismiss()
                    }
                })
            } else
                requestJob()
        }

        contentView.findViewById<ImageButton>(R.id.close_btn).setOnClickListener { dismiss() }
    }

    /**
     * Sends the apply request and shows progress on the apply button until a response or failure
     * arrives. It uses the quote endpoint only when quotes are enabled and a price was given; if
     * quotes are enabled but price is null, it falls through to applyOrder. Every callback hides
     * the loading state first, so the button never stays spinning.
     */
    fun requestJob(price: String? = null, description: String? = null) {
        // Tracking is kept in its own try block so that an analytics error never blocks the
        // request below.
        try {
            if (isUbaar)
                CallaVan.trackEvent(CallaVanEvent("z31tp7"))
            else
                CallaVan.trackEvent(CallaVanEvent("6lei3x"))
            mFirebaseAnalytics.logEvent("TapOnInBaaMan", null)
            // The stored referrer is appended to the event name, for example a referrer "Push"
            // gives "OrderAcceptPush". It is then cleared so the next accept is not credited to
            // the same source.
            mFirebaseAnalytics.logEvent("OrderAccept${App.OrderRefferer}", null)
            CallaVan.trackEvent(CallaVanEvent("qm3ame"))
            App.OrderRefferer = ""
        }catch (ex:Exception){ex.printStackTrace()}
        try {
            contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).showLoading()
            if (activeOrder.quoteEnabled && price != null){
                try{
                    // Thousand separators are stripped before parsing, so "1,250,000" is sent as
                    // 1250000. Text that is not a number or is outside the Int range throws
                    // NumberFormatException: no request is sent, the catch below ends the loading
                    // and says the price is not valid.
                    APIGenerator.createApiAuthentication(APIs.Apis::class.java)
                            .applyQuoteOrder(activeOrder.orderCode, TaskRequestBody(price.replace(",","").toInt(), description?:""))
                            .enqueue(object : RestResponse<ApplyForRideModel, BaseResponse>(
                                    ApplyForRideModel::class.java,
                                    BaseResponse::class.java) {
                                // On success, the server's status, its Persian status text and its
                                // message are copied into activeOrder. The whole order is then
                                // serialised to JSON and posted as a sticky event, so a subscriber
                                // that registers after this dialog closes still receives it.
                                override fun onResponseRequest(call: Call<ResponseBody>,
                                                               response: ApplyForRideModel) {
                                    try {
                                        contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).hideLoading()
                                        activeOrder.status = response.applyForRide.status
                                        activeOrder.statusFarsi = response.applyForRide.statusFarsi
                                        activeOrder.message = response.applyForRide.message
                                        val gson = Gson()
                                        val result = gson.toJson(activeOrder, ActiveOrder::class.java)
                                        EventBus.getDefault().postSticky(HelperFunctions.MyMessageEvents("get_job_successful: $result"))
                                        this@RequestJobDialogFragment.dismiss()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }

                                // Joins every error message onto its own line, using errorMsg and
                                // falling back to message. The result is trimmed and shown in one
                                // alert. Any entry with code "595" also triggers the refresh
                                // listener, once per matching entry. A null error body shows the
                                // no-response string instead.
                                override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                                    try {
                                        contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).hideLoading()
                                        if (error != null) {
                                            val errorMessages = StringBuilder()
                                            if (error.errorMessages != null) {
                                                if (error.errorMessages!!.size > 0) {
                                                    for (i in 0 until error.errorMessages!!.size) {
                                                        if (error.errorMessages!![i].errorCode == "595")
                                                            onRefreshActiveOrdersListener?.refresh()
                                                        if (error.errorMessages!![i].errorMsg != null)
                                                            errorMessages.append(error.errorMessages!![i].errorMsg).append("\n")
                                                        else
                                                            errorMessages.append(error.errorMessages!![i].message).append("\n")
                                                    }
                                                }
                                            }
                                            HelperFunctions.showErrorMessageAlertDialog(context, errorMessages.toString().trim())
                                        } else HelperFunctions.showErrorMessageAlertDialog(context, resources.getString(R.string.no_response_from_server))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                // Covers transport failures where no HTTP response was parsed.
                                // Development builds show the exception class name, and other
                                // builds show the generic server-error string.
                                override fun onFailureRequest(call: Call<ResponseBody>, error: Throwable) {
                                    try {
                                        contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).hideLoading()
                                        if (HelperFunctions.isDevelopment())
                                            HelperFunctions.showErrorMessageAlertDialog(context, error.javaClass.name)
                                        else
                                            HelperFunctions.showErrorMessageAlertDialog(context, getString(R.string.server_error))
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                            })
                }catch (ex:Exception){
                    ex.printStackTrace()
                    contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).hideLoading()
                    HelperFunctions.showErrorMessageAlertDialog(context, "قیمت پیشنهادی معتبر نیست!")
                }
            } else {
                try {
                    // Plain apply: only the order code is sent, with no price or description. The
                    // callbacks below mirror the quote branch.
                    APIGenerator.createApiAuthentication(APIs.Apis::class.java)
                            .applyOrder(ApplyOrder(activeOrder.orderCode))
                            .enqueue(object : RestResponse<ApplyForRideModel, BaseResponse>(
                                    ApplyForRideModel::class.java,
                                    BaseResponse::class.java) {
                                // Same success handling as the quote branch: activeOrder is
                                // updated, posted as a sticky "get_job_successful: " event and the
                                // dialog is dismissed.
                                override fun onResponseRequest(call: Call<ResponseBody>,
                                                               response: ApplyForRideModel) {
                                    try {
                                        contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).hideLoading()
                                        activeOrder.status = response.applyForRide.status
                                        activeOrder.statusFarsi = response.applyForRide.statusFarsi
                                        activeOrder.message = response.applyForRide.message
                                        val gson = Gson()
                                        val result = gson.toJson(activeOrder, ActiveOrder::class.java)
                                        EventBus.getDefault().postSticky(HelperFunctions.MyMessageEvents("get_job_successful: $result"))
                                        this@RequestJobDialogFragment.dismiss()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }

                                // The same message joining as the quote branch, written with an
                                // elvis operator: errorMsg when present, otherwise message, one
                                // per line, and code "595" triggers a refresh.
                                override fun onErrorRequest(call: Call<ResponseBody>, error: BaseResponse?) {
                                    try {
                                        contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).hideLoading()
                                        if (error != null) {
                                            val errorMessages = StringBuilder()
                                            if (error.errorMessages != null) {
                                                if (error.errorMessages!!.size > 0) {
                                                    for (i in 0 until error.errorMessages!!.size) {
                                                        if (error.errorMessages!![i].errorCode == "595")
                                                            onRefreshActiveOrdersListener?.refresh()
                                                        errorMessages.append(error.errorMessages!![i].errorMsg ?: error.errorMessages!![i].message).append("\n")
                                                    }
                                                }
                                            }
                                            HelperFunctions.showErrorMessageAlertDialog(context, errorMessages.toString().trim())
                                        } else HelperFunctions.showErrorMessageAlertDialog(context, resources.getString(R.string.no_response_from_server))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                // Development builds show the exception class name, and other
                                // builds show the server-error string.
                                override fun onFailureRequest(call: Call<ResponseBody>, error: Throwable) {
                                    try {
                                        contentView.findViewById<MyButtonWithProgress>(R.id.i_will_do).hideLoading()
                                        if (HelperFunctions.isDevelopment())
                                            HelperFunctions.showErrorMessageAlertDialog(context, error.javaClass.name)
                                        else
                                            HelperFunctions.showErrorMessageAlertDialog(context, getString(R.string.server_error))
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                            })
                }catch (ex:Exception){ex.printStackTrace()}
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    fun setOnRefreshActiveOrdersListener(onRefreshActiveOrdersListener: OnRefreshActiveOrdersListener) {
        this.onRefreshActiveOrdersListener = onRefreshActiveOrdersListener
    }

    interface OnGetJobListener {
        fun wasSucceedJobRequest(succeeded: Boolean, pos: Int)
    }

    /**
     * Lays out its rows by position rather than by the item type. Row 0 is the main price, then
     * the extra prices, then the expand toggle, then one order-details row. Collapsed it always
     * has 4 rows; expanded it has prices.size + 2. With four prices, the expanded list has main at
     * 0, extras at 1 to 3, the toggle at 4 and details at 5.
     */
    inner class PriceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val viewTypeMain = 0
        private val viewTypeAux = 1
        private val viewTypeExpand = 2
        private val viewTypeMoreInfo = 3
        /**
         * The branches must agree with getItemCount and with the ranges in updateTable. Collapsed,
         * only prices[0] and prices[1] are shown, which is safe because prices always has at least
         * two entries. Expanded, the toggle sits at position prices.size.
         */
        override fun getItemViewType(position: Int): Int {
            return if (expanded) {
                if (position == 0) viewTypeMain
                else if (position < prices.size) viewTypeAux
                else if (position == prices.size) viewTypeExpand
                else viewTypeMoreInfo
            } else {
                if (position == 0) viewTypeMain
                else if (position == 1) viewTypeAux
                else if (position == 2) viewTypeExpand
                else viewTypeMoreInfo
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            if (viewType == viewTypeMain) {
                val v = LayoutInflater.from(context).inflate(R.layout.dynamic_price_field_row_main, parent, false)
                return MainPriceHolder(v)
            } else if (viewType == viewTypeAux) {
                val v = LayoutInflater.from(context).inflate(R.layout.dynamic_price_field_row_aux, parent, false)
                return AuxPriceHolder(v)
            } else if (viewType == viewTypeExpand) {
                val v = LayoutInflater.from(context).inflate(R.layout.price_expansion_field, parent, false)
                return ExpandPriceHolder(v)
            } else {
                val v = LayoutInflater.from(context).inflate(R.layout.more_info_in_review, parent, false)
                return MoreInfoHolder(v)
            }
        }

        /**
         * Dispatches on the holder's view type rather than on position. Each branch is wrapped in
         * try/catch, so a bad binding only leaves that row blank instead of crashing the list.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = holder.itemViewType
            if (type == viewTypeMain) {
                try {
                    val view = holder as MainPriceHolder
                    if (prices.size > position) {
                        // Prices above zero are rounded to a whole number and passed to
                        // thousandSeparator, so 1249999.6 becomes the digits of 1250000. Zero or
                        // negative values show a fixed Persian label instead of a number.
                        view.price.text = if (prices[position].value > 0) HelperFunctions.thousandSeparator(Math.round(prices[position].value).toString()) else "تـوافقی"
                        view.title.text = prices[position].description
                    }
                    view.itemView.requestLayout()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (type == viewTypeAux) {
                try {
                    val view = holder as AuxPriceHolder
                    if (prices.size > position) {
                        view.price.text = if (prices[position].value > 0) HelperFunctions.thousandSeparator(Math.round(prices[position].value).toString()) else "تـوافقی"
                        view.title.text = prices[position].description
                    }
                    view.itemView.requestLayout()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (type == viewTypeExpand) {
                try {
                    val view = holder as ExpandPriceHolder
                    // The icon is reset to the down arrow on each bind, and the stored rotation
                    // decides which way it points. Each tap adds +180 or -180 to the current
                    // rotation, so two taps bring it back to where it started.
                    view.image.setImageResource(R.drawable.ic_arrow_down)
                    view.image.setOnClickListener {
                        CallaVan.trackEvent(CallaVanEvent("75ljk2"))
                        expanded = !expanded
                        val rotationDegrees = if (expanded) 180f else -180f
                        // The button stays disabled until the rotation animation ends, so quick
                        // repeated taps cannot stack rotations or flip expanded twice during one
                        // animation.
                        view.image.isEnabled = false
                        view.image.animate().withEndAction { view.image.isEnabled = true }.rotation(view.image.rotation + rotationDegrees).setInterpolator(AccelerateDecelerateInterpolator())
                        updateTable()
                    }
                    view.itemView.requestLayout()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (type == viewTypeMoreInfo) {
                try {
                    val view = holder as MoreInfoHolder
                    // The city and region name are joined with a Persian comma before DetailHelper
                    // formats them for display.
                    view.destAddress.text = DetailHelper.getUIDetail(context, String.format("%s، %s", activeOrder.destinationCity, activeOrder.destinationRegionName))
                    view.sourceAddress.text = DetailHelper.getUIDetail(context, String.format("%s، %s", activeOrder.sourceCity, activeOrder.sourceRegionName))
                    view.pickupDate.text = String.format("%s - %s", DetailHelper.getUIDetail(context, TimeHelper.getOrderDate(activeOrder.dispatchDate)), DetailHelper.getUIDate(context, activeOrder.dispatchHour))
                    // Each field is written only when it has a value, so empty or zero data leaves
                    // the layout's default text. The second load-info row is hidden only when
                    // length, width and height are all exactly zero.
                    if (activeOrder.loadType.isNotEmpty())
                        view.loadType.text = activeOrder.loadType
                    if (activeOrder.packagingTypeFarsi.isNotEmpty())
                        view.packaging.text = activeOrder.packagingTypeFarsi
                    if (activeOrder.weight > 0)
                        view.weight.text = activeOrder.weight.toString()
                    if (activeOrder.length > 0f)
                        view.length.text = activeOrder.length.toString()
                    if (activeOrder.width > 0f)
                        view.width.text = activeOrder.width.toString()
                    if (activeOrder.height > 0f)
                        view.height.text = activeOrder.height.toString()
                    if (activeOrder.length == 0f && activeOrder.width == 0f && activeOrder.height == 0f)
                        view.loadInfoSecondRow.visibility = View.GONE
                    else
                        view.loadInfoSecondRow.visibility = View.VISIBLE
                    if (activeOrder.loadValue != null) {
                        // The load value is shown in millions, rounded to the nearest whole
                        // million. For example, 2,600,000 gives 2.6, which rounds to 3, followed
                        // by a unit label drawn at three quarters of the text size.
                        val value = SpannableStringBuilder(HelperFunctions.thousandSeparator(Math.round(activeOrder.loadValue.toInt() / 1000000f).toString()))
                        val unit = SpannableStringBuilder(" میلیون تومان")
                        unit.setSpan(RelativeSizeSpan(0.75f), 0, unit.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        view.insurance.text = value.append(unit)
                    }
                    view.BOL.text = activeOrder.baarnamehOptionsPersian
                    view.deliveryTime.text = activeOrder.unloadOption
                    // The description header and panel appear only together with a non-empty
                    // description; otherwise both are removed from the layout.
                    if (activeOrder.description != null && activeOrder.description.isNotEmpty()) {
                        view.description.text = activeOrder.description
                        view.descHeader.visibility = View.VISIBLE
                        view.descPanel.visibility = View.VISIBLE
                    } else {
                        view.descHeader.visibility = View.GONE
                        view.descPanel.visibility = View.GONE
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        /**
         * Announces only the change in the middle of the list, so rows 0 and 1, the toggle and the
         * details row keep their holders. With four prices, expanding inserts 2 rows at position
         * 2, taking the count from 4 to 6, and collapsing removes the same 2. With two prices, the
         * range is empty.
         */
        fun updateTable() {
            try {
                if (expanded) {
                    notifyItemRangeInserted(2, prices.size - 2)
                    contentView.findViewById<RecyclerView>(R.id.price_list)?.requestLayout()
                } else {
                    notifyItemRangeRemoved(2, prices.size - 2)
                    contentView.findViewById<RecyclerView>(R.id.price_list)?.requestLayout()
                }
            } catch (e: Exception) {
            }
        }

        /**
         * The 4 collapsed rows are two prices, the toggle and the details row. The 2 added when
         * expanded are the toggle and the details row. If prices was never assigned, the lateinit
         * access throws and the list reports zero rows.
         */
        override fun getItemCount(): Int {
            return try {
                if (!expanded) 4
                else prices.size + 2
            } catch (e: Exception) {
                0
            }
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            try {
                EventBus.getDefault().unregister(this)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Holds the toggle button whose rotation and click handler PriceAdapter sets while binding.
     */
    inner class ExpandPriceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var image: ImageButton
        internal var cardView: RelativeLayout

        init {
            image = itemView.findViewById(R.id.expand_image)
            cardView = itemView.findViewById(R.id.expand_panel)
        }
    }

    /**
     * Row for prices after the first, showing a title and an amount.
     */
    private inner class AuxPriceHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var price: TextView
        internal var title: TextView
        internal var panel: LinearLayout

        init {
            price = itemView.findViewById(R.id.price_value)
            title = itemView.findViewById(R.id.price_title)
            panel = itemView.findViewById(R.id.aux_panel)
        }
    }

    /**
     * Row for prices[0], the driver income, which uses its own title view id.
     */
    private inner class MainPriceHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var price: TextView
        internal var title: TextView

        init {
            price = itemView.findViewById(R.id.price_value)
            title = itemView.findViewById(R.id.income_title)
        }
    }

    /**
     * Looks up every details view once when the holder is built, so binding only assigns text and
     * visibility.
     */
    private inner class MoreInfoHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val destAddress: TextView = itemView.findViewById(R.id.RowOrderList_TextViewDestinationAddress)
        val sourceAddress: TextView = itemView.findViewById(R.id.RowOrderList_TextViewSourceAddress)
        val pickupDate: TextView = itemView.findViewById(R.id.RowOrderList_TextViewDate)
        val loadType: TextView = itemView.findViewById(R.id.load_type)
        val packaging: TextView = itemView.findViewById(R.id.load_packaging)
        val weight: TextView = itemView.findViewById(R.id.load_weight)
        val length: TextView = itemView.findViewById(R.id.length)
        val width: TextView = itemView.findViewById(R.id.width)
        val height: TextView = itemView.findViewById(R.id.height)
        val insurance: TextView = itemView.findViewById(R.id.load_insurance)
        val BOL: TextView = itemView.findViewById(R.id.bol_type)
        val deliveryTime: TextView = itemView.findViewById(R.id.delivery_time)
        val description: TextView = itemView.findViewById(R.id.description)
        val descHeader: View = itemView.findViewById(R.id.desc_header)
        val descPanel: View = itemView.findViewById(R.id.desc_panel)
        val loadInfoSecondRow: LinearLayout = itemView.findViewById(R.id.load_info_second_row)
    }
}
