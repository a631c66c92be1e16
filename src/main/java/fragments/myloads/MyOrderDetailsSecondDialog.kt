/*
 * Shows the second page of an order's details inside a MyLoadsPager. The order is looked up in the
 * local ObjectBox store by the index passed in the arguments, and its load fields are written into
 * the inflated layout. onCreateView loads the order, starts a store subscription and calls
 * initView once; later store changes reload the order and call initView again on the UI thread.
 * onDestroyView cancels that subscription, so the two must stay paired. The close button hands
 * control back to the pager's main detail view through the communicator, or closes the pager when
 * no communicator was set.
 */
package fragments.myloads

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton

import dialogs.BottomDialogCancelJob

import driver.sanags.com.ubaar.R

import fragments.BaseFragment
import fragments.PriceDialog

import interfaces.OnClearUbaarAndShippersAdaptersListener
import interfaces.OnJobCancelListener
import interfaces.OnJobFinishedListener
import interfaces.OnRefreshActiveOrdersListener

import io.objectbox.reactive.DataSubscription

import models.MyOrder

import util.App
import util.HelperFunctions

/**
 * Both contentView and myOrder must be set before initView runs; myOrder is lateinit, so reading
 * it earlier throws.
 */
class MyOrderDetailsSecondDialog : BaseFragment() {

    /**
     * Null until onCreateView inflates it; initView returns early while it is null.
     */
    private var contentView: View? = null

    private var cancelListener: OnJobCancelListener? = null
    fun getCancelListener(): OnJobCancelListener? {
        return this.cancelListener
    }

    fun setCancelListener(listener: OnJobCancelListener?) {
        this.cancelListener = listener
    }
    internal lateinit var myOrder: MyOrder

    internal var pos = 0
    /**
     * Index used to look up the order in the local store. It stays -1 until onCreateView reads the
     * arguments, and it is also handed to the cancel dialog under "pos".
     */
    internal var orderIndex = -1
    internal lateinit var driverName: String
    private var bottomDialogCancelJob: BottomDialogCancelJob? = null
    private var priceDialog: PriceDialog? = null
    private var subscription: DataSubscription? = null

    /**
     * Assigned from outside; the close button checks isInitialized before using it, since it may
     * never be assigned.
     */
    lateinit var communicator: MyLoadsPager.ChildViewCommunicator

    private var finishedListener: OnJobFinishedListener? = null
    fun getFinishedListener(): OnJobFinishedListener? {
        return this.finishedListener
    }

    fun setFinishedListener(listener: OnJobFinishedListener?) {
        this.finishedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Inflated with no parent, so layout params from the container are not applied to the
            // root.
            contentView = inflater.inflate(R.layout.my_load_second_details_layout, null)
            // containsKey yields a Boolean, so the elvis only fires when arguments is null; a
            // bundle without the key goes on, and the index below reads as 0.
            arguments?.containsKey("my_order_index") ?: return dismiss()
            arguments?.let {
                orderIndex = it.getInt("my_order_index", 0)
                var storedOrder =
                    HelperFunctions.getOrderFromLocalDB(
                        orderIndex
                    )
                if (storedOrder == null) {
                    if (parentFragment is MyLoadsPager)
                        (parentFragment as MyLoadsPager).gotoPage(0)
                    // With no stored order for the index, the pager is sent back to its first page
                    // and no view is returned.
                    return null
                }

                myOrder = storedOrder

                // Reload the order and refresh the view whenever the stored orders change, until
                // onDestroyView cancels it
                val store = App.getBoxStore()
                subscription = store.subscribe(MyOrder::class.java)
                    .observer { c ->
                        try {
                            // This fires on any change to stored MyOrder rows. The view is rebuilt
                            // only when the reloaded order exists and differs from the one shown.
                            // A null reload keeps the current order. The observer runs off the
                            // main thread, so the view is rebuilt on the UI thread.
                            storedOrder =
                                HelperFunctions.getOrderFromLocalDB(
                                    orderIndex
                                )
                            if (storedOrder != null && myOrder != storedOrder) {
                                myOrder = storedOrder as MyOrder
                                if (contentView != null)
                                    activity?.runOnUiThread { initView() }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                // First fill of the view; the observer above repeats it only on later store
                // changes.
                initView()
                return contentView
            } ?: return dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when something above threw, since every other path returns earlier.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initView() {
        try {
            // Reassigning the field to itself lets the elvis return early when there is no view,
            // for example if the observer fires after teardown.
            contentView = contentView ?: return

            val loadType = contentView!!.findViewById<TextView>(R.id.load_type)
            // Empty strings and non-positive numbers here and below leave the layout's own text in
            // place rather than showing blanks or zeros.
            if (myOrder.loadType.isNotEmpty())
                loadType.text = myOrder.loadType

            val loadPackaging = contentView!!.findViewById<TextView>(R.id.load_packaging)
            if (myOrder.packagingTypeFarsi.isNotEmpty())
                loadPackaging.text = myOrder.packagingTypeFarsi

            val loadWeight = contentView!!.findViewById<TextView>(R.id.load_weight)
            if (myOrder.weight > 0)
                loadWeight.text = myOrder.weight.toString()

            val length = contentView!!.findViewById<TextView>(R.id.length)
            if (myOrder.length > 0)
                length.text = myOrder.length.toString()

            val width = contentView!!.findViewById<TextView>(R.id.width)
            if (myOrder.width > 0)
                width.text = myOrder.width.toString()

            val height = contentView!!.findViewById<TextView>(R.id.height)
            if (myOrder.height > 0)
                height.text = myOrder.height.toString()


            val loadInsurance = contentView!!.findViewById<TextView>(R.id.load_insurance)
            if (myOrder.loadValue != null) {
                // The value is shown in millions: it is divided by 1,000,000 and rounded, so
                // 25,400,000 becomes 25 and 2,600,000 becomes 3, then grouped with thousand
                // separators.
                val builder = SpannableStringBuilder(
                    HelperFunctions.thousandSeparator(
                        Math.round(myOrder.loadValue.toInt() / 1000000f).toString()
                    )
                )
                val value = SpannableStringBuilder(" \u0645\u06cc\u0644\u06cc\u0648\u0646 \u062a\u0648\u0645\u0627\u0646")
                // The unit suffix is drawn at three-quarters of the number's size.
                value.setSpan(RelativeSizeSpan(0.75f), 0, value.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                loadInsurance.text = builder.append(value)
            }

            val bolType = contentView!!.findViewById<TextView>(R.id.bol_type)
            bolType.text = myOrder.baarnamehOptionsPersian


            val deliveryTime = contentView!!.findViewById<TextView>(R.id.delivery_time)
            deliveryTime.text = myOrder.unloadOption

            val supportBtn = contentView!!.findViewById<LinearLayout>(R.id.call_support)
            // Listeners are set again on each initView call, replacing the previous ones rather
            // than stacking.
            supportBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    HelperFunctions.ContactUs(context)
                }
            })
            val description: TextView = contentView!!.findViewById(R.id.description)
            description.text = myOrder.description

            val closeBtn = contentView!!.findViewById<AppCompatImageButton>(R.id.close_btn)
            closeBtn.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: View) {
                    // The property-reference check avoids the exception that reading an
                    // uninitialized lateinit communicator would throw.
                    if (this@MyOrderDetailsSecondDialog::communicator.isInitialized) {
                        communicator.mainDetail()
                    } else
                        dismiss()
                }
            })
        } catch (e: Exception) {
        }

    }

   private var onClearUbaarAndShippersAdaptersListener:  OnClearUbaarAndShippersAdaptersListener? = null

    fun setOnClearUbaarAndShippersAdaptersListener(onClearUbaarAndShippersAdaptersListener:  OnClearUbaarAndShippersAdaptersListener) {
        this.onClearUbaarAndShippersAdaptersListener =  onClearUbaarAndShippersAdaptersListener
    }
 private var onRefreshActiveOrdersListener:  OnRefreshActiveOrdersListener? = null

    fun setOnRefreshActiveOrdersListener(onRefreshActiveOrdersListener:  OnRefreshActiveOrdersListener) {
        this.onRefreshActiveOrdersListener =  onRefreshActiveOrdersListener
    }
    /**
     * Replaces any cancel dialog already open with a fresh one that carries cancelListener and the
     * order index under "pos". The cast requires the hosting context to be an AppCompatActivity.
     */
    private fun showBottomDialogCancelJob(status: String) {
        try {
            // A failure while dismissing the old dialog is only logged and does not stop the new
            // one being shown.
            bottomDialogCancelJob?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        bottomDialogCancelJob = BottomDialogCancelJob()
        bottomDialogCancelJob?.setListener(cancelListener)
        val bundle = Bundle()
        bundle.putInt("pos", orderIndex)
        bottomDialogCancelJob!!.setArguments(bundle)
        bottomDialogCancelJob!!.show((context as AppCompatActivity).supportFragmentManager, bottomDialogCancelJob!!.tag)
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, so the store observer stops reloading the order and
        // touching this fragment's view.
        subscription?.cancel()
        super.onDestroyView()
    }

    /**
     * Closes the whole pager when this fragment sits in one. Returning null lets onCreateView
     * return the call directly as its view.
     */
    fun dismiss(): View? {
        if (parentFragment is MyLoadsPager)
            (parentFragment as MyLoadsPager).dismiss()

        return null
    }

    /**
     * Reports whether a job request succeeded, together with the position it concerned.
     */
    interface OnGetJobListener {
        fun wasSucceedJobRequest(succeeded: Boolean, pos: Int)
    }

    override fun showNoInternet(show: Boolean) {
        TODO("not implemented")
    }

    override fun showNoResponse(show: Boolean) {
        TODO("not implemented")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        TODO("not implemented")
    }

    override fun showProgress(msg: String?) {
        TODO("not implemented")
    }

    override fun hideProgress() {
        TODO("not implemented")
    }

}
