/*
 * Puts a list of prices into a vertical RecyclerView through PriceAdapter, with a close button
 * that dismisses the dialog. The caller hands the list over with setPrice, and onCreateView reads
 * it once when it builds the adapter. onCreate picks the full-screen style, and onStart then
 * stretches the shown window to match its parent in both directions.
 */
package fragments;

import adapters.PriceAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import driver.sanags.com.ubaar.R;

import java.util.List;

import models.Price;

/**
 * Full-screen, read-only price breakdown: one row per price, the last row being the total (the
 * driver's net income). Single-leg sibling of GetDualJobDialog.
 */
public class PriceDialog extends DialogFragment {

    RecyclerView recyclerView;
    PriceAdapter adapter;
    /**
     * Must be set via setPrice before the view is created; the adapter is built from it once.
     */
    public List<Price> prices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, because the Dialog object is built after
        // onCreate and picks up its style only when it is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_price, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        adapter = new PriceAdapter(getActivity(), prices);
        recyclerView.setAdapter(adapter);

        view.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(v -> dismiss());

        return view;
    }

    public void setPrice(List<Price> price) {
        prices = price;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                // The window exists only once the dialog is showing, so the size is set in
                // onStart; any exception here is only logged and the dialog keeps its default
                // size.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
