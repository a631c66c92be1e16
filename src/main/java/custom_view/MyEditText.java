/*
 * Applies the HelperFunctions typeface in every constructor after the superclass call, so it
 * replaces any typeface from XML attributes, whichever constructor the inflater or code uses.
 */
package custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import util.HelperFunctions;

public class MyEditText extends AppCompatEditText {
    public MyEditText(final Context context) {
        super(context);
        setTypeface(HelperFunctions.getTypeface(context));
    }

    public MyEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setTypeface(HelperFunctions.getTypeface(context));
    }

    public MyEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(HelperFunctions.getTypeface(context));
    }
}
