/*
 * Shows a bottom sheet with a greeting and two actions: dialing the support number, or switching
 * MainActivity to the my-tasks page. Either action then closes the sheet. The sheet only stays up
 * while MainActivity has index 2 selected, and it closes itself whenever the fragment pauses or
 * the sheet is hidden. Every dismissal writes false to the "BottomDialogJobLimit"
 * shared-preferences flag.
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

public class BottomDialogJobLimit extends BottomSheetDialogFragment {

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                BottomDialogJobLimit.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = ((MainActivity) getActivity());
        if (activity != null) {
            // Any selected index other than 2 dismisses at once, so the sheet is kept only over
            // that one page.
            if (activity.getSelectedItemIndex() != 2)
                dismiss();
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        final View myView = View.inflate(getContext(), R.layout.constrained_layout, null);
        dialog.setContentView(myView);

        TextView driverName = myView.findViewById(R.id.driverName);
        driverName.setText(getString(R.string.dear_driver));
        Button myloads = myView.findViewById(R.id.myLoads);

        Button contactus = myView.findViewById(R.id.contactus);
        contactus.setOnClickListener(v -> {
            HelperFunctions.dial(BottomDialogJobLimit.this.getActivity(), MyVariables.SUPPORT_PHONE);
            dismiss();
        });

        myloads.setOnClickListener(v -> {
            MainActivity activity = ((MainActivity) getActivity());
            if (activity != null) {
                activity.gotoPage(R.id.navigation_my_tasks);
            }
            dismiss();
        });

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) myView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs on every dismissal, including the one triggered by onPause. commit writes the flag
        // synchronously before returning.
        App.SP.edit().putBoolean("BottomDialogJobLimit", false).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing, for example leaving the app, always closes the sheet, and onDismiss then clears
        // the preference flag.
        dismiss();
    }
}
