/*
 * Builds a full-width, untitled dialog from the alert_dialog layout with a title, a scrollable
 * message and up to two buttons. A button whose label is null or empty has its frame hidden;
 * otherwise its click calls the OnClickListener, and nothing here dismisses the dialog, so that is
 * left to the listener. Each setup step runs in its own try block that reports to Crashlytics,
 * ignoring a failure of the logging itself, so one failing step leaves the others applied. The two
 * constructors differ only in the message type and the decor invalidate.
 */
package custom_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import driver.sanags.com.ubaar.R;

public class MyDialog extends Dialog {

    private OnClickListener listener;

    public MyDialog(Context context, final String title, final String message, final String positiveButton, final String negativeButton) {
        super(context);
        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        try {
            if (positiveButton != null && !positiveButton.isEmpty()) {
                ((MyButton) findViewById(R.id.button1)).setText(positiveButton);
                // The positive callback always receives the fixed "0" and an empty code, whatever
                // the dialog shows.
                findViewById(R.id.button1).setOnClickListener(v -> {
                    if (listener != null)
                        listener.onPositiveClicked("0", "");
                });
            } else {
                findViewById(R.id.button1_frame).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Logging is wrapped again so a Crashlytics failure cannot escape the constructor; the
            // stack trace still prints.
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
        try {
            if (negativeButton != null && !negativeButton.isEmpty()) {
                ((MyButton) findViewById(R.id.button2)).setText(negativeButton);
                findViewById(R.id.button2).setOnClickListener(v -> {
                    if (listener != null)
                        listener.onNegativeClicked();
                });
            } else {
                findViewById(R.id.button2_frame).setVisibility(View.GONE);
            }
            getWindow().getDecorView().invalidate();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }

        // ScrollingMovementMethod lets a long message scroll within its text view.
        try {
            ((MyTextView) findViewById(R.id.message)).setText(message);
            ((MyTextView) findViewById(R.id.message)).setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }

        try {
            ((MyTextViewBold) findViewById(R.id.alertTitle)).setText(title);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    /**
     * Same setup with a SpannableStringBuilder message, so its spans keep their styling; it skips
     * the decor view invalidate.
     */
    public MyDialog(Context context, final String title, final SpannableStringBuilder message, final String positiveButton, final String negativeButton) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        try {
            if (positiveButton != null && !positiveButton.isEmpty()) {
                ((MyButton) findViewById(R.id.button1)).setText(positiveButton);
                findViewById(R.id.button1).setOnClickListener(v -> {
                    if (listener != null)
                        listener.onPositiveClicked("0", "");
                });
            } else {
                findViewById(R.id.button1_frame).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
        try {
            if (negativeButton != null && !negativeButton.isEmpty()) {
                ((MyButton) findViewById(R.id.button2)).setText(negativeButton);
                findViewById(R.id.button2).setOnClickListener(v -> {
                    if (listener != null)
                        listener.onNegativeClicked();
                });
            } else {
                findViewById(R.id.button2_frame).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }

        try {
            ((MyTextView) findViewById(R.id.message)).setText(message);
            ((MyTextView) findViewById(R.id.message)).setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }

        try {
            ((MyTextViewBold) findViewById(R.id.alertTitle)).setText(title);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    /**
     * May be set after construction because the click lambdas read the field at click time.
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only positive line values are forwarded; zero or negative leaves the message as is.
     */
    public void needsLineOn(int line) {
        if (line > 0)
            ((MyTextView) findViewById(R.id.message)).setLineOn(line);

    }

    public interface OnClickListener {
        void onPositiveClicked(String s, String code);

        void onNegativeClicked();
    }

    /**
     * Drops the listener when state is saved, so later clicks do nothing until setListener is
     * called again.
     */
    @Override
    public Bundle onSaveInstanceState() {
        try {
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onSaveInstanceState();
    }
}
