/*
 * Lists strings in a RecyclerView, one text row per entry. The divider is hidden on the last row.
 * Before display, the constructor removes the "doesn't matter" entry in place from the list it is
 * given, and getData returns that same edited list. getItemCount treats a null list as zero rows.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.sanags.com.ubaar.R;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private onItemSelected listener;
    /**
     * Held by reference, so the removal in the constructor also edits the caller's list.
     */
    private final List<String> originalData;

    public TypeAdapter(Context context, List<String> data) {
        this.context = context;
        this.originalData = data;
        // With a null list, contains throws. The exception is caught and logged inside the helper,
        // and the adapter then reports zero items.
        removeDoesNotMatterEntry(this.originalData);
    }

    public List<String> getData() {
        return originalData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_model_name, parent, false);
        v.setOnClickListener(view -> {
        });

        return new RegionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RegionViewHolder rowHolder = (RegionViewHolder) holder;
        rowHolder.textView.setText(originalData.get(position));

        try {
            // The last row hides its divider. For example, with 3 items, rows 0 and 1 show it and
            // row 2 hides it.
            if (position == getItemCount() - 1)
                rowHolder.border.setVisibility(View.GONE);
            else
                rowHolder.border.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (originalData != null)
            return originalData.size();
        return 0;
    }

    private class RegionViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        final View border;

        RegionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
            border = itemView.findViewById(R.id.border);
        }
    }

    public void setListener(onItemSelected listener) {
        this.listener = listener;

    }

    public interface onItemSelected {
        void onSelect(String name);
    }

    // Removes the "doesn't matter" entry from the list
    private void removeDoesNotMatterEntry(List<String> data) {
        try {
            // Only the first matching entry is removed, through its index, so any duplicates stay
            // in the list.
            if (data.contains("فرقی نمی کند"))
                data.remove(data.indexOf("فرقی نمی کند"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
