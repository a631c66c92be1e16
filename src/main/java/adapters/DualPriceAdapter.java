/*
 * Renders a price breakdown from a list that it keeps by reference, with each entry's description
 * and value filling one row. Position 0 always gets the total layout, type 2. A later entry with a
 * negative value becomes a header row, type 3, which shows only its description. Every other entry
 * is a detail row, type 1, showing its description and its value rounded and passed through
 * thousandSeparator. getItemViewType decides the layout, and onCreateViewHolder and
 * onBindViewHolder branch on the same three codes.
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

public class DualPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Price> originalData;


    public DualPriceAdapter(Context context, List<Price> data) {
        this.context = context;
        this.originalData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 2 inflates the total layout and type 3 the header layout. Any other code, in
        // practice 1, inflates the detail layout.
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_price_total, parent, false);
            return new TotalViewHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.item_price_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_price_details, parent, false);
            return new PriceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            PriceViewHolder priceHolder = (PriceViewHolder) holder;
            priceHolder.description.setText(originalData.get(position).description);
            // Math.round turns the double value into a whole number before digit grouping; for
            // example, 1499.5 becomes 1500.
            priceHolder.value.setText(HelperFunctions.thousandSeparator(String.valueOf(Math.round(originalData.get(position).value))));
            if (position == 0) {
                priceHolder.line.setVisibility(View.VISIBLE);
            } else {
                priceHolder.line.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == 2) {
            TotalViewHolder totalHolder = (TotalViewHolder) holder;
            totalHolder.description.setText(originalData.get(position).description);
            totalHolder.value.setText(HelperFunctions.thousandSeparator(String.valueOf(Math.round(originalData.get(position).value))));
        } else {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Header rows show no amount, because their negative value serves only to select this
            // layout.
            headerHolder.description.setText(originalData.get(position).description);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list yields zero rows, so no view type or binding is ever requested.
            return originalData != null ? originalData.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Values [500, 200, -1, 300] give the types 2, 1, 3, 1. Position 0 is the total whatever
        // its value, and only later negative entries become headers.
        if (position == 0) {
            return 2;
        } else {
            try {
                if (originalData.get(position).value < 0) {
                    return 3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 1;
        }
    }

    /**
     * The detail holder has a divider line whose visibility is set on each bind, because holders
     * are recycled between positions.
     */
    private class PriceViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final TextView value;
        final View line;

        PriceViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.description);
            value = itemView.findViewById(R.id.value);
            line = itemView.findViewById(R.id.price_details_line);
        }
    }


    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView description;

        HeaderViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.description);
        }
    }

    private class TotalViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final TextView value;
        final View dividerLine;

        TotalViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.description);
            value = itemView.findViewById(R.id.value);
            dividerLine = itemView.findViewById(R.id.price_details_line);
        }
    }
}
