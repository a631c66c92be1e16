/*
 * Shows city names in a RecyclerView and filters them by a typed query. The filter always scans
 * originalData and publishes a new list of matches into data, which getItemCount and
 * onBindViewHolder read. Calling add appends to originalData, so later filter passes include the
 * new cities.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.sanags.com.ubaar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import models.Search.Cities;
import models.Search.City;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The list currently displayed; each published filter result replaces it with a new ArrayList.
     */
    private List<City> data;
    /**
     * The list that every filter pass scans; add appends to it and it is never replaced.
     */
    private final List<City> originalData;

    public CityAdapter(Context context, Cities data) {
        this.context = context;
        this.data = data.getCities();
        this.originalData = data.getCities();
    }

    public List<City> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_region_name, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegionViewHolder h = (RegionViewHolder) holder;
        // Each row shows the city's getState() value.
        h.textView.setText(data.get(position).getState());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The query and each name are lowercased with the same English locale, so matching
                // ignores letter case.
                final String query = constraint.toString().toLowerCase(new Locale("en"));

                FilterResults results = new FilterResults();

                final List<City> list = originalData;

                final int count = list.size();
                final ArrayList<City> nlist = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {

                    // The letter آ is replaced by ا on both sides, so either spelling matches the
                    // other. An empty query matches every city, because contains("") is true.
                    if (list.get(i).getState().replace("آ", "ا").toLowerCase(new Locale("en")).contains(query.replace("آ", "ا"))) {

                        nlist.add(list.get(i));

                    }

                }

                results.values = nlist;

                results.count = nlist.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Replacing data before notifyDataSetChanged makes the count and the bound rows
                // read the matching cities.
                data = (ArrayList<City>) results.values;

                notifyDataSetChanged();

            }
        };
    }

    /**
     * The new cities are appended to originalData, which the next filter pass scans.
     */
    public void add(List<City> data) {
        originalData.addAll(data);
        notifyDataSetChanged();
    }

    private class RegionViewHolder extends RecyclerView.ViewHolder {

        final TextView textView;

        RegionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
        }
    }


}
