/*
 * Collects a suggested price and a comment and hands them to a MyDialog.OnClickListener supplied
 * through setListener. The confirm button validates the price input first; only when it passes and
 * a listener is set are the price value and comment text passed on and the dialog dismissed. The
 * close button reports a negative click when a listener exists and always dismisses. The class
 * also implements the same listener interface and relays those calls to the held listener. onStart
 * gives the window wrap-content size and a transparent background behind a rounded root view.
 */
package fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import custom_view.MyDialog;
import custom_view.MyEditText;
import custom_view.SanaInput;

import io.callavan.sdk.R;

public class SuggestPriceDialog extends DialogFragment implements MyDialog.OnClickListener {

    /**
     * A plain field, so a fragment instance recreated by the system has no listener until
     * setListener is called again.
     */
    private MyDialog.OnClickListener listener;

    public MyDialog.OnClickListener getListener() {
        return listener;
    }

    public void setListener(MyDialog.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Relays to the held listener; with none set, the call is ignored.
     */
    @Override
    public void onPositiveClicked(String suggestedPrice, String comment) {
        if (listener != null) {
            listener.onPositiveClicked(suggestedPrice, comment);
        }
    }

    @Override
    public void onNegativeClicked() {
        if (listener != null) {
            listener.onNegativeClicked();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(driver.sanags.com.ubaar.R.layout.bottom_sheet_suggest_price,
                container, false);
        view.findViewById(com.sanags.ubaar.driverapp.R.id.close_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClicked();
            }
            dismiss();
        });
        // The layout's call_support button is always hidden in this dialog.
        view.findViewById(com.sanags.ubaar.driverapp.R.id.call_support).setVisibility(View.GONE);
        view.findViewById(com.sanags.ubaar.driverapp.R.id.i_will_do).setOnClickListener(v -> {
            SanaInput suggestPrice = view.findViewById(driver.sanags.com.ubaar.R.id.suggestedPriceInput);
            // An invalid price stops here: nothing is reported and the dialog stays open.
            if (suggestPrice.validate("قیمت پیشنهادی معتبر نیست!")) {
                MyEditText quoteComment = view.findViewById(driver.sanags.com.ubaar.R.id.quoteComment);
                // With a valid price but no listener, nothing is reported and the dialog stays
                // open.
                if (listener != null) {
                    // String.valueOf turns a null text into the string "null" instead of throwing.
                    listener.onPositiveClicked(suggestPrice.getValue(), String.valueOf(quoteComment.getText()));
                    dismiss();
                }
            }

        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                // If the window has no view with id snooze_root_view, the exception is caught and
                // the transparent window background on the next line is not applied.
                dialog.getWindow().findViewById(driver.sanags.com.ubaar.R.id.snooze_root_view).setBackgroundDrawable(this.getContext().getResources().getDrawable(driver.sanags.com.ubaar.R.drawable.round_white_basic));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
