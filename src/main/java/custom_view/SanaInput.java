package custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import driver.sanags.com.ubaar.R;

import util.HelperFunctions;

/**
 * Money input: digits only, shown thousand-separated as they are typed (as MyCheckableEditText's
 * money mode does), with an error line under the field. The hint comes from android:hint.
 */
public class SanaInput extends LinearLayout {

    private MyEditText edit;
    private MyTextView error;

    public SanaInput(Context context) {
        this(context, null);
    }

    public SanaInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SanaInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = typedArray.getText(0);
        typedArray.recycle();

        View root = View.inflate(context, R.layout.root_sana_input, null);
        edit = root.findViewById(R.id.sana_edit);
        error = root.findViewById(R.id.sana_error);
        if (hint != null)
            edit.setHint(hint);
        // Nine digits with their separators: "999,999,999" still fits an int.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    error.setVisibility(GONE);
                    String digits = s.toString().replaceAll("[^0-9]", "");
                    String formatted = digits.isEmpty() ? "" : HelperFunctions.MoneySeparator(Long.valueOf(digits));
                    if (!formatted.equals(s.toString())) {
                        // Detached while the text is rewritten so this setText does not re-enter.
                        edit.removeTextChangedListener(this);
                        edit.setText(formatted);
                        edit.setSelection(edit.getText().length());
                        edit.addTextChangedListener(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A value is valid when it is a whole amount above zero. Otherwise errorMessage is shown under
     * the field and false is returned.
     */
    public boolean validate(String errorMessage) {
        String digits = getValue().replaceAll("[^0-9]", "");
        boolean valid = false;
        try {
            valid = !digits.isEmpty() && Integer.parseInt(digits) > 0;
        } catch (NumberFormatException ignored) {
        }
        if (valid) {
            error.setVisibility(GONE);
        } else {
            error.setText(errorMessage);
            error.setVisibility(VISIBLE);
            edit.requestFocus();
        }
        return valid;
    }

    /**
     * The text as shown, thousand-separated with ",", e.g. "1,250,000".
     */
    public String getValue() {
        return edit.getText() == null ? "" : edit.getText().toString();
    }
}
