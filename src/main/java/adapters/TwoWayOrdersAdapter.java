/*
 * Shows two-way orders in a RecyclerView. Each row carries a raft leg and a bargasht leg, with
 * their places, dispatch dates and combined driver income. When the list is empty or null, a
 * single placeholder row shows one of two messages, chosen by the showConstrain flag. Tapping an
 * order row logs analytics events and opens a RequestDualJobDialogFragment, passing it the order
 * as JSON plus its position. The order list belongs to the caller and is used in place, and
 * refresh() hands reloading back to TwoWayLoadsFragment.
 */
package adapters;

import activities.MainActivity;
import activities.RequestDualJobDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import driver.sanags.com.ubaar.R;

import fragments.TwoWayLoadsFragment;

import interfaces.OnRefreshActiveOrdersListener;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import java.util.List;

import models.TwoWayOrder;

import util.DetailHelper;
import util.HelperFunctions;
import util.TimeHelper;

public class TwoWayOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RequestDualJobDialogFragment.OnGetJobListener, OnRefreshActiveOrdersListener {

    /**
     * This is the list given to the constructor, not a copy. Changes the caller makes, and
     * resetActiveOrdersData's clear, act on the same list that the adapter reads.
     */
    private List<TwoWayOrder> activeOrders;
    private Context context;
    /**
     * These are set to 0 and 1 in the constructor. getItemViewType returns them and
     * onCreateViewHolder compares against them.
     */
    private int viewType_Empty, viewType_Data_ActiveOrders;
    private LinearLayout lastClicked = null;
    private boolean showConstrain = false;
    /**
     * Holds the last dialog shown so that the next tap can dismiss it before opening a new one.
     */
    private RequestDualJobDialogFragment reqJob;
    private TwoWayLoadsFragment fragment;
    private FirebaseAnalytics mFirebaseAnalytics;

    public TwoWayOrdersAdapter(Context context, List<TwoWayOrder> activeOrders,TwoWayLoadsFragment fragment) {
        viewType_Empty = 0;
        viewType_Data_ActiveOrders = 1;

        this.context = context;
        this.activeOrders = activeOrders;
        this.fragment = fragment;
        try {
            // If this fails the field stays null. The tap handler's catch then absorbs the
            // exception, and the CallaVan event for that tap is skipped too.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the two known ones, or an exception in either branch, falls
        // through to inflating the empty layout. A holder is still returned in those cases.
        try {
            if (viewType == viewType_Empty) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                return new TwoWayOrdersAdapter.EmptyViewHolder(itemView);
            } else if (viewType == viewType_Data_ActiveOrders) {
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_active_order_two_way, parent, false);
                return new TwoWayOrdersAdapter.UbaarOrdersViewHolder(itemView);
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
        return new TwoWayOrdersAdapter.EmptyViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        try {
            // Only order rows go through collapseItemView. Exceptions from it or from the
            // superclass are logged and not rethrown.
            if (holder instanceof UbaarOrdersViewHolder) {
                collapseItemView((UbaarOrdersViewHolder) holder);
            }
            super.onViewRecycled(holder);
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Because the list is shared, this also empties the caller's list. getItemCount then returns
     * 1, so the notify redraws the list as the single placeholder row.
     */
    public void resetActiveOrdersData() {
        activeOrders.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof EmptyViewHolder) {
                EmptyViewHolder emptyViewHolder = ((EmptyViewHolder) holder);
                String str;

                // The constraint text takes a tap handler that opens the tasks page. The other
                // branch removes it, so a reused view does not keep it.
                if (showConstrain) {
                    str = "راننده عزیز\n" + "شما در حال حاضر یک بار دارید. پس از تحویل گرفتن بار فعلی می\u200cتوانید لیست بارهای جدید را مشاهده نمایید.";
                    emptyViewHolder.empty.setText(str);
                    emptyViewHolder.empty.setOnClickListener(v -> {
                        // The cast needs the adapter's Context to be a MainActivity. The listener
                        // runs at tap time, outside the bind try block, so a different Context
                        // would throw there.
                        MainActivity activity = (MainActivity) context;
                        if(activity!=null)
                        activity.gotoPage(R.id.navigation_my_tasks);
                    });

                } else {

                    str = "راننده عزیز\n" + "برای به\u200cروز\u200cرسانی لیست بارها، صفحه را به پایین بکشید.";
                    emptyViewHolder.empty.setText(str);
                    emptyViewHolder.empty.setOnClickListener(null);
                }

                // The empty placeholder fills the list only when there are no orders
                if (activeOrders.size() == 0) {
                    emptyViewHolder.itemView.setVisibility(View.VISIBLE);
                    // The layout params are changed in place. Setting GONE with height 0 collapses
                    // the row; MATCH_PARENT makes it fill the list.
                    RecyclerView.LayoutParams params = ((RecyclerView.LayoutParams) emptyViewHolder.itemView.getLayoutParams());
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    emptyViewHolder.itemView.setVisibility(View.GONE);
                    RecyclerView.LayoutParams params = ((RecyclerView.LayoutParams) emptyViewHolder.itemView.getLayoutParams());
                    params.height = 0;
                }
            } else {
                UbaarOrdersViewHolder orderHolder = (UbaarOrdersViewHolder) holder;
                // Order rows exist only when the list is non-empty, and the item count then equals
                // the list size, so the position indexes the list directly.
                final TwoWayOrder order = activeOrders.get(position);

                // Each view is null-checked in case the layout lacks that id. A null raft or
                // bargasht leg throws here instead, and the outer catch leaves the rest of the row
                // unbound.
                if (orderHolder.sourceRaftCity != null)
                    orderHolder.sourceRaftCity.setText(DetailHelper.getUIDetail(context,
                            order.getRaftOrder().getSourcePlaceInfo()));

                if (orderHolder.destinationRaftCity != null)
                    orderHolder.destinationRaftCity.setText(DetailHelper.getUIDetail(context,
                            order.getRaftOrder().getDestPlaceInfo()));


                // Builds "date - hour". The date comes from TimeHelper.getOrderDate, and both
                // parts go through DetailHelper. For example, parts "A" and "B" give "A - B".
                if (orderHolder.raftDate != null)
                    orderHolder.raftDate.setText(String.format("%s - %s",
                            DetailHelper.getUIDetail(context, TimeHelper.getOrderDate(order.getRaftOrder().getDispatchDate())),
                            DetailHelper.getUIDate(context, order.getRaftOrder().getDispatchHour())));


                if (orderHolder.sourceBargashtCity != null)
                    orderHolder.sourceBargashtCity.setText(DetailHelper.getUIDetail(context,
                            order.getBargashtOrder().getSourcePlaceInfo()));

                if (orderHolder.destinationBargashtCity != null)
                    orderHolder.destinationBargashtCity.setText(DetailHelper.getUIDetail(context,
                            order.getBargashtOrder().getDestPlaceInfo()));


                if (orderHolder.bargashtDate != null)
                    orderHolder.bargashtDate.setText(String.format("%s - %s",
                            DetailHelper.getUIDetail(context, TimeHelper.getOrderDate(order.getBargashtOrder().getDispatchDate())),
                            DetailHelper.getUIDate(context, order.getBargashtOrder().getDispatchHour())));


                // This has its own try so that an income failure still lets the tap listener below
                // be set. Only driverIncome is null-checked, not unitIncome. Example: legs of
                // 150000 and 250000 sum to 400000, which is rounded and passed as "400000" to
                // thousandSeparator.
                try {
                    // Income is shown only when both legs carry a value and their sum is
                    // positive. Otherwise the row reads as agreed, with the unit hidden.
                    if (orderHolder.driverIncome != null)
                        if (order.getRaftOrder().getDriverIncome() != null && order.getBargashtOrder().getDriverIncome() != null
                                && order.getRaftOrder().getDriverIncome() + order.getBargashtOrder().getDriverIncome() > 0) {
                            orderHolder.unitIncome.setVisibility(View.VISIBLE);
                            orderHolder.driverIncome.setText(HelperFunctions
                                    .thousandSeparator(String.valueOf(Math.round(
                                            (order.getRaftOrder().getDriverIncome() + order.getBargashtOrder().getDriverIncome())
                                    ))));
                        } else {
                            orderHolder.unitIncome.setVisibility(View.GONE);
                            orderHolder.driverIncome.setText("تـوافقی");
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Each bind replaces the listener. The position is read at tap time, not at bind
                // time. The range check drops NO_POSITION (-1) and positions left stale after the
                // list shrank.
                orderHolder.root.setOnClickListener(view -> {
                    try {
                        mFirebaseAnalytics.logEvent("TapOnOrder", null);
                        CallaVanEvent tapEv = new CallaVanEvent("l6mu3e");
                        CallaVan.trackEvent(tapEv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int pos = holder.getAdapterPosition();

                    if (pos >= 0 && activeOrders!=null &&  pos < activeOrders.size()) {
                            showRequestJobDialog(activeOrders.get(pos), pos);
                    }
                });
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * A failure while dismissing the old dialog is only logged and does not stop the new one. The
     * dialog receives the order as JSON under "active_order", its position under "pos", and a name
     * under "driver_name".
     */
    private void showRequestJobDialog(TwoWayOrder order, int adapterPosition) {
        try {
            if (reqJob != null)
                reqJob.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            reqJob = new RequestDualJobDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("active_order", new Gson().toJson(order));
            bundle.putInt("pos", adapterPosition);
            try {
                // If the profile or its name lookup throws, the generic greeting is used instead.
                bundle.putString("driver_name", HelperFunctions.getDriverProfile().getDriverName());
            } catch (Exception e) {
                bundle.putString("driver_name", "راننده عزیز");
                e.printStackTrace();
            }
            reqJob.setArguments(bundle);
            // Showing on the fragment's child fragment manager ties the dialog to that fragment.
            // If this throws, for example when the fragment is not attached, the exception is
            // caught and logged.
            reqJob.show(fragment.getChildFragmentManager(),RequestDualJobDialogFragment.class.getSimpleName());

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void wasSucceedJobRequest(boolean wasSucceed, int pos) {
    }

    /**
     * This only stores the flag and does not notify. The message changes at the next bind of the
     * empty row.
     */
    public void showConstrain(boolean showConstrain) {
        this.showConstrain = showConstrain;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one item, the placeholder. Otherwise there is one row
        // per order.
        if (activeOrders != null && activeOrders.size() != 0)
            return activeOrders.size();
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of a null or empty list is the placeholder. With orders present, every
        // position is a data row.
        if (position == 0)
            if (activeOrders == null || activeOrders.size() == 0)
                return viewType_Empty;

        return viewType_Data_ActiveOrders;
    }

    @Override
    public void refresh() {
        // Reloading is delegated to the owning fragment, which is expected to supply new data to
        // the adapter.
        fragment.getActiveOrders();
    }

    /**
     * Any of these views can be null when the inflated layout lacks the id, which is why binding
     * checks them.
     */
    private class UbaarOrdersViewHolder extends RecyclerView.ViewHolder {
        TextView sourceRaftCity, destinationRaftCity, driverIncome, raftDate
                , sourceBargashtCity, destinationBargashtCity, bargashtDate;
        FrameLayout root;
        TextView unitIncome;

        UbaarOrdersViewHolder(View view) {
            super(view);
            // This id is resolved from com.sanags.ubaar.driverapp.R, while the other ids come from
            // driver.sanags.com.ubaar.R.
            driverIncome = view.findViewById(com.sanags.ubaar.driverapp.R.id.driver_income);
            raftDate = view.findViewById(R.id.raft_date);
            bargashtDate = view.findViewById(R.id.bargasht_date);
            sourceRaftCity = view.findViewById(R.id.source_raft);
            destinationRaftCity = view.findViewById(R.id.dest_raft);
            sourceBargashtCity = view.findViewById(R.id.source_bargasht);
            destinationBargashtCity = view.findViewById(R.id.dest_bargasht);
            root = view.findViewById(R.id.root);
            unitIncome = view.findViewById(R.id.AddOrder_TextViewIncomeUnit);

        }

    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView empty;

        EmptyViewHolder(View itemView) {
            super(itemView);
            empty = itemView.findViewById(R.id.empty);
        }
    }

    private void collapseItemView(@NonNull TwoWayOrdersAdapter.UbaarOrdersViewHolder holder) {
    }

    private void expandItemView(@NonNull TwoWayOrdersAdapter.UbaarOrdersViewHolder holder) {
    }
}
