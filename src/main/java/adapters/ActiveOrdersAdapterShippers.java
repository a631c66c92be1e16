/*
 * Shows a driver's list of active orders in a RecyclerView with three kinds of row: one
 * full-height notice row when there are no orders, one row per order, and a trailing loading row
 * while lastFetched is false. getItemCount and getItemViewType both read activeOrders and
 * lastFetched, so positions 0 to size-1 are orders and position size is the loading row. The
 * fragment is asked for more orders when the attached scroll listener reaches the end, when the
 * loading row's button is tapped, or when the request dialog calls refresh. Tapping an order logs
 * analytics events and opens a RequestJobDialogFragment carrying that order as JSON, replacing any
 * dialog already open.
 */
package adapters;

import activities.MainActivity;
import activities.RequestJobDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import custom_view.MyButton;

import driver.sanags.com.ubaar.R;

import fragments.ShippersFragment;

import interfaces.OnRefreshActiveOrdersListener;

import io.callavan.sdk.CallaVan;
import io.callavan.sdk.CallaVanEvent;

import java.util.List;

import models.ActiveOrder;

import org.apache.commons.lang.StringUtils;

import util.DetailHelper;
import util.EndlessRecyclerViewScrollListener;
import util.HelperFunctions;
import util.TimeHelper;

public class ActiveOrdersAdapterShippers extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        RequestJobDialogFragment.OnGetJobListener, OnRefreshActiveOrdersListener {
    /**
     * When true, no trailing loading row is counted and the scroll listener stops asking for more
     * pages. It is public and is set from outside this adapter.
     */
    public boolean lastFetched = false;
    private Boolean shouldShowMoreDataButton = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Picks which message the empty row shows; it is read only while binding, so a change appears
     * only after the row is bound again.
     */
    private boolean showConstrain = false;
    private Context context;
    /**
     * Held by reference, so orders the fragment adds to the same list appear once a notify call is
     * made.
     */
    private List<ActiveOrder> activeOrders;
    /**
     * getItemViewType returns these codes, and onCreateViewHolder maps each one to its layout and
     * holder.
     */
    private int viewType_Empty = 0;
    private int viewType_Data_ActiveOrders = 1;
    private int viewType_Loading = 2;
    private ShippersFragment fragment;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * The dialog opened most recently, kept so that the next tap can dismiss it before a new one
     * is shown.
     */
    private RequestJobDialogFragment reqJob;


    /**
     * If the analytics instance cannot be obtained, mFirebaseAnalytics stays null, and the click
     * handler's own try block absorbs the failed log call.
     */
    public ActiveOrdersAdapterShippers(Context context, List<ActiveOrder> activeOrders, ShippersFragment fragment) {
        this.context = context;
        this.activeOrders = activeOrders;
        this.fragment = fragment;
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // An unknown view type, or an inflate failure caught here, falls through to the empty
        // layout below, so RecyclerView never receives a null holder.
        try {

            if (viewType == viewType_Empty) {
                final View emptyView = LayoutInflater.from(context)
                        .inflate(R.layout.item_empty, viewGroup, false);
                return new EmptyViewHolder(emptyView);
            } else if (viewType == viewType_Loading) {
                final View loadingView = LayoutInflater.from(context)
                        .inflate(R.layout.item_loading_progress_tr, viewGroup, false);
                return new LoadingViewHolder(loadingView);
            } else if (viewType == viewType_Data_ActiveOrders) {
                final View driverView = LayoutInflater.from(context)
                        .inflate(R.layout.item_active_order_shipper_new, viewGroup, false);
                return new UbaarOrdersViewHolder(driverView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        final View emptyView = LayoutInflater.from(context)
                .inflate(R.layout.item_empty, viewGroup, false);
        return new EmptyViewHolder(emptyView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof UbaarOrdersViewHolder) {
                UbaarOrdersViewHolder uHolder = (UbaarOrdersViewHolder) holder;
                collapseItemView(uHolder);
            }
            super.onViewRecycled(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared list in place, so the fragment's list is emptied as well; afterwards
     * getItemCount returns 1 and only the empty row is shown.
     */
    public void resetActiveOrdersData() {
        activeOrders.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof EmptyViewHolder) {
                final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                if (showConstrain) {
                    String noOrders = "راننده عزیز" + "\n" + "شما در حال حاضر یک بار دارید. پس از تحویل گرفتن بار فعلی می\u200cتوانید لیست بارهای جدید را مشاهده نمایید.";
                    emptyViewHolder.empty.setText(noOrders);
                    emptyViewHolder.empty.setOnClickListener(view -> {
                        final MainActivity mainActivity = (MainActivity) context;
                        if (mainActivity != null) {
                            mainActivity.gotoPage(R.id.navigation_my_tasks);
                        }
                    });
                } else {
                    String noOrders = "راننده عزیز" + "\n" + "برای به\u200cروز\u200cرسانی لیست بارها، صفحه را به پایین بکشید.";
                    emptyViewHolder.empty.setText(noOrders);
                    emptyViewHolder.empty.setOnClickListener(null);
                }
                // An empty holder can also come from the fallback in onCreateViewHolder while
                // orders exist, so in that case it is hidden with GONE and zero height instead of
                // filling the screen.
                if (activeOrders.size() == 0) {
                    emptyViewHolder.itemView.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) emptyViewHolder.itemView.getLayoutParams();
                    params.height = RecyclerView.LayoutParams.MATCH_PARENT;
                } else {
                    emptyViewHolder.itemView.setVisibility(View.GONE);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) emptyViewHolder.itemView.getLayoutParams();
                    params.height = 0;
                }
            } else if (holder instanceof UbaarOrdersViewHolder) {
                final UbaarOrdersViewHolder ubaarHolder = (UbaarOrdersViewHolder) holder;
                // Indexing activeOrders by position holds because data rows occupy 0 to size-1,
                // and the loading row at size uses a different holder.
                final ActiveOrder item = activeOrders.get(position);
                if (ubaarHolder.loadType != null)
                    ubaarHolder.loadType.setText(item.getLoadType());
                if (ubaarHolder.sourceCity != null)
                    ubaarHolder.sourceCity.setText(DetailHelper.getUIDetail(context, String.format("%s، %s", item.getSourceCity(), item.getSourceRegionName())));
                if (ubaarHolder.destinationCity != null)
                    ubaarHolder.destinationCity.setText(DetailHelper.getUIDetail(context, String.format("%s، %s", item.getDestinationCity(), item.getDestinationRegionName())));
                if (ubaarHolder.pickupDate != null)
                    ubaarHolder.pickupDate.setText(String.format("%s - %s", DetailHelper.getUIDetail(context, TimeHelper.getOrderDate(item.getDispatchDate())), DetailHelper.getUIDate(context, item.getDispatchHour())));
                if (ubaarHolder.shipperTitle != null)
                    ubaarHolder.shipperTitle.setText(item.getBaarbariName());
                // A separate try keeps an income failure from skipping the badge and click binding
                // below. A null income shows the same fixed label as zero.
                try {
                    if (ubaarHolder.driverIncome != null) {
                        if (item.getDriverIncome() != null) {
                            // A positive income is rounded before digit grouping, for example
                            // 1234567.6 becomes 1234568; a zero or negative income hides the unit
                            // label and shows the fixed label.
                            if (item.getDriverIncome() > 0) {
                                ubaarHolder.unitIncome.setVisibility(View.VISIBLE);
                                ubaarHolder.driverIncome.setText(HelperFunctions.thousandSeparator(String.valueOf(Math.round(item.getDriverIncome()))));
                            } else {
                                ubaarHolder.unitIncome.setVisibility(View.GONE);
                                ubaarHolder.driverIncome.setText("تـوافقی");
                            }
                        } else {
                            ubaarHolder.unitIncome.setVisibility(View.GONE);
                            ubaarHolder.driverIncome.setText("تـوافقی");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty or null badge hides the badge view, so a recycled row never keeps the
                // previous order's badge.
                String badge = item.getBriefBadge();
                if (StringUtils.isNotEmpty(badge)) {
                    ubaarHolder.txtBadge.setVisibility(View.VISIBLE);
                    ubaarHolder.txtBadge.setText(badge);
                } else {
                    ubaarHolder.txtBadge.setVisibility(View.GONE);
                }
                // The listener reads the holder's current adapter position at click time instead
                // of the bound position, because rows may shift after binding; -1 and positions
                // past the end of the list are ignored.
                ubaarHolder.root.setOnClickListener(view -> {
                    CallaVan.trackEvent(new CallaVanEvent("1qvget"));
                    try {
                        mFirebaseAnalytics.logEvent("TapOnOrder", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int checkedPosition = holder.getAdapterPosition();
                        if (checkedPosition >= 0) {
                            if (activeOrders != null && checkedPosition < activeOrders.size()) {
                                showRequestJobDialog(activeOrders.get(checkedPosition), checkedPosition);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collapseItemView(UbaarOrdersViewHolder ubaarHolder) {
    }

    private void expandItemView(UbaarOrdersViewHolder ubaarHolder) {
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener added in onAttachedToRecyclerView so that a detached RecyclerView
        // no longer makes the fragment fetch orders.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public void showRequestJobDialog(ActiveOrder item, int position) {
        // Only one request dialog is kept open at a time; a failed dismiss is logged and a new
        // dialog is still shown.
        try {
            if (reqJob != null)
                reqJob.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            reqJob = new RequestJobDialogFragment();
            final Bundle bundle = new Bundle();
            // The dialog receives the order as Gson JSON under "active_order", its list index
            // under "pos", and isUbaar set to false.
            bundle.putString("active_order", new Gson().toJson(item));
            bundle.putInt("pos", position);
            bundle.putBoolean("isUbaar", false);
            try {
                // If the driver profile lookup throws, a fixed greeting is passed as the driver
                // name instead.
                bundle.putString("driver_name", HelperFunctions.getDriverProfile().getDriverName());
            } catch (Exception e) {
                bundle.putString("driver_name", "راننده عزیز");
                e.printStackTrace();
            }
            reqJob.setArguments(bundle);
            // Registering this adapter lets the dialog call refresh, which asks the fragment to
            // load the orders again.
            reqJob.setOnRefreshActiveOrdersListener(this);
            // The dialog uses the fragment's child FragmentManager and is tagged with the dialog
            // class's simple name.
            reqJob.show(fragment.getChildFragmentManager(), RequestJobDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void wasSucceedJobRequest(boolean isUbaar, int pos) {

    }

    public void showConstrain(boolean showConstrain) {
        this.showConstrain = showConstrain;
    }

    /**
     * Holds the spinner row shown after the last order while more pages may exist.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar progressBar;
        MyButton moreData_btn;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loading);
            moreData_btn = itemView.findViewById(R.id.moreData_btn);
            moreData_btn.setVisibility(View.GONE);
            // A tap swaps the button for the spinner and then asks the fragment for more orders.
            moreData_btn.setOnClickListener(view -> {
                moreData_btn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                fragment.getActiveOrders();
            });
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView empty;

        EmptyViewHolder(View itemView) {
            super(itemView);
            empty = itemView.findViewById(R.id.empty);
        }
    }

    private class UbaarOrdersViewHolder extends RecyclerView.ViewHolder {
        TextView sourceCity, destinationCity,
                driverIncome,
                loadType,
                pickupDate,
                shipperTitle,
                txtBadge,
                unitIncome;

        FrameLayout root;

        UbaarOrdersViewHolder(View itemView) {
            super(itemView);
            loadType = itemView.findViewById(R.id.RowOrderList_TextViewLoadType);
            driverIncome = itemView.findViewById(R.id.RowOrderList_TextViewPrice);
            pickupDate = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewDate);
            sourceCity = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewSourceAddress);
            txtBadge = itemView.findViewById(R.id.txtBadge);
            destinationCity = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewDestinationAddress);
            root = itemView.findViewById(R.id.root);
            shipperTitle = itemView.findViewById(R.id.RowOrderList_TextViewShipper);

            unitIncome = itemView.findViewById(R.id.unit_lbl);
        }
    }

    @Override
    public int getItemCount() {
        if (activeOrders == null || activeOrders.size() == 0) {
            return 1;
        } else if (lastFetched) {
            return activeOrders.size();
        } else {
            return activeOrders.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && (activeOrders == null || activeOrders.size() == 0)) {
            return viewType_Empty;
        } else if (position == activeOrders.size() && !lastFetched) {
            return viewType_Loading;
        } else {
            return viewType_Data_ActiveOrders;
        }
    }

    @Override
    public void refresh() {
        fragment.getActiveOrders();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Gives the fragment a reference to the RecyclerView this adapter is attached to.
        fragment.recList = recyclerView;
        // The RecyclerView must use a LinearLayoutManager, or this cast throws. Each attach
        // registers a listener on the view, and detaching removes it.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page and count values are not used; the fragment decides what to fetch next.
                if (lastFetched)
                    return;
                fragment.getActiveOrders();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
}
