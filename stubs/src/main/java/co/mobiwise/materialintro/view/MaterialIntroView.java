// Stand-in for MaterialIntroView (not served by the registry): an overlay in the mask colour with its
// info text beside the target. A touch dismisses it (when dismissOnTouch), clicks the target (when
// performClick) and calls the listener with the usage id; a usage id is shown only once.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends FrameLayout {
    private final Activity activity;
    private final TextView info;
    private View target;
    private String usageId;
    private int delayMillis;
    private boolean dismissOnTouch, performClick;
    private MaterialIntroListener listener;

    MaterialIntroView(Activity activity) {
        super(activity);
        this.activity = activity;
        info = new TextView(activity);
        info.setTextColor(Color.WHITE);
        addView(info, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (dismissOnTouch) dismiss();
        });
    }

    private void dismiss() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        prefs().edit().putBoolean(usageId, true).apply();
        if (performClick && target != null)
            target.performClick();
        if (listener != null)
            listener.onUserClicked(usageId);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("material_intro_preferences", Activity.MODE_PRIVATE);
    }

    private void show() {
        if (target == null || prefs().getBoolean(usageId, false)) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            int[] at = new int[2];
            target.getLocationInWindow(at);
            info.setY(at[1] + target.getHeight());
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, delayMillis);
    }

    public static class Builder {
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            view = new MaterialIntroView(activity);
        }

        /**
         * Ignored in this stub, whereas the library draws an animated dot on the target when this
         * is enabled.
         */
        public Builder enableDotAnimation(boolean enable) { return this; }

        public Builder setMaskColor(int color) {
            view.setBackgroundColor(Color.argb(180, Color.red(color), Color.green(color), Color.blue(color)));
            return this;
        }

        /**
         * Ignored here, whereas the library shows an info icon beside the text when this is
         * enabled.
         */
        public Builder enableIcon(boolean enable) { return this; }

        /**
         * This setter and the next two are ignored. The overlay here is an even tint with no focus
         * cut-out, while the library shapes a cut-out around the target from these values.
         */
        public Builder setFocusGravity(FocusGravity focusGravity) { return this; }

        public Builder setFocusType(Focus focus) { return this; }

        public Builder setShape(ShapeType shape) { return this; }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        /**
         * Ignored here. The overlay appears at once, without the library's fade.
         */
        public Builder enableFadeAnimation(boolean enable) { return this; }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.info.setText(text);
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialIntroView show() {
            view.show();
            return view;
        }
    }
}
