/*
 * Shows active orders in a RecyclerView. When the list is empty it shows a single placeholder row,
 * and while more pages may still arrive it adds a loading row at the end. getItemCount and
 * getItemViewType both read activeOrders and lastFetched to decide which rows exist, and
 * onCreateViewHolder and onBindViewHolder turn each row type into a holder and fill it. Further
 * pages come from the owning fragment's getActiveOrders, which is called by the endless scroll
 * listener installed on attach, by the loading row's button and by the dialog's refresh callback.
 * Tapping an order logs analytics events and opens a RequestJobDialogFragment that carries the
 * order as JSON and has this adapter registered as its refresh listener.
 */
package adapters;

import activities.MainActivity;
import activities.RequestDualJobDialogFragment;
import activities.RequestJobDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import custom_view.MyButton;

import driver.sanags.com.ubaar.R;

import fragments.UbaarLoadsFragment;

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

public class ActiveOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        RequestDualJobDialogFragment.OnGetJobListener, OnRefreshActiveOrdersListener {
    /**
     * Public and set from outside the adapter; when true, no loading row is appended and
     * onLoadMore returns without fetching.
     */
    public boolean lastFetched = false;
    private Boolean shouldShowMoreDataButton = null;
    /**
     * Held by reference as passed to the constructor, so resetActiveOrdersData empties the
     * caller's list as well.
     */
    private List<ActiveOrder> activeOrders;
    private Context context;
    /**
     * Only one request dialog is kept; showRequestJobDialog dismisses the previous one before
     * creating its replacement.
     */
    private RequestJobDialogFragment reqJob;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayout lastClicked = null;
    private UbaarLoadsFragment fragment;
    /**
     * Picks which message the empty row shows; it is only read while binding, so a change appears
     * the next time the empty row is bound.
     */
    private boolean showConstrain = false;
    /**
     * These three codes are returned by getItemViewType and matched in onCreateViewHolder, where
     * any other code falls back to the empty row.
     */
    private int viewType_Empty = 0;
    private int viewType_Data_ActiveOrders = 1;
    private int viewType_Loading = 2;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * If getting the analytics instance throws, the field stays null and the click handler's
     * logEvent call fails inside its own try, so the request dialog still opens.
     */
    public ActiveOrdersAdapter(Context context, List<ActiveOrder> activeOrders, UbaarLoadsFragment fragment) {
        this.context = context;
        this.activeOrders = activeOrders;
        this.fragment = fragment;
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty and loading holders are marked non-recyclable; if inflating or building the chosen
     * holder throws, the empty layout is inflated in its place.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        try {
            if (viewType == viewType_Empty) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                viewHolder = new EmptyViewHolder(view);
                viewHolder.setIsRecyclable(false);
            } else if (viewType == viewType_Loading) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_loading_progress_tr, parent, false);
                viewHolder = new LoadingViewHolder(view);
                viewHolder.setIsRecyclable(false);
            } else if (viewType == viewType_Data_ActiveOrders) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_active_order_ubaar_new, parent, false);
                viewHolder = new UbaarOrdersViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                viewHolder = new EmptyViewHolder(view);
                viewHolder.setIsRecyclable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
            viewHolder = new EmptyViewHolder(view);
            viewHolder.setIsRecyclable(false);
        }

        return viewHolder;
    }


    /**
     * Clears the list and refreshes the view.
     */

    public void resetActiveOrdersData() {
        // With the list empty, getItemCount drops to 1 and that single row binds as the empty
        // placeholder.
        activeOrders.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows get no binding here and keep the state set in their constructor; any
        // exception while binding is printed and the row is left partly filled.
        try {
            if (holder instanceof EmptyViewHolder) {
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                // Only the first message makes the text clickable, switching MainActivity to the
                // my-tasks page; the second clears any listener set earlier.
                if (showConstrain) {
                    String text = "راننده عزیز"
                            + "\n"
                            + "شما در حال حاضر یک بار دارید. پس از تحویل گرفتن بار فعلی می\u200cتوانید لیست بارهای جدید را مشاهده نمایید.";
                    emptyHolder.empty.setText(text);
                    emptyHolder.empty.setOnClickListener(v -> {
                        MainActivity mainActivity = (MainActivity) context;
                        if (mainActivity != null) {
                            mainActivity.gotoPage(R.id.navigation_my_tasks);
                        }
                    });
                } else {
                    String text = "راننده عزیز"
                            + "\n"
                            + "برای به\u200cروز\u200cرسانی لیست بارها، صفحه را به پایین بکشید.";
                    emptyHolder.empty.setText(text);
                    emptyHolder.empty.setOnClickListener(null);
                }

                // With no data the placeholder takes the full RecyclerView height; otherwise it is
                // hidden and its height set to zero so it takes no space.
                if (activeOrders.size() == 0) {
                    emptyHolder.itemView.setVisibility(View.VISIBLE);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) emptyHolder.itemView.getLayoutParams();
                    params.height = RecyclerView.LayoutParams.MATCH_PARENT;
                } else {
                    emptyHolder.itemView.setVisibility(View.GONE);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) emptyHolder.itemView.getLayoutParams();
                    params.height = 0;
                }

            } else if (holder instanceof UbaarOrdersViewHolder) {
                final UbaarOrdersViewHolder ubaarOrdersViewHolder = (UbaarOrdersViewHolder) holder;
                final ActiveOrder activeOrder;
                // The adapter position indexes activeOrders directly, which holds because the
                // empty row only exists when the list is empty and the loading row sits at index
                // size.
                activeOrder = activeOrders.get(position);

                // Each view is null-checked because findViewById returns null when the inflated
                // layout has no view with that id.
                if (ubaarOrdersViewHolder.loadType != null) {
                    ubaarOrdersViewHolder.loadType.setText(activeOrder.getLoadType());
                }
                if (ubaarOrdersViewHolder.sourceCity != null) {
                    ubaarOrdersViewHolder.sourceCity.setText(DetailHelper.getUIDetail(context, activeOrder.getSourcePlaceInfo()));
                }
                if (ubaarOrdersViewHolder.destinationCity != null) {
                    ubaarOrdersViewHolder.destinationCity.setText(DetailHelper.getUIDetail(context, activeOrder.getDestPlaceInfo()));
                }
                if (ubaarOrdersViewHolder.pickupDate != null) {
                    // Shows the dispatch date and hour joined as "date - hour", each passed
                    // through DetailHelper.
                    ubaarOrdersViewHolder.pickupDate.setText(
                            String.format("%s - %s",
                                    DetailHelper.getUIDetail(context, TimeHelper.getOrderDate(activeOrder.getDispatchDate()))
                                    , DetailHelper.getUIDate(context, activeOrder.getDispatchHour())));
                }
                try {
                    if (ubaarOrdersViewHolder.driverIncome != null) {
                        // Zero, negative or no income shows a fixed label with the unit hidden;
                        // 1234567.6 is rounded to 1234568 before thousandSeparator formats it.
                        if (activeOrder.getDriverIncome() != null && activeOrder.getDriverIncome() > 0.0) {
                            ubaarOrdersViewHolder.unitIncome.setVisibility(View.VISIBLE);
                            ubaarOrdersViewHolder.driverIncome.setText(HelperFunctions.thousandSeparator(String.valueOf(Math.round(activeOrder.getDriverIncome()))));
                        } else {
                            ubaarOrdersViewHolder.unitIncome.setVisibility(View.GONE);
                            ubaarOrdersViewHolder.driverIncome.setText("تـوافقی");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //set badge
                String briefBadge = activeOrder.getBriefBadge();
                // isNotEmpty treats both null and "" as no badge, and the badge view is then
                // hidden.
                if (StringUtils.isNotEmpty(briefBadge)) {
                    ubaarOrdersViewHolder.txtBadge.setVisibility(View.VISIBLE);
                    ubaarOrdersViewHolder.txtBadge.setText(briefBadge);
                } else ubaarOrdersViewHolder.txtBadge.setVisibility(View.GONE);

                ubaarOrdersViewHolder.root.setOnClickListener(v -> {
                    try {
                        mFirebaseAnalytics.logEvent("TapOnOrder", null);
                        CallaVanEvent callaVanEvent = new CallaVanEvent("dey6ra");
                        CallaVan.trackEvent(callaVanEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The position is read again at click time rather than using the bound
                        // one, since items may have moved after binding; NO_POSITION (-1) and
                        // indexes past the list end are skipped.
                        int pos = holder.getAdapterPosition();
                        if (pos >= 0 && activeOrders != null && pos < activeOrders.size()) {
                            showRequestJobDialog(activeOrders.get(pos), pos);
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

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with addOnScrollListener in onAttachedToRecyclerView, so a RecyclerView that drops
        // this adapter no longer triggers page loads.
        recyclerView.removeOnScrollListener(scrollListener);
    }


    /**
     * Builds the dialog's arguments: the order as JSON under "active_order", its position, the
     * isUbaar flag and the driver name. If reading the driver profile throws, a fixed default name
     * is used. The dialog is shown with the fragment's child fragment manager.
     */
    public void showRequestJobDialog(ActiveOrder activeOrder, int pos) {
        try {
            if (reqJob != null) {
                reqJob.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            reqJob = new RequestJobDialogFragment();
            Bundle args = new Bundle();
            args.putString("active_order", new Gson().toJson(activeOrder));
            args.putInt("pos", pos);
            args.putBoolean("isUbaar", true);
            try {
                args.putString("driver_name", HelperFunctions.getDriverProfile().getDriverName());
            } catch (Exception e) {
                args.putString("driver_name", "راننده عزیز");
                e.printStackTrace();
            }
            reqJob.setArguments(args);
            // Lets the dialog call refresh on this adapter, which reloads orders through the
            // fragment.
            reqJob.setOnRefreshActiveOrdersListener(this);
            reqJob.show(fragment.getChildFragmentManager(), RequestJobDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void collapseItemView(UbaarOrdersViewHolder holder) {
    }

    private void expandItemView(UbaarOrdersViewHolder holder) {
    }

    /**
     * Only stores the flag; callers must rebind or notify the adapter for the empty row to change.
     */
    public void showConstrain(boolean b) {
        showConstrain = b;
    }

    @Override
    public void wasSucceedJobRequest(boolean wasSucceed, int pos) {

    }


    /**
     * Looks up all row views once per holder; the ids come from two different generated R classes.
     */
    private class UbaarOrdersViewHolder extends RecyclerView.ViewHolder {
        /**
         * unitIncome is the currency label next to the price, hidden when the income shows the
         * fixed label.
         */
        TextView unitIncome, loadType, pickupDate, sourceCity, destinationCity, driverIncome, txtBadge;
        FrameLayout root;

        UbaarOrdersViewHolder(View itemView) {
            super(itemView);

            loadType = itemView.findViewById(R.id.RowOrderList_TextViewLoadType);
            driverIncome = itemView.findViewById(R.id.RowOrderList_TextViewPrice);

            pickupDate = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewDate);
            sourceCity = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewSourceAddress);
            destinationCity = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewDestinationAddress);
            txtBadge = itemView.findViewById(R.id.txtBadge);
            root = itemView.findViewById(R.id.root);
            unitIncome = itemView.findViewById(R.id.unit_lbl);

        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView empty;

        EmptyViewHolder(View itemView) {
            super(itemView);

            empty = itemView.findViewById(R.id.empty);


        }
    }

    /**
     * Footer row shown while more pages may exist; its button starts hidden.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        MyButton moreData_btn;
        ContentLoadingProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loading);
            moreData_btn = itemView.findViewById(R.id.moreData_btn);
            moreData_btn.setVisibility(View.GONE);

            // Clicking hides the button, shows the progress bar and asks the fragment for the next
            // page.
            moreData_btn.setOnClickListener(view -> {
                moreData_btn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                fragment.getActiveOrders();
            });
        }
    }

    /**
     * Examples: an empty or null list gives 1 (the placeholder); 10 orders with lastFetched false
     * give 11, the last being the loading row; with lastFetched true they give 10.
     */
    @Override
    public int getItemCount() {
        if (activeOrders == null || activeOrders.size() == 0) {
            return 1;
        } else {
            if (lastFetched) {
                return activeOrders.size();
            } else {
                return activeOrders.size() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 orders and lastFetched false, positions 0–9 are data rows and position 10 is the
        // loading row; an empty list makes position 0 the placeholder.
        if (position == 0 && (activeOrders == null || activeOrders.size() == 0)) {
            return viewType_Empty;
        } else {
            if (position == activeOrders.size() && !lastFetched) {
                return viewType_Loading;
            } else {
                return viewType_Data_ActiveOrders;
            }
        }
    }

    @Override
    public void refresh() {
        fragment.getActiveOrders();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recList) {
        super.onAttachedToRecyclerView(recList);
        // Hands the RecyclerView to the fragment through its public recList field.
        fragment.recList = recList;
        // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager, or a
        // ClassCastException is thrown here.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) recList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Once the last page is fetched, scrolling to the end no longer asks the fragment
                // for data.
                if (lastFetched) {
                    return;
                }

                // Triggered only when new data needs to be appended to the list
                fragment.getActiveOrders();
            }
        };
        recList.addOnScrollListener(scrollListener);


    }
}
