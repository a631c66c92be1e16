/*
 * RelativeLayout that inflates two_part_text_view and keeps its key and value MyTextView children
 * in public fields. It applies a text colour or size to both labels at once.
 */
package custom_view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import driver.sanags.com.ubaar.R;

import util.HelperFunctions;

public class TwoPartTextView extends RelativeLayout {
    public MyTextView key;
    public MyTextView value;
    private int lineOn = -1;


    public TwoPartTextView(Context context) {
        super(context);
        init();
    }

    public TwoPartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TwoPartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * The layout is inflated without a parent, so its root drops its own layout params and addView
     * gives it this layout's defaults. Every constructor calls init, and calling it again would
     * add a second copy and repoint key and value.
     */
    public void init() {

        View view = View.inflate(getContext(), R.layout.two_part_text_view, null);

        key = view.findViewById(R.id.key);
        value = view.findViewById(R.id.value);

        key.setTypeface(HelperFunctions.getTypeface(getContext()));
        value.setTypeface(HelperFunctions.getTypeface(getContext()));

        addView(view);

    }

    /**
     * Takes a colour resource id, not a colour value. An unknown id is caught and printed, and if
     * key fails first, neither label changes.
     */
    public void setTextColor(int colorId) {

        try {
            key.setTextColor(getResources().getColor(colorId));
            value.setTextColor(getResources().getColor(colorId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * The size is in sp and applies to both labels.
     */
    public void setTextSize(int size) {
        try {
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
