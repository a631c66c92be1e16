/*
 * Lists price entries, each showing a description and a rounded, thousand-separated amount. The
 * last entry always uses the total layout (view type 2), and every other entry uses the detail
 * layout (view type 1). getItemViewType picks the type from the position, and onCreateViewHolder
 * and onBindViewHolder branch on that type. The list passed in is used directly, so later changes
 * to it need a notify call to appear.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.sanags.com.ubaar.R;

import java.util.List;

import models.Price;

import util.HelperFunctions;

/**
 * With 4 prices, positions 0 to 2 are detail rows and position 3 is the total; with a single
 * price, that one row is the total.
 */
public class DialogPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Price> originalData;


    public DialogPriceAdapter(Context context, List<Price> originalData) {
        this.context = context;
        this.originalData = originalData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_price_details, viewGroup, false);
            return new PriceViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_price_total_dialog, viewGroup, false);
            return new TotalViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            final PriceViewHolder dataViewHolder = (PriceViewHolder) holder;
            dataViewHolder.description.setText(originalData.get(position).description);
            // The amount is rounded to the nearest whole number before separation, so 1500.5
            // becomes 1501.
            dataViewHolder.value.setText(HelperFunctions.thousandSeparator(String.valueOf(Math.round(originalData.get(position).value))));
        } else {
            final TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
            totalViewHolder.description.setText(originalData.get(position).description);
            totalViewHolder.value.setText(HelperFunctions.thousandSeparator(String.valueOf(Math.round(originalData.get(position).value))));
        }

    }

    @Override
    public int getItemCount() {
        try {
            return originalData != null ? originalData.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        try {
            // A null list makes size() throw, which is logged before falling back to type 1;
            // getItemCount returns 0 in that case, so no rows are bound.
            if (position == originalData.size() - 1)
                return 2;
            else
                return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    private class PriceViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final TextView value;
        final View line;

        PriceViewHolder(View itemView) {
            super(itemView);


            this.description = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.description);
            this.value = itemView.findViewById(R.id.value);
            this.line = itemView.findViewById(R.id.price_details_line);
        }
    }

    private class TotalViewHolder extends RecyclerView.ViewHolder {


        final TextView description;
        final TextView value;
        final View dividerLine;


        TotalViewHolder(View itemView) {
            super(itemView);

            this.description = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.description);
            this.value = itemView.findViewById(R.id.value);
            this.dividerLine = itemView.findViewById(R.id.price_details_line);

        }
    }

}
