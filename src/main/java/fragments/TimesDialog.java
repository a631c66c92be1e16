/*
 * Lists the date strings from the "times" argument and reports the tapped row through the public
 * SearchFieldsReceived listener. The "time_status" argument picks both the title and the callback:
 * "from" calls fromDateReceived, "to" calls toDateReceived, and any other value reports nothing
 * but still dismisses. If reading the arguments or setting up the list throws, an error alert is
 * shown, the dialog dismisses itself and onCreateView returns null. The progress helpers and
 * window styling follow the same pattern as the other dialogs, and onDestroy clears the listener.
 */
package fragments;

import adapters.DatesAdapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import interfaces.RecyclerItemClickListener;
import interfaces.SearchFieldsReceived;

import io.callavan.sdk.R;

import java.util.List;

import util.HelperFunctions;

public class TimesDialog extends DialogFragment {
    /**
     * Assigned directly by the caller and needed before any tap; if it is null, the callback
     * throws, the exception is caught, and the dismiss after it is skipped, so the dialog stays
     * open.
     */
    public SearchFieldsReceived listener;
    private RelativeLayout progress;
    private DatesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(driver.sanags.com.ubaar.R.layout.dialog_fragment_time,
                container, false);

        RecyclerView recyclerView = view
                .findViewById(driver.sanags.com.ubaar.R.id.recycler);
        TextView title = view.findViewById(driver.sanags.com.ubaar.R.id.case_actionbar);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        Bundle args = getArguments();
        try {
            List<String> times = args.getStringArrayList("times");
            String timeStatus = args.getString("time_status");
            // A null "time_status" throws here and takes the error path below. Any value other
            // than "from" gets the "to" title, even though only "to" triggers a callback.
            if (timeStatus.equals("from")) {
                title.setText("زمان بارگیری: از...");
            } else {
                title.setText("زمان بارگیری: تا...");
            }

            progress = view.findViewById(driver.sanags.com.ubaar.R.id.city_progress);

            adapter = new DatesAdapter(getActivity(), times);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                    layoutManager.getOrientation()));
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (itemView, position) -> {
                try {
                    if (timeStatus != null) {
                        if (timeStatus.equals("from")) {
                            // The listener receives both the row index and the date string from
                            // the unsorted arguments list, e.g. a tap on row 2 sends (2,
                            // times.get(2)).
                            listener.fromDateReceived(position, times.get(position));
                        } else if (timeStatus.equals("to")) {
                            listener.toDateReceived(position, times.get(position));
                        }
                    }
                    // Runs after either callback, and also when the status matches neither branch.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));

            view.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(v -> {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return view;
        } catch (Exception e) {
            HelperFunctions.showErrorMessageAlertDialog(getContext(), "خطایی رخ داد، لطفا دوباره تلاش کنید");
            try {
                dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        // Only reached through the catch; with a null view the dialog has no content.
        return null;
    }

    public void showProgress() {
        try {
            // Going through runOnUiThread lets this be called from a background thread; a detached
            // fragment makes getActivity() null, and the outer catch absorbs it.
            getActivity().runOnUiThread(() -> {
                try {
                    progress.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Same window styling as the other dialogs: wrap-content size, a rounded root background and a
     * transparent window, with any failure only printed.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().findViewById(driver.sanags.com.ubaar.R.id.snooze_root_view).setBackgroundDrawable(getContext().getResources().getDrawable(driver.sanags.com.ubaar.R.drawable.round_white_basic));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The listener is released with the dialog, so a dialog still open after a state save
            // (the app sent to the background and back) keeps reporting its pick.
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
    }
}
