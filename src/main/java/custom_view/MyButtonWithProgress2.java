/*
 * A frame holding a text label and a loading indicator from the arrow button layout, with
 * showLoading and hideLoading swapping between them and disabling the frame while loading. Only
 * the btnText styled attribute is read. Unlike MyButtonWithProgress, it sets neither typeface,
 * colour nor size, and it has no getText. Every public method catches and logs its own exceptions.
 */
package custom_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.wang.avi.AVLoadingIndicatorView;

import driver.sanags.com.ubaar.R;

public class MyButtonWithProgress2 extends FrameLayout {

    private final MyTextView btn;
    private final AVLoadingIndicatorView avi;

    public MyButtonWithProgress2(@NonNull Context context) {
        this(context, null);
    }

    public MyButtonWithProgress2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyButtonWithProgress2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        @SuppressLint("InflateParams") View rootView = inflate(context, R.layout.root_arrow_button, null);
        btn = rootView.findViewById(R.id.text);
        avi = rootView.findViewById(R.id.loading);
        // Called before the attributes are read, so each instance starts with its text visible and
        // the indicator gone.
        hideLoading();

        // Unlike the constructor of MyButtonWithProgress, this attribute read is not wrapped in
        // try, so a failure here propagates to whoever inflates the view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyButtonWithProgress2, 0, 0);
        String btnText = a.getString(R.styleable.MyButtonWithProgress2_btnText);
        if (btnText != null && !btnText.isEmpty()) {
            btn.setText(btnText);
        }
        a.recycle();
        addView(rootView);
    }

    public void showLoading() {
        try {
            // INVISIBLE keeps the label's space, so the frame does not resize while the indicator
            // is shown.
            btn.setVisibility(INVISIBLE);
            avi.setVisibility(VISIBLE);
            avi.show();
            setEnabled(false);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            btn.setVisibility(VISIBLE);
            avi.setVisibility(GONE);
            avi.hide();
            setEnabled(true);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void setText(String text) {
        try {
            btn.setText(text);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }
}
