/*
 * Shows a full-screen, filterable list of cities and returns the picked one to a
 * SearchFieldsReceived listener, as an origin or a destination depending on the "status" argument.
 * onCreateView parses the "cities" JSON argument into a Cities object, hands it to a CityAdapter,
 * and wires the item-tap, search and close handlers. onStart stretches the window to full screen
 * with a white background, and closes the dialog if no listener has been set. Callers can toggle
 * the progress overlay through showProgress and hideProgress.
 */
package dialogs;

import adapters.CityAdapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import interfaces.RecyclerItemClickListener;
import interfaces.SearchFieldsReceived;

import java.lang.reflect.Type;

import models.Search.Cities;

public class CityNameDialog extends DialogFragment {
    private CityAdapter adapter;
    private RelativeLayout progress;
    private MyTextView progressText;
    /**
     * Must be set before the dialog starts, because onStart closes the dialog when it is null. It
     * is cleared again on destroy.
     */
    public SearchFieldsReceived listener;

    public CityNameDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FullScreenDialog style is applied in onCreate, before the dialog is built, so the
        // theme takes effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Nothing here catches a missing arguments bundle: getString on a null bundle throws.
        Bundle bundle = this.getArguments();
        String citiesJson = bundle.getString("cities");
        String status = bundle.getString("status");
        // The anonymous TypeToken subclass captures the Cities type at runtime so Gson can
        // deserialize into it.
        Type listType = new TypeToken<Cities>() {
        }.getType();
        Gson gson = new Gson();
        Cities data = gson.fromJson(citiesJson, listType);

        View v = inflater.inflate(R.layout.dialog_fragment_city_name, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        progress = v.findViewById(R.id.city_progress);
        progressText = v.findViewById(R.id.progressText);

        adapter = new CityAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view, position) -> {
            String cityName = adapter.getData().get(position).getState();
            // A status other than "origin" or "destination", or no status at all, sends nothing to
            // the listener but still dismisses.
            if (status != null) {
                if (status.equals("origin")) {
                    // The special entry compared here is passed on as null instead of as a city
                    // name.
                    if (cityName.equals("فرقی نمی‌کند")) {
                        cityName = null;
                    }
                    listener.fromWhereReceived(cityName);
                } else if (status.equals("destination")) {
                    if (cityName.equals("فرقی نمی‌کند")) {
                        cityName = null;
                    }
                    listener.toWhereReceived(cityName);
                }
            }
            dismiss();
        }));


        EditText searchEditText = v.findViewById(R.id.search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change re-filters the adapter with the whole current text, not just
                // the changed characters.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        v.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(view -> {
            this.dismiss();
        });

        return v;
    }

    /**
     * Posts to the UI thread so it can be called from a background callback. hideProgress does not
     * post, so it has to be called on the UI thread.
     */
    public void showProgress(final String msg) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progress.setVisibility(View.VISIBLE);
                        progressText.setText(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }
            // With no listener, the dialog closes as soon as it starts, before any tap can reach
            // listener.
            if (listener == null) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            listener = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
