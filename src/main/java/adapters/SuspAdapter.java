/*
 * Shows the caller's list of strings, one per row, keeping the list by reference, so getData
 * returns that same list. Each row shows its text and a bottom border, and the border is hidden on
 * the last row only.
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

public class SuspAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final List<String> originalData;
	private onItemSelected listener;


	public SuspAdapter(Context context, List<String> data) {
		this.context = context;
		originalData = data;
	}

	/**
	 * Returns the list the rows are drawn from, not a copy.
	 */
	public List<String> getData() {
		return originalData;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_model_name, parent, false);
		v.setOnClickListener(v1 -> {
				}
		);
		return new RegionViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RegionViewHolder rowHolder = ((RegionViewHolder) holder);
		rowHolder.textView.setText(originalData.get(position));
		try {
			// The border is hidden only on the last row: with 3 entries, positions 0 and 1 show it
			// and position 2 hides it. VISIBLE is set explicitly because rows are recycled.
			if (position == (getItemCount() - 1)) {
				rowHolder.border.setVisibility(View.GONE);
			} else {
				rowHolder.border.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		return originalData != null ? originalData.size() : 0;
	}

	public void setListener(onItemSelected listener) {
		this.listener = listener;
	}


	private class RegionViewHolder extends RecyclerView.ViewHolder {
		final TextView textView;
		final View border;

		RegionViewHolder(View v) {
			super(v);
			textView = v.findViewById(R.id.name);
			border = v.findViewById(R.id.border);
		}
	}

	public interface onItemSelected {
		void onSelect(String name);
	}
}
