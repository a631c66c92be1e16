/*
 * Text view that always uses the app's regular typeface from HelperFunctions.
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
public class MyTextViewRegular extends AppCompatTextView {
    public MyTextViewRegular(Context context) {
        super(context);
        setTypeface(HelperFunctions.getRegularTypeface(context));
    }

    public MyTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(HelperFunctions.getRegularTypeface(context));

    }

    public MyTextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(HelperFunctions.getRegularTypeface(context));

    }
}
