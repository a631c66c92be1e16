/*
 * Shows a tappable row with a label and a check icon that toggles a boolean state. Each tap flips
 * the state and calls setValid, which stores it, notifies the checkedState listener and restyles
 * icon, font, color and background, fading in icon and row when checked. setValid also serves
 * changes made from code, and it calls the listener without a null check, so setCheckListener must
 * run before the first tap or setValid call.
 */
package custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import driver.sanags.com.ubaar.R;

import util.HelperFunctions;

public class MyCheckableType extends FrameLayout {

    public interface checkedState {
        public void checked(boolean checked);
    }

    private checkedState listener;
    private MyTextView textValue;
    private ImageView check;
    private RelativeLayout mainPart;
    /**
     * Starts unchecked; no row styling is applied until setValid first runs.
     */
    private boolean state = false;

    public MyCheckableType(Context context) {
        this(context, null);
    }

    public MyCheckableType(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCheckableType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shares the MyCheckableEditText styleable for the label text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCheckableEditText);
        String text = typedArray.getString(R.styleable.MyCheckableEditText_mce_text);
        typedArray.recycle();
        View root = View.inflate(context, R.layout.item_type, null);
        textValue = root.findViewById(R.id.type_text);
        check = root.findViewById(R.id.type_select);
        mainPart = root.findViewById(R.id.main_part);
        // getState is read before setValid, which then stores the flipped value itself.
        root.setOnClickListener(v -> {
            state = !getState();
            setValid(state);
        });
        textValue.setText(text);
        addView(root);
    }

    public boolean getState() {
        return state;
    }

    /**
     * Sets the state and restyles the row, whether the change came from a tap or from code.
     */
    public void setValid(boolean valid) {
        if (valid) {
            state = true;
            listener.checked(true);
            check.setImageResource(R.drawable.check_on);

            textValue.setTypeface(HelperFunctions.getBoldTypeface(getContext()));
            textValue.setTextColor(getResources().getColor(R.color.colorPrimary));
            mainPart.setBackgroundResource(R.drawable.round_frame_type_selected);
            startAlphaAnimation();
        } else {
            // Unlike the checked branch, the listener runs before state is cleared, so a listener
            // calling getState here still sees true. setImageResource(0) clears the icon.
            listener.checked(false);
            state = false;
            check.setImageResource(0);

            textValue.setTypeface(HelperFunctions.getTypeface(getContext()));
            textValue.setTextColor(getResources().getColor(R.color.primaryText));
            mainPart.setBackgroundResource(R.drawable.round_frame_type);
        }
    }

    public void setCheckListener(checkedState listener) {
        this.listener = listener;
    }

    /**
     * Fades both the icon and the whole row from 0 to 1 alpha on each check.
     */
    private void startAlphaAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(animation -> {
            check.setAlpha((Float) animation.getAnimatedValue());
            mainPart.setAlpha((Float) animation.getAnimatedValue());
        });
        valueAnimator.start();
    }
}
