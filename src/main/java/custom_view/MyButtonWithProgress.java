/*
 * A clickable frame that holds a text label and a loading indicator taken from an inflated layout.
 * It swaps between them with showLoading and hideLoading, and is disabled while loading. The
 * btnText, btnTextColor and btnTextSize styled attributes set the label's text, colour and size,
 * with the medium typeface applied. Every public method catches and logs its own exceptions
 * instead of throwing.
 */
package custom_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.wang.avi.AVLoadingIndicatorView;

import driver.sanags.com.ubaar.R;

import util.HelperFunctions;

public class MyButtonWithProgress extends FrameLayout {

    private final MyTextView btn;
    private final AVLoadingIndicatorView avi;

    public MyButtonWithProgress(@NonNull Context context) {
        this(context, null);
    }

    public MyButtonWithProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyButtonWithProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and added to this frame only at the end of the constructor,
        // after the attributes are applied.
        @SuppressLint("InflateParams") View rootView = inflate(context, R.layout.root_button_with_progress, null);
        setClickable(true);
        setFocusable(true);
        btn = rootView.findViewById(R.id.button);
        avi = rootView.findViewById(R.id.loading);
        // Buttons start in the normal state: text visible, indicator gone, frame enabled.
        hideLoading();

        TypedArray a = null;

        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.MyButtonWithProgress, 0, 0);
            String btnText = a.getString(R.styleable.MyButtonWithProgress_btnText);
            if (btnText != null && !btnText.isEmpty()) {
                btn.setText(btnText);
            }
            btn.setTypeface(HelperFunctions.getMediumTypeface(context));
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The first array was recycled above, so a fresh one is obtained here. It stays open
            // for the size read below and is recycled afterwards.
            a = context.obtainStyledAttributes(attrs, R.styleable.MyButtonWithProgress, 0, 0);
            @ColorInt
            int color = a.getColor(R.styleable.MyButtonWithProgress_btnTextColor, getResources().getColor(R.color.colorPrimary));
            btn.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The attribute is read in pixels and set with COMPLEX_UNIT_PX, so it is not scaled
            // twice. Values of 5 px or less, including the default 0, keep the layout's own size.
            float textSize = a.getDimensionPixelSize(R.styleable.MyButtonWithProgress_btnTextSize, 0);
            if (textSize > 5)
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        a.recycle();
        addView(rootView);
    }

    public void showLoading() {
        try {
            // INVISIBLE rather than GONE keeps the label's space, so the button does not change
            // size while the indicator shows.
            btn.setVisibility(INVISIBLE);
            avi.setVisibility(VISIBLE);
            avi.show();
            // A disabled view does not perform clicks, which blocks repeated taps until
            // hideLoading runs.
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

    public String getText() {
        try {
            return btn.getText().toString();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
        // Returns an empty string if the label could not be read.
        return "";
    }
}
