/*
 * Shows a bottom sheet that greets the driver by the name passed under "driverName" and offers two
 * actions: dialing support or opening the my-tasks page, each followed by closing. The sheet
 * closes when MainActivity's selected index isn't 2, when the fragment pauses and when the sheet
 * is hidden. Every dismissal writes false to the "bottomSheetBaarnamehOpened" preference. Most
 * steps are wrapped so that exceptions are printed instead of propagating.
 */
package dialogs;

import activities.MainActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import driver.sanags.com.ubaar.R;

import util.App;
import util.HelperFunctions;
import util.MyVariables;

public class    BottomDialogWaitingForBaarnameh extends BottomSheetDialogFragment {

    /**
     * Read from the arguments in onCreate. With no arguments the NullPointerException is caught
     * and this stays null, so the name view shows empty text.
     */
    String driverName;
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                try {
                    BottomDialogWaitingForBaarnameh.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so the base class receives no saved state to
        // restore.
        super.onCreate(null);
        try {
            MainActivity activity = ((MainActivity) getActivity());
            if (activity != null) {
                if (activity.getSelectedItemIndex() != 2)
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            // Runs after the page check, so the name is still read even when the sheet has just
            // been asked to dismiss.
            driverName = getArguments().getString("driverName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        final View myView = View.inflate(getContext(), R.layout.wating_for_barname_layout, null);
        dialog.setContentView(myView);

        TextView mDriverName = myView.findViewById(R.id.driverName);
        mDriverName.setText(driverName);

        Button myloads = myView.findViewById(R.id.myLoads);
        Button contactus = myView.findViewById(R.id.contactus);
        contactus.setOnClickListener(v -> {
            try {
                HelperFunctions.dial(BottomDialogWaitingForBaarnameh.this.getActivity(), MyVariables.SUPPORT_PHONE);
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        myloads.setOnClickListener(v -> {
            try {
                MainActivity activity = ((MainActivity) getActivity());
                if (activity != null) {
                    activity.gotoPage(R.id.navigation_my_tasks);
                }
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) myView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            super.onDismiss(dialogInterface);
            // Runs after super.onDismiss; if that call throws, the flag is not reset.
            App.SP.edit().putBoolean("bottomSheetBaarnamehOpened", false).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
