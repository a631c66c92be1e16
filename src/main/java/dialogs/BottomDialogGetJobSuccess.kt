/*
 * Shows a bottom sheet that confirms the driver took a job, using the order values passed in the
 * fragment arguments. onCreate copies those arguments into fields, and setupDialog inflates the
 * layout, fills it from those fields and wires its buttons. The sheet's height and wording depend
 * on the order status. The cancel button opens a BottomDialogCancelJob with this fragment as its
 * listener, so a finished cancellation comes back through onJobCancelled, which closes the sheet
 * and posts refresh events.
 */
package dialogs

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

import custom_view.MyButton
import custom_view.MyTextView

import driver.sanags.com.ubaar.R

import interfaces.OnJobCancelListener

import models.MyOrder

import org.greenrobot.eventbus.EventBus

import util.HelperFunctions

/**
 * Acts as its own OnJobCancelListener so that the cancel sheet it opens can report back to it.
 */
class BottomDialogGetJobSuccess : BottomSheetDialogFragment(), OnJobCancelListener
{
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var driverIncome: Long? = null
    private var clientPayment: Long? = null
    private var orderCode: String? = null
    private var status: String? = null
    private var statusFarsi: String? = null
    private var clientPhone: String? = null
    private var message: String? = null
    private var bottomDialogCancelJob: BottomDialogCancelJob? = null
    // Called back by the cancel sheet; pos is not used here. Closes this sheet, shows a result
    // alert and posts three sticky refresh events. Because the events are sticky, a subscriber
    // that registers later still receives the latest one. Any exception is swallowed, so a failure
    // partway through skips the remaining posts without any sign.
    override fun onJobCancelled(pos: Int)
    {
        try
        {
            dismiss()
            HelperFunctions.showMessageAlertDialog(context, "نتیجه", "سفارش مورد نظر با موفقیت لغو گردید.")
            EventBus.getDefault().postSticky(HelperFunctions.MyMessageEvents("refresh_active_orders"))
            EventBus.getDefault()
                    .postSticky(HelperFunctions.MyMessageEvents("refresh_active_orders_shippers"))
            EventBus.getDefault()
                    .postSticky(HelperFunctions.MyMessageEvents("refresh_two_way_orders"))
        } catch (ignored: Exception)
        {
        }
    }

    // Reads the arguments once. A missing long key gives 0 and a missing string key gives null. If
    // the fragment has no arguments at all, every field stays null.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        driverIncome = arguments?.getLong("driverIncome")
        clientPayment = arguments?.getLong("clientPayment")
        clientPhone = arguments?.getString("clientPhone")
        orderCode = arguments?.getString("orderCode")
        status = arguments?.getString("orderStatus")
        message = arguments?.getString("orderMessage")
        statusFarsi = arguments?.getString("orderStatusFarsi")
    }

    // Dismisses the fragment when the user swipes the sheet fully hidden, so an empty dialog is
    // not left on screen.
    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback()
    {
        override fun onStateChanged(bottomSheet: View,
                                    newState: Int)
        {
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
            {
                dismiss()
            }
        }

        override fun onSlide(bottomSheet: View,
                             slideOffset: Float)
        {
        }
    }

    // Builds the whole sheet here instead of in onCreateView, so the layout exists only inside
    // this dialog.
    override fun setupDialog(dialog: Dialog, style: Int)
    {
        super.setupDialog(dialog, style)
        val contentView: View = View.inflate(context, R.layout
                .apply_success_layout_new, null)
        dialog.setContentView(contentView)
        // The inflated view's parent is the bottom-sheet container, and the BottomSheetBehavior is
        // taken from that container's coordinator layout params.
        val params = (contentView.parent as View).layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior != null && behavior is BottomSheetBehavior<*>)
        {
            try
            {
                bottomSheetBehavior = behavior
                bottomSheetBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)
            } catch (ex: Exception)
            {
                ex.printStackTrace()
            }
        }
        // Peek height can only be set once the content has been measured, which is why the work
        // waits for the first layout pass.
        contentView.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener
                {
                    override fun onGlobalLayout()
                    {
                        try
                        {
                            // The listener removes itself on the first layout so the peek height
                            // is set just once. The two calls are the same API under its newer and
                            // older names.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            {
                                contentView.viewTreeObserver
                                        .removeOnGlobalLayoutListener(this)
                            } else
                            {
                                contentView.viewTreeObserver
                                        .removeGlobalOnLayoutListener(this)
                            }
                        } catch (ex: Exception)
                        {

                        }
                        val measuredHeight = contentView.measuredHeight

                        // Peek at the full content height so the sheet opens fully shown
                        if (behavior is BottomSheetBehavior<*>)
                        {
                            behavior.setPeekHeight(measuredHeight)
                        }
                    }
                })
        // Fills the text views from the fields read in onCreate. An income of 1500000, for
        // example, is shown with thousand separators inserted by the helper.
        val title: TextView = contentView.findViewById(R.id.status_farsi)
        title.text = statusFarsi
        val price: TextView = contentView.findViewById(com.sanags.ubaar.driverapp.R.id.price_value)
        price.text = HelperFunctions.thousandSeparator(driverIncome.toString())
        // The layout has more than one view with the price_value id. Searching inside cash_panel
        // picks the one that shows the client payment rather than the driver income.
        val clientPrice: TextView = contentView.findViewById<View>(R.id.cash_panel).
                    findViewById(com.sanags.ubaar.driverapp.R.id.price_value)
        clientPrice.text = HelperFunctions.thousandSeparator(clientPayment.toString())
        val cancelBtn: Button = contentView.findViewById(R.id.deny_button)
        val contactToClient: RelativeLayout = contentView.findViewById(R.id.contact_client)
        contentView.findViewById<LinearLayout>(com.sanags.ubaar.driverapp.R.id.call_support).setOnClickListener(object : View
        .OnClickListener
        {
            override fun onClick(view: View)
            {
                HelperFunctions.ContactUs(this@BottomDialogGetJobSuccess.context)
            }
        })
        val msg: MyTextView = contentView.findViewById(R.id.driver_hint)
        val bottomLayout: LinearLayout = contentView.findViewById(R.id.bottom_panel_group)
        // Only two statuses change the defaults: the cancel label, the hint text, the call button
        // label and whether the bottom panel shows. Any other status keeps the layout as inflated.
        if (status == "applied_for")
        {
            cancelBtn.text = "لغو این بار"
            msg.text = getString(R.string.success_message3)
            val callBtn: MyButton = contentView.findViewById(R.id.call_btn)
            callBtn.text = "تماس با اوباار"
            bottomLayout.visibility = View.INVISIBLE
        }else if(status=="waiting_agreement"){
            cancelBtn.text = "عدم توافق"
            msg.text = getString(R.string.success_message2)
            val callBtn: MyButton = contentView.findViewById(R.id.call_btn)
            callBtn.text = "تماس با صاحب بار"
            bottomLayout.visibility = View.VISIBLE
        }
        // A non-null message from the arguments replaces the hint text chosen by the status branch
        // above.
        if (message != null)
        {
            msg.text = message
        }
        cancelBtn.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                showBottomDialogCancelJob()
            }
        })
        contentView.findViewById<AppCompatImageButton>(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(object :
                View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                this@BottomDialogGetJobSuccess.dismiss()
            }
        })
        // Who this button reaches depends on the status. In waiting_agreement it opens the dialer
        // with the client's number (ACTION_DIAL only pre-fills the number and does not place the
        // call); in every other status it goes to support instead.
        contactToClient.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                try
                {

                    if (status == "waiting_agreement")
                    {
                        val uri = "tel:$clientPhone"
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse(uri)
                        context?.startActivity(intent)
                    }else{
                        HelperFunctions.ContactUs(this@BottomDialogGetJobSuccess.context)
                    }

                } catch (ex: Exception)
                {
                    ex.printStackTrace()
                }
            }
        })
    }

    // Dismisses any cancel sheet already open before creating a new one, so only one is tracked at
    // a time.
    private fun showBottomDialogCancelJob()
    {
        try
        {
            if (bottomDialogCancelJob != null)
            {
                bottomDialogCancelJob?.dismiss()
            }
        } catch (ex: Exception)
        {
            ex.printStackTrace()
        }
        bottomDialogCancelJob = BottomDialogCancelJob()
        // Setting this fragment as the listener is what makes onJobCancelled run when the
        // cancellation succeeds.
        bottomDialogCancelJob?.setListener(this)
        val bundle = Bundle()
        // The order is sent as JSON with only orderCode set, and pos is -1 because this sheet is
        // not tied to a list position.
        val order = MyOrder()
        order.orderCode = orderCode
        val json = Gson().toJson(order, MyOrder::class.java)
        bundle.putString("order", json)
        bundle.putInt("pos", -1)
        bottomDialogCancelJob!!.arguments = bundle
        (context as AppCompatActivity).supportFragmentManager.let {
            bottomDialogCancelJob!!.show(it, bottomDialogCancelJob!!.tag)
        }
    }
}
