/*
 * Shows a list of strings, one per row, each in the item_region_name layout. The data and
 * originalData fields both refer to the list given to the constructor, which is not copied.
 * Because of this, add() appends to that same list and the new items appear after
 * notifyDataSetChanged, and changes the caller makes to the list also show up here.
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

public class DatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<String> data;
    /**
     * The same list object as data.
     */
    private final List<String> originalData;

    public DatesAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        this.originalData = data;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_region_name, viewGroup, false);
        return new RegionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final RegionViewHolder dataViewHolder = (RegionViewHolder) holder;
        // String.valueOf shows a null element as the text "null".
        dataViewHolder.textView.setText(String.valueOf(data.get(position)));
    }

    @Override
    public int getItemCount() {
        try {
            return data != null ? data.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Also changes the caller's list, since that list is stored without copying.
     */
    public void add(List<String> items) {
        originalData.addAll(items);
        notifyDataSetChanged();
    }


    private class RegionViewHolder extends RecyclerView.ViewHolder {

        final TextView textView;

        RegionViewHolder(View itemView) {
            super(itemView);


            this.textView = itemView.findViewById(R.id.name);

        }
    }

}
