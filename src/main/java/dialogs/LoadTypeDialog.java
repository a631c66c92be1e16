/*
 * A list dialog that lets SignUpActivity pick one load type from the "load_types" string-list
 * argument. A tap calls back into the host with onTypeSelected and the chosen name, and the close
 * button calls dismissLoads; the dialog never dismisses itself. An empty or missing list reports
 * null to onTypeSelected immediately. Callers show and hide its progress overlay.
 */
package dialogs;

import activities.signup.SignUpActivity;

import adapters.TypeAdapter;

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

public class LoadTypeDialog extends DialogFragment {

    private TypeAdapter adapter;
    private RelativeLayout progress;
    ArrayList<String> types;
    private MyTextView progressText;

    public LoadTypeDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // v stays null if inflation throws, and the dialog then gets no content view.
        View v = null;
        try {
            v = inflater.inflate(R.layout.dialog_fragment_model, container, false);


            // Requested before the view is returned and set as the dialog's content, which is when
            // window features must be set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            RecyclerView recyclerView = v.findViewById(R.id.recycler);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            MyTextView actionBarTextView = v.findViewById(R.id.case_actionbar);
            actionBarTextView.setText("ویژگی بخش بار");
            progress = v.findViewById(R.id.city_progress);
            progressText = v.findViewById(R.id.progressText);

            // The host must be a SignUpActivity; the casts in these handlers run later, outside
            // the try, so another host type throws when the user taps.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view, position) -> {
                String name = (String) adapter.getData().get(position);
                ((SignUpActivity) getActivity()).onTypeSelected(name);
            }));

            v.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(view -> {
                ((SignUpActivity) getActivity()).dismissLoads();
            });

            types = getArguments().getStringArrayList("load_types");

            // With no types, the host gets null at once, yet the adapter is still built from the
            // empty or null list.
            if (types == null || types.size() == 0)
                ((SignUpActivity) getActivity()).onTypeSelected(null);

            adapter = new TypeAdapter(getActivity(), types);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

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

    /**
     * Unlike showProgress, this changes the view directly, so it must run on the UI thread.
     */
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
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
