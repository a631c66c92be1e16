// Stand-in for MaterialShowcaseView (not served by the registry): a dimmed overlay over the activity
// with a text (tv_content) and a dismiss button (tv_dismiss) that closes it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import driver.sanags.com.ubaar.R;

public class MaterialShowcaseView extends FrameLayout {
    View target;
    long delay;
    Runnable onDismissed;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        AppCompatTextView content = new AppCompatTextView(activity);
        content.setId(R.id.tv_content);
        content.setTextColor(Color.WHITE);
        AppCompatTextView dismiss = new AppCompatTextView(activity);
        dismiss.setId(R.id.tv_dismiss);
        dismiss.setTextColor(Color.WHITE);
        dismiss.setOnClickListener(v -> dismiss());
        box.addView(content);
        box.addView(dismiss);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void dismiss() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        if (onDismissed != null)
            onDismissed.run();
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        /**
         * The library draws the overlay with a highlighted cutout around this target, but this
         * stub only stores it and shows a plain dimmed overlay with no highlight.
         */
        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDelay(int delay) {
            view.delay = delay;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
