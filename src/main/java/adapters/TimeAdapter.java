/*
 * Shows a list of integer hours in a RecyclerView, one row per value, each labelled with the
 * number and a fixed suffix. The constructor keeps the one given list as both data and
 * originalData, so add grows the rows on screen.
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

public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Integer> originalData;
    private List<Integer> data;

    /**
     * The caller's list is stored, not copied, so the caller's later changes to it also appear
     * after the next refresh.
     */
    public TimeAdapter(Context context, List<Integer> hours) {
        this.context = context;
        this.data = hours;
        originalData = hours;
    }

    public List<Integer> getData() {
        return data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_region_name, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RegionViewHolder) holder).textView.setText(String.format("%s ساعت", String.valueOf(data.get(position))));
    }

    @Override
    public int getItemCount() {
        // Returns 0 when data is null so that the list shows no rows instead of failing.
        try {
            return (data == null)
                    ? 0
                    : data.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Appends to the shared list, then redraws every row because no changed range is reported.
     */
    public void add(List<Integer> hours) {
        originalData.addAll(hours);
        notifyDataSetChanged();
    }

    private class RegionViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        RegionViewHolder(View v) {
            super(v);

            textView = v.findViewById(R.id.name);
        }
    }
}
