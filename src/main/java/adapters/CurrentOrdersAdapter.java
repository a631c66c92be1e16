/*
 * Shows a driver's current orders in a RecyclerView and opens a details dialog for a chosen order.
 * When there are no orders, a single tappable placeholder row is shown instead. Tapping a row
 * opens a MyLoadsPager for that position, and so does binding the row whose order code was passed
 * to the constructor. The adapter is that dialog's cancel and finish listener: on cancel or
 * completion it removes the order from local storage and from its list, then posts EventBus
 * messages so other screens refresh. It registers with the default EventBus when built and
 * unregisters when detached from its RecyclerView.
 */
package adapters;

import activities.MainActivity;
import activities.PriceDetailsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dialogs.BottomDialogCancelJob;
import dialogs.CityNameDialog;

import driver.sanags.com.ubaar.R;

import fragments.myloads.MyLoadsPager;

import interfaces.OnJobCancelListener;
import interfaces.OnJobFinishedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import models.MyOrder;

import org.greenrobot.eventbus.EventBus;

import util.DetailHelper;
import util.HelperFunctions;
import util.HelperFunctions.MyMessageEvents;
import util.TimeHelper;

/**
 * Dialogs need the context to be an AppCompatActivity, alerts need an Activity, and the
 * placeholder click needs a MainActivity; a failed cast in most paths is caught and logged.
 */
public class CurrentOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnJobCancelListener, OnJobFinishedListener {
    private final Context context;
    /**
     * A list of its own, filled from the constructor argument, so removals here leave the caller's
     * list alone; the MyOrder objects themselves are shared.
     */
    private final List<MyOrder> currentOrders;

    private int viewType_Empty = 0;
    private int viewType_Data = 1;
    /**
     * The cancel dialog shown last, dismissed before a new one is shown.
     */
    BottomDialogCancelJob bottomDialogCancelJob;
    /**
     * The details dialog shown last; it is dismissed before a new one opens and after a cancel or
     * finish callback.
     */
    MyLoadsPager loadPager;
    /**
     * Order code to open automatically on its first bind; it is set to null once used.
     */
    private String code;

    /**
     * The empty type is returned for every position when there are no orders; with getItemCount
     * returning 1 in that case, exactly one placeholder row is bound.
     */
    @Override
    public int getItemViewType(int position) {
        if (currentOrders == null || currentOrders.size() == 0)
            return viewType_Empty;
        else
            return viewType_Data;
    }


    /**
     * The currentOrders argument must not be null, since addAll throws on null.
     */
    public CurrentOrdersAdapter(Context context, List<MyOrder> currentOrders, String code) {
        this.context = context;
        this.code = code;
        this.currentOrders = new ArrayList<>();
        this.currentOrders.addAll(currentOrders);
        try {
            // A registration failure is logged and construction still completes.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {
            if (viewType == viewType_Empty) {
                View itemCurrent = LayoutInflater.from(context)
                        .inflate(R.layout.item_empty, viewGroup, false);
                return new EmptyViewHolder(itemCurrent);
            } else {
                View itemCurrent = LayoutInflater.from(context)
                        .inflate(R.layout.item_my_order_new, viewGroup, false);
                return new MyOrdersViewHolder(itemCurrent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            View itemCurrent = LayoutInflater.from(context)
                    .inflate(R.layout.item_empty, viewGroup, false);
            return new EmptyViewHolder(itemCurrent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The whole bind is guarded, so a failure part-way leaves the row partly filled and only
        // logs.
        try {
            if (holder.getItemViewType() == viewType_Empty) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.empty.setText(
                        "راننده عزیز"
                                + "\n"
                                + "شما در حال حاضر هیچ باری ندارید."
                                + "\n"
                                + "برای گرفتن یک بار جدید به صفحه لیست بارها بروید.");

                // The placeholder is shown at full height only while the list is empty; otherwise
                // it collapses to take no space.
                if (currentOrders.size() == 0) {
                    showEmptyMessageView(emptyViewHolder);
                } else {
                    hideEmptyMessageView(emptyViewHolder);
                }
            } else {
                final MyOrder current = currentOrders.get(position);
                final MyOrdersViewHolder dataViewHolder = (MyOrdersViewHolder) holder;
                // Text is "<date> - <hour>", each part passed through DetailHelper.getUIDetail;
                // the date comes from TimeHelper.getOrderDate applied to the dispatch date.
                dataViewHolder.pickupDate.setText(String.format(
                        "%s - %s",
                        DetailHelper.getUIDetail(context, TimeHelper.getOrderDate(current.getDispatchDate())),
                        DetailHelper.getUIDetail(context, current.getDispatchHour())));
                dataViewHolder.dischargeAddress.setText(current.getDestPlaceInfo());
                dataViewHolder.sourceAddress.setText(current.getSourcePlaceInfo());

                dataViewHolder.orderStatus.setText(current.getStatusFarsi());
                try {
                    String paymentMethod = current.getPaymentMethod();
                    // The payment label is visible only for a non-empty method; a reused row
                    // hides the label of the order it showed before.
                    if (paymentMethod != null && paymentMethod.length() > 0) {
                        dataViewHolder.paymentStatus.setText(current.getPaymentMethod());
                        dataViewHolder.paymentStatus.setVisibility(View.VISIBLE);
                    } else {
                        dataViewHolder.paymentStatus.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The position captured here is the one bound now; it is the index handed to the
                // details dialog.
                dataViewHolder.cardView.setOnClickListener(v -> {
                    showOrderDetails(position);
                });

                // The four waiting statuses use yellow_header and assigned, pickedup and delivered
                // use dest_color; any other status leaves the view's previous color, which may
                // come from a reused row. A null status throws in the string switch and is logged
                // by the outer catch.
                switch (current.getStatus()) {
                    case "waiting_agreement":
                        dataViewHolder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.yellow_header));
                        break;
                    case "waiting_complete_info":
                        dataViewHolder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.yellow_header));
                        break;
                    case "applied_for":
                        dataViewHolder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.yellow_header));
                        break;
                    case "client_approved":
                        dataViewHolder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.yellow_header));
                        break;
                    case "assigned":
                        dataViewHolder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.dest_color));
                        break;
                    case "pickedup":
                        dataViewHolder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.dest_color));
                        break;
                    case "delivered":
                        dataViewHolder.orderStatus.setTextColor(ContextCompat.getColor(context, R.color.dest_color));
                        break;
                }

                // Opens details for the order whose code was given to the constructor, once: the
                // code is cleared, so later binds of that row do not open them again. A null order
                // code throws and is logged by the outer catch.
                if (current.getOrderCode().equals(code)) {
                    code = null;
                    showOrderDetails(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only one cancel dialog is kept: the previous one is dismissed, then a new one gets this
     * adapter as listener and the position under "pos".
     */
    private void showBottomDialogCancelJob(int position, String code) {
        try {
            if (bottomDialogCancelJob != null) {
                bottomDialogCancelJob.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bottomDialogCancelJob = new BottomDialogCancelJob();
            bottomDialogCancelJob.setListener(this);
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);
            bottomDialogCancelJob.setArguments(bundle);
            bottomDialogCancelJob.show((((AppCompatActivity) context).getSupportFragmentManager()), bottomDialogCancelJob.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the height to 0 as well as GONE keeps the collapsed row from reserving space in the
     * list.
     */
    private void hideEmptyMessageView(EmptyViewHolder holder) {
        try {
            holder.itemView.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView
                    .getLayoutParams();
            layoutParams.height = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyMessageView(EmptyViewHolder holder) {
        try {
            holder.itemView.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView
                    .getLayoutParams();
            // MATCH_PARENT makes the placeholder fill the list.
            layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Clear blurring effect from text
     */
    private void clearFilter(TextView textView) {
        textView.getPaint().setMaskFilter(null);
        textView.invalidate();
    }

    /*
     * Apply blurring effect on text
     */
    private void applyFilter(TextView textView, BlurMaskFilter.Blur blurStyle) {
        // The blur is drawn through a software layer on this view.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The blur radius is half the text size, so 32px text gets a 16px blur.
        float radius = textView.getTextSize() / 2;
        BlurMaskFilter filter = new BlurMaskFilter(radius, blurStyle);
        textView.getPaint().setMaskFilter(filter);
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty or null list so the placeholder row exists.
        if (currentOrders == null || currentOrders.size() == 0)
            return 1;
        else
            return currentOrders.size();
    }

    /**
     * Holds the views of one order row; some ids are looked up from a different generated R class
     * than the one used for the layout.
     */
    private class MyOrdersViewHolder extends RecyclerView.ViewHolder {
        TextView pickupDate;
        TextView sourceAddress;
        TextView dischargeAddress;
        TextView orderStatus;
        View cardView;
        TextView paymentStatus;

        MyOrdersViewHolder(View itemView) {
            super(itemView);
            this.pickupDate = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewDate);
            this.sourceAddress = itemView
                    .findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewSourceAddress);
            this.dischargeAddress = itemView
                    .findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewDestinationAddress);

            this.orderStatus = itemView.findViewById(R.id.order_status);
            this.cardView = itemView.findViewById(R.id.cardView);
            this.paymentStatus = itemView.findViewById(R.id.payment_status);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView empty;

        EmptyViewHolder(View itemView) {
            super(itemView);

            empty = itemView.findViewById(R.id.empty);
            empty.setOnClickListener(v -> {
                // The context must be a MainActivity; any other type makes this cast throw inside
                // the click handler.
                MainActivity mainActivity = (MainActivity) context;

                if (mainActivity != null)
                    mainActivity.gotoPage(R.id.navigation_active_tasks);
            });
        }
    }

    /**
     * The order is passed to PriceDetailsActivity as a Gson JSON string under "my_order", with its
     * position under "pos"; a failure to start is logged.
     */
    private void showPriceDetailsDialog(MyOrder myOrder, int pos) {
        try {
            Intent intent = new Intent(context, PriceDetailsActivity.class);
            Gson gson = new Gson();
            String json = gson.toJson(myOrder, MyOrder.class);
            intent.putExtra("my_order", json);
            intent.putExtra("pos", pos);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds up to four lines, each only when its value is non-null; each amount is rounded to a
     * whole number, so 1234567.6 becomes 1234568 before HelperFunctions.thousandSeparator formats
     * it. The spaces in each format string set the gap between the label and the amount.
     */
    public SpannableStringBuilder generateReport(MyOrder myOrder) {
        final SpannableString breaker = new SpannableString("\n\n\n");
        breaker.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, breaker.length(), 0);
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (myOrder.getClientCashPayed() != null) {
            final SpannableString line = new SpannableString(
                    String.format(Locale.US,
                            "%s                %s \n",
                            "پرداختی مشتری",
                            HelperFunctions.thousandSeparator(String.valueOf(Math.round(myOrder.getClientCashPayed())))));
            result.append(line);
        }

        if (myOrder.getUbaarCashPayed() != null) {
            final SpannableString line = new SpannableString(
                    String.format(Locale.US,
                            "%s            %s \n",
                            "پرداختی نقدی اوبار",
                            HelperFunctions.thousandSeparator(String.valueOf(Math.round(myOrder.getUbaarCashPayed())))));
            result.append(line);
        }

        // The commission line appears only when getDriverCredit is non-null and shows
        // getDriverCommission.
        if (myOrder.getDriverCredit() != null) {
            final SpannableString line = new SpannableString(
                    String.format(Locale.US,
                            "%s          %s \n",
                            "کمیسیون (۵ درصد)",
                            HelperFunctions.thousandSeparator(String.valueOf(Math.round(myOrder.getDriverCommission())))));
            result.append(line);
        }

        // The last line is preceded by a space and a blank line, and is shown in red across its
        // whole length.
        if (myOrder.getDriverCredit() != null) {
            result.append(new SpannableString(" "));
            final SpannableString line = new SpannableString(
                    String.format(Locale.US,
                            "\n%s          %s \n",
                            "صافی راننده",
                            HelperFunctions.thousandSeparator(String.valueOf(Math.round(myOrder.getDriverIncome())))));
            line.setSpan(new ForegroundColorSpan(Color.RED), 0, line.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            result.append(line);
        }
        return result;
    }

    /**
     * Called by the details or cancel dialog with the index it was opened for; that index is used
     * both for the local store and for currentOrders, so both must list orders in the same order.
     */
    @Override
    public void onJobCancelled(int pos) {
        try {
            HelperFunctions.removeOrderFromLocalDB(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                if (loadPager != null) {
                    loadPager.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Removes by object, which drops the first element equal to the one at pos; an index
            // out of range throws here and skips the refresh events and the alert.
            currentOrders.remove(currentOrders.get(pos));
            notifyDataSetChanged();
            // Posted sticky so subscribers that register later still receive these refresh
            // requests.
            EventBus.getDefault().postSticky(new MyMessageEvents("refresh_active_orders"));
            EventBus.getDefault().postSticky(new MyMessageEvents("refresh_active_orders_shippers"));
            EventBus.getDefault().postSticky(new MyMessageEvents("refresh_two_way_orders"));
            EventBus.getDefault().postSticky(new MyMessageEvents("update_profile_status"));

            if (context != null) {
                HelperFunctions.showMessageAlertDialog((Activity) context, "لغو کار", context.getString(R.string.jobIsCanceled));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null type or "pickedup" means loading is done: the order stays listed and only the current
     * tasks refresh. Any other type means the job is complete and follows the same removal path as
     * a cancel, without update_profile_status.
     */
    @Override
    public void onJobFinished(int pos, String type) {
        try {
            if (type == null || type.equals("pickedup")) {
                try {
                    EventBus.getDefault().post(new MyMessageEvents("refresh_current_tasks"));
                    HelperFunctions.showMessageAlertDialog((Activity) context, "اتمام بارگیری", "بارگیری شما با موفقیت ثبت شد.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (loadPager != null) {
                        loadPager.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    HelperFunctions.removeOrderFromLocalDB(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (loadPager != null) {
                        loadPager.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // As in onJobCancelled, removal is by equality and a bad index skips the events
                // and the alert that follow.
                currentOrders.remove(currentOrders.get(pos));
                notifyDataSetChanged();

                EventBus.getDefault().post(new MyMessageEvents("refresh_current_tasks"));
                EventBus.getDefault().postSticky(new MyMessageEvents("refresh_active_orders"));
                EventBus.getDefault().postSticky(new MyMessageEvents("refresh_active_orders_shippers"));
                EventBus.getDefault().postSticky(new MyMessageEvents("refresh_two_way_orders"));
                HelperFunctions.showMessageAlertDialog((Activity) context, "اتمام کار", context.getString(R.string.task_done_successfully));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any open details dialog with a new MyLoadsPager that gets the position under "pos"
     * and this adapter as both cancel and finish listener, so its callbacks return to
     * onJobCancelled and onJobFinished.
     */
    public void showOrderDetails(int pos) {
        try {
            if (loadPager != null) {
                loadPager.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            loadPager = new MyLoadsPager();
            Bundle bundle;
            if (loadPager != null) {

                bundle = loadPager.getArguments();
                if (bundle == null)
                    bundle = new Bundle();

            } else {
                bundle = new Bundle();
            }

            bundle.putInt("pos", pos);
            loadPager.cancelListener = this;
            loadPager.finishedListener = this;
            loadPager.setArguments(bundle);
            // Shown under the simple name of CityNameDialog as its fragment tag.
            loadPager.show(((AppCompatActivity) context).getSupportFragmentManager(), CityNameDialog.class.getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens details for the local-store index of the given order code; any exception, such as a
     * failed lookup, is swallowed without logging.
     */
    public void showCode(String code) {
        try {
            int index = HelperFunctions.getIndexFromLocalDBByOrderCode(code);
            showOrderDetails(index);
        } catch (Exception ignored) {
        }
    }

    /**
     * Pairs with the registration in the constructor; an adapter attached again after detaching
     * stays unregistered.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
