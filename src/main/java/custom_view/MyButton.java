/*
 * A button that sets the typeface from HelperFunctions in each constructor, so buttons created in
 * code and those inflated from XML share the same font.
 */
package custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import util.HelperFunctions;

public class MyButton extends AppCompatButton {
    public MyButton(Context context) {
        super(context);
        setTypeface(HelperFunctions.getTypeface(context));
    }

    public MyButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(HelperFunctions.getTypeface(context));
    }

    public MyButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(HelperFunctions.getTypeface(context));
    }
}
