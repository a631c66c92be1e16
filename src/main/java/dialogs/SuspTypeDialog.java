/*
 * Lists the strings passed in under the "susp_types" argument in a dialog and reports the tapped
 * string to the hosting SignUpActivity through onSuspSelected. It reuses the model dialog's layout
 * but sets its own action bar title. The close button calls dismissSusps. A null or empty list
 * triggers onSuspSelected(null) at once, and the adapter is still built from that list.
 * showProgress and hideProgress toggle the progress views found in onCreateView, so both need the
 * view to exist first.
 */
package dialogs;

import activities.signup.SignUpActivity;

import adapters.SuspAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import interfaces.RecyclerItemClickListener;

import java.util.ArrayList;

public class SuspTypeDialog extends DialogFragment {
    private RelativeLayout progress;
    private MyTextView progressText;
    private SuspAdapter adapter;

    ArrayList<String> susp;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = null;
        try {
            // Same layout as the model dialog; the title text set below is what tells the two
            // apart on screen.
            view = inflater.inflate(R.layout.dialog_fragment_model, container, false);

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            RecyclerView recyclerView = view.findViewById(R.id.recycler);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);

            MyTextView actionBarTextView = view.findViewById(R.id.case_actionbar);
            // Fixed title text replaces the layout's default heading.
            actionBarTextView.setText("سیستم تعلیق خودرو");
            progress=view.findViewById(R.id.city_progress);
            progressText=view.findViewById(R.id.progressText);

            recyclerView.addOnItemTouchListener(
                                                    new RecyclerItemClickListener(getContext(), (view1, position) -> {
                                                        // Position indexes the adapter's data list, so the
                                                        // reported string matches the tapped row; the cast
                                                        // requires a SignUpActivity host.
                                                        String name = (String) adapter.getData().get(position);
                                                        ((SignUpActivity) getActivity()).onSuspSelected(name);
                                                    })
                                               );

            // Close button id comes from a different generated R class than the other ids here.
            View btnDismiss = view.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn);
            btnDismiss.setOnClickListener(v -> ((SignUpActivity) getActivity()).dismissSusps());
            // The caller must supply the list under "susp_types"; a missing bundle throws here and
            // the catch below returns a view without an adapter.
            susp = getArguments().getStringArrayList("susp_types");
            // Null or zero-length lists are reported as a null selection right away, before the
            // adapter is created.
            if(susp ==null||susp.size()==0){
                ((SignUpActivity) getActivity()).onSuspSelected(null);
            }

            adapter = new SuspAdapter(getActivity(), susp);
            recyclerView.setAdapter(adapter);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return view;
    }
    public void showProgress(final String msg) {
        try {
            // Posted to the UI thread so this can be called from background callbacks; a detached
            // dialog gives a null activity, caught by the outer catch.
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

                    // Changes visibility on the calling thread, so callers must already be on the
                    // UI thread.
                    progress.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


}
