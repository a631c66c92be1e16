/*
 * Shows a driver's completed orders in a RecyclerView, working from a private copy of the list it
 * is given at construction. When the copy has no entries, the adapter reports a single row of the
 * empty type that shows a fixed message. Otherwise every position is a data row showing one
 * order's load type, source and destination details, dispatch date and time, rounded income and
 * payment method. getItemViewType picks the type, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder branches on the holder's type. Failures while inflating or binding are
 * printed and swallowed, so the list keeps drawing.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.sanags.com.ubaar.R;

import java.util.ArrayList;
import java.util.List;

import models.MyOrder;

import util.DetailHelper;
import util.HelperFunctions;
import util.TimeHelper;

public class DoneOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MyOrder> doneOrders;
    /**
     * View type codes: getItemViewType returns one of these, and onCreateViewHolder and
     * onBindViewHolder branch on the same values.
     */
    private int viewType_Empty = 0;
    private int viewType_Data = 1;


    /**
     * The entries are copied into a new ArrayList, so later adds or removals on the caller's list
     * do not change what this adapter shows.
     */
    public DoneOrdersAdapter(Context context, List<MyOrder> data) {
        this.context = context;
        doneOrders = new ArrayList<>();
        doneOrders.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether any orders exist, never on position. With orders, every
        // position is a data row; with none, the one reported row is the empty row.
        if (doneOrders != null && doneOrders.size() != 0) {
            return viewType_Data;
        } else {
            return viewType_Empty;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        try {
            if (viewType == viewType_Empty) {
                view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                return new EmptyViewHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_done_order_new, parent, false);
                return new MyOrdersViewHolder(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder.getItemViewType() == viewType_Empty) {
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                emptyHolder.empty.setText("راننده عزیز\n" +
                        "شما در حال حاضر هیچ باری ندارید.\n" +
                        "برای گرفتن یک بار جدید به صفحه لیست بارها بروید.");
                // The list size is tested again here: an empty list shows the row at full height,
                // and a non-empty one collapses it.
                if (doneOrders.size() == 0) {
                    showEmptyMessageView(emptyHolder);
                } else {
                    hideEmptyMessageView(emptyHolder);
                }
            } else {
                MyOrder myOrder = doneOrders.get(position);
                MyOrdersViewHolder myHolder = (MyOrdersViewHolder) holder;
                // Each view is bound only if the layout supplied it, because findViewById returns
                // null when the inflated layout lacks that id.
                if (myHolder.loadType != null) {
                    myHolder.loadType.setText(myOrder.getLoadType());
                }
                if (myHolder.sourceAddress != null) {
                    myHolder.sourceAddress.setText(DetailHelper.getUIDetail(context, myOrder.getSourcePlaceInfo()));
                }
                if (myHolder.dischargeAddress != null) {
                    myHolder.dischargeAddress.setText(DetailHelper.getUIDetail(context, myOrder.getDestPlaceInfo()));
                }
                if (myHolder.pickupDate != null) {
                    // The dispatch date goes through TimeHelper and then DetailHelper, and the
                    // hour goes through getUIDate. The two are joined by the format as "date -
                    // time".
                    String pickDate = TimeHelper.getOrderDate(myOrder.getDispatchDate());
                    String pickTime = DetailHelper.getUIDate(context, myOrder.getDispatchHour());
                    pickDate = String.format("%s - %s", DetailHelper.getUIDetail(context, pickDate), pickTime);
                    myHolder.pickupDate.setText(pickDate);
                }

                try {
                    if (myHolder.driverIncome != null) {
                        if (myOrder.getDriverIncome() != null) {
                            // Math.round gives the nearest whole number before digit grouping, so
                            // an income of 1234567.6 becomes "1234568" and is then passed to
                            // thousandSeparator. A null income clears the text so that a recycled
                            // row keeps nothing from its previous order.
                            String price = String.valueOf(Math.round(myOrder.getDriverIncome()));
                            price = HelperFunctions.thousandSeparator(price);
                            myHolder.driverIncome.setText(price);
                        } else {
                            myHolder.driverIncome.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String pMethod = myOrder.getPaymentMethod();
                    // The label shows only for a non-null, non-empty method and is hidden
                    // otherwise, so a reused row drops the previous order's method.
                    if (pMethod != null && pMethod.length() > 0) {
                        myHolder.paymentStatus.setText(myOrder.getPaymentMethod());
                        myHolder.paymentStatus.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.paymentStatus.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hiding the row alone would leave its space, so the height in its layout params is also set
     * to zero.
     */
    private void hideEmptyMessageView(EmptyViewHolder holder) {
        holder.itemView.setVisibility(View.GONE);
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = 0;
    }

    /**
     * A MATCH_PARENT height lets the single empty row fill the list's area.
     */
    private void showEmptyMessageView(EmptyViewHolder holder) {
        holder.itemView.setVisibility(View.VISIBLE);
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = RecyclerView.LayoutParams.MATCH_PARENT;
    }


    @Override
    public int getItemCount() {
        // The count is never zero, so the empty row can appear: 0 orders give 1, and 3 orders give
        // 3.
        if (doneOrders == null || doneOrders.size() == 0) {
            return 1;
        } else {
            return doneOrders.size();
        }
    }

    /**
     * The row's views are looked up once per holder, so binding only sets text and visibility. The
     * ids come from two generated resource classes.
     */
    private class MyOrdersViewHolder extends RecyclerView.ViewHolder {
        TextView sourceAddress;
        TextView dischargeAddress;
        TextView pickupDate;
        TextView driverIncome, loadType;
        TextView shipperName;
        TextView shipperLabel;
        FrameLayout cardView;
        TextView paymentStatus;

        MyOrdersViewHolder(View itemView) {
            super(itemView);
            sourceAddress = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewSourceAddress);
            dischargeAddress = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewDestinationAddress);
            pickupDate = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.RowOrderList_TextViewDate);
            driverIncome = itemView.findViewById(R.id.RowOrderList_TextViewPrice);
            loadType = itemView.findViewById(R.id.RowOrderList_TextViewLoadType);
            shipperName = itemView.findViewById(R.id.RowOrderList_TextViewShipper);
            shipperLabel = itemView.findViewById(R.id.RowOrderList_TextViewShipperTitle);
            cardView = itemView.findViewById(R.id.root);
            paymentStatus = itemView.findViewById(R.id.payment_status);


        }
    }

    /**
     * Holds the message text view of the empty-list row.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView empty;

        EmptyViewHolder(View itemView) {
            super(itemView);
            empty = itemView.findViewById(R.id.empty);
            empty.setOnClickListener(v -> {
            });
        }
    }
}
