package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import custom_view.MyTextView;

import driver.sanags.com.ubaar.R;

import interfaces.OnJobFinishNeeded;
import interfaces.OnJobFinishedListener;

/**
 * Bottom sheet that asks the driver to confirm the next step of an order: loading done
 * (assigned → pickedup) or delivery done (pickedup → delivered), with the payment method to keep
 * in mind. On yes the host (OnJobFinishNeeded) sends the new status; the sheet sends nothing
 * itself.
 */
public class BottomDialogFinishJob extends BottomSheetDialogFragment {
    /**
     * Kept for the host's finish report; the request itself goes through onJobFinishNeeded.
     * Both listeners are cleared in onDestroy, as in BottomDialogCancelJob.
     */
    OnJobFinishedListener finishListener;
    OnJobFinishNeeded onJobFinishNeeded;
    /**
     * Arguments: "pos" (index of the order in the local store), "status" (its current status) and
     * "payment_method" (text, may be empty).
     */
    int pos;
    String status;
    String paymentMethod;

    public void setFinishListener(OnJobFinishedListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setOnJobFinishNeeded(OnJobFinishNeeded onJobFinishNeeded) {
        this.onJobFinishNeeded = onJobFinishNeeded;
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                BottomDialogFinishJob.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() == null) {
                dismiss();
                return;
            }
            pos = getArguments().getInt("pos", -1);
            status = getArguments().getString("status");
            paymentMethod = getArguments().getString("payment_method");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status the order moves to from the current one, or null when this sheet has no step
     * for it.
     */
    private String nextStatus() {
        if ("assigned".equals(status))
            return "pickedup";
        if ("pickedup".equals(status))
            return "delivered";
        return null;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        try {
            View myView = View.inflate(getContext(), R.layout.layout_finish_job, null);
            dialog.setContentView(myView);
            MyTextView label = myView.findViewById(R.id.finish_label);
            MyTextView info = myView.findViewById(R.id.finish_info);
            MyTextView payment = myView.findViewById(R.id.finish_payment);
            Button yes = myView.findViewById(R.id.yes);
            Button no = myView.findViewById(R.id.no);

            final String next = nextStatus();
            if ("delivered".equals(next)) {
                label.setText(R.string.finish_job_deliver_title);
                info.setText(R.string.finish_job_deliver_info);
                yes.setText(R.string.finish_job_deliver_yes);
            } else {
                label.setText(R.string.finish_job_pickup_title);
                info.setText(R.string.finish_job_pickup_info);
                yes.setText(R.string.finish_job_pickup_yes);
            }

            if (paymentMethod != null && paymentMethod.trim().length() > 0) {
                payment.setText(getString(R.string.finish_job_payment, paymentMethod));
                payment.setVisibility(View.VISIBLE);
            } else {
                payment.setVisibility(View.GONE);
            }

            yes.setOnClickListener(v -> {
                // The host asks for the delivery code where the order has one, then sends it.
                if (next != null && onJobFinishNeeded != null)
                    onJobFinishNeeded.doFinishRequest(next, null);
                dismiss();
            });
            no.setOnClickListener(v -> dismiss());

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) myView.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();

            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            finishListener = null;
            onJobFinishNeeded = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
