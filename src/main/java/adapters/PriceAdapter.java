/*
 * Renders a price breakdown from a list that it keeps by reference. The last entry uses the total
 * layout (type 2), and all the others use the detail layout (type 1). For either layout, a
 * positive value is rounded, passed through thousandSeparator and shown with its unit. A value of
 * zero or less is replaced by a fixed text, and the unit is hidden. Only the detail row at
 * position 0 shows its divider line.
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

public class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final List<Price> originalData;


	public PriceAdapter(Context context, List<Price> data) {
		this.context = context;
		this.originalData = data;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// Type 1 gives the detail layout, and any other code gives the total layout.
		if (viewType == 1) {
			view = LayoutInflater.from(context).inflate(R.layout.item_price_details, parent, false);
			return new PriceViewHolder(view);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_price_total, parent, false);
			return new TotalViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() == 1) {
			PriceViewHolder holderDetail = ((PriceViewHolder) holder);
			holderDetail.description.setText(originalData.get(position).description);
			// The unit is shown only next to a number. A value of 0 shows the fixed text without a
			// unit, and 1500.4 rounds to 1500 before digit grouping.
			if (originalData.get(position).value > 0.0) {
				holderDetail.value.setText(HelperFunctions.thousandSeparator(String.valueOf(Math.round(originalData.get(position).value))));
				holderDetail.unit.setVisibility(View.VISIBLE);
			} else {
				holderDetail.value.setText("تـوافقی");
				holderDetail.unit.setVisibility(View.GONE);
			}

			// The line is set on every bind because holders are recycled. If the list has one
			// entry, position 0 is the total row, so no detail line appears.
			if (position == 0) {
				holderDetail.line.setVisibility(View.VISIBLE);
			} else {
				holderDetail.line.setVisibility(View.GONE);
			}
		} else {
			TotalViewHolder holderTotal = ((TotalViewHolder) holder);
			holderTotal.description.setText(originalData.get(position).description);
			if (originalData.get(position).value > 0.0) {
				holderTotal.value.setText(HelperFunctions.thousandSeparator(String.valueOf(Math.round(originalData.get(position).value))));
				holderTotal.unit.setVisibility(View.VISIBLE);
			} else {
				holderTotal.value.setText("تـوافقی");
				holderTotal.unit.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public int getItemCount() {
		try {
			// A null list yields zero rows.
			return originalData != null ? originalData.size() : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		try {
			int size = originalData.size();
			// With 3 entries, the types are 1, 1, 2. With a single entry, position 0 equals size -
			// 1, so that entry becomes the total.
			if (position == (size - 1)) {
				return 2;
			} else {
				return 1;
			}

		} catch (Exception e) {
			// If the size cannot be read, the error is printed and the row is treated as a detail
			// row.
			e.printStackTrace();
			return 1;
		}
	}

	private class PriceViewHolder extends RecyclerView.ViewHolder {
		final TextView description;
		final TextView value;
		final TextView unit;
		final View line;

		PriceViewHolder(View itemView) {
			super(itemView);
			description = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.description);
			value = itemView.findViewById(R.id.value);
			unit = itemView.findViewById(R.id.unit);
			line = itemView.findViewById(R.id.price_details_line);
		}
	}

	private class TotalViewHolder extends RecyclerView.ViewHolder {
		final TextView description;
		final TextView value;
		final TextView unit;
		final View dividerLine;

		TotalViewHolder(View itemView) {
			super(itemView);
			description = itemView.findViewById(com.sanags.ubaar.driverapp.R.id.description);
			value = itemView.findViewById(R.id.value);
			unit = itemView.findViewById(R.id.unit);
			dividerLine = itemView.findViewById(R.id.price_details_line);
		}
	}
}
