/*
 * Text view that always uses the app's medium typeface from HelperFunctions.
 */
package custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import util.HelperFunctions;

/**
 * Each constructor calls super first and then sets the typeface, overriding any typeface set by
 * XML attributes or a style.
 */
public class MyTextViewMedium extends AppCompatTextView {
    public MyTextViewMedium(Context context) {
        super(context);
        setTypeface(HelperFunctions.getMediumTypeface(context));
    }

    public MyTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(HelperFunctions.getMediumTypeface(context));
    }

    public MyTextViewMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(HelperFunctions.getMediumTypeface(context));
    }
}
