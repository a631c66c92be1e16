/*
 * A title-less loading dialog that shows an animated indicator. It spans the screen width, is
 * centered, fades in and out, and dims the window behind it by 0.7. The constructor flag decides
 * whether it can be cancelled.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.wang.avi.AVLoadingIndicatorView;

import driver.sanags.com.ubaar.R;

public class DialogLoading extends Dialog {

    private boolean cancelable;

    public DialogLoading(@NonNull Context context, boolean cancelable) {
        super(context, R.style.CustomDialog);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);

        init();
    }

    /**
     * Copies the current window attributes first, so only the fields set below change.
     */
    private void init() {
        AVLoadingIndicatorView  indicator = findViewById(R.id.AVLoadingIndicatorView);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.7f;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.DialogAnimationFadeInOut;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(cancelable);

        indicator.show();
    }
}
