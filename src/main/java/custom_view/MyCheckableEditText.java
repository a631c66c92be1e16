/*
 * Wraps an EditText, a check icon and an optional label in an inflated frame, and validates input
 * by a numeric validationType. The constructor reads the mce_ attributes, configures the field,
 * then calls adjustValidationType, which sets filters or input types and attaches text watchers.
 * Those watchers call setValid, which swaps the icon, may fade it in, and reports validity and
 * text to the OnInputChangedListener. Focus changes swap the frame background and are reported to
 * the same listener. adjustValidationType applies the new type's settings without explicitly
 * resetting the previous type's.
 */
package custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.redmadrobot.inputmask.MaskedTextChangedListener;

import driver.sanags.com.ubaar.R;

import java.util.Locale;

import util.HelperFunctions;

public class MyCheckableEditText extends FrameLayout implements View.OnFocusChangeListener {
    private EditText edit;
    private ImageView check;
    private MyTextView tag;
    private FrameLayout root_frame;
    public interface OnInputChangedListener {
        void onGetFocus(boolean success);

        void onInputChanged(boolean result, String text);
    }
    /**
     * Accepts an insertion only if the whole source, not just its start..end slice, is at most 300
     * characters drawn from the listed code point ranges plus the characters of the trailing
     * literal. Otherwise it returns an empty string, which drops the insertion. Returning null
     * keeps the source as is, so a null source passes. The character set is rebuilt on every call.
     */
    public static InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        String arabicChars = "";

        // Arabic range 1
        for (int x = 0x0600; x < 0x0700; x++) {
            arabicChars = arabicChars.concat(Character.toString((char) x));
        }

        // Arabic range 2
        for (int x = 0xFB50; x < 0xFE00; x++) {
            arabicChars = arabicChars.concat(Character.toString((char) x));
        }

        for (int x = 0xFE70; x < 0xFF00; x++) {
            arabicChars = arabicChars.concat(Character.toString((char) x));
        }

        arabicChars = arabicChars.concat("  ");
        if (source != null && !source.toString().matches(String.format(Locale.US, "[%s]{0,300}", arabicChars))) {
            return "";
        }
        return null;
    };
    /**
     * Selects the rules: 0 checksum code, 1 eleven characters starting 09, 2 exactly seven
     * characters, 3 text longer than two characters, 4 non-focusable click-through, 5 amount
     * reformatted by MoneySeparator, 6 masked 24-digit input. Defaults to 0.
     */
    private int validationType = 0;
    private OnInputChangedListener listener;
    private TextWatcher validation;

    public MyCheckableEditText(Context context) {
        this(context, null);
    }

    public MyCheckableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCheckableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 means the attribute is absent; otherwise the size is already in pixels, hence
        // COMPLEX_UNIT_PX below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCheckableEditText);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.MyCheckableEditText_mce_textSize, -1);
        String text = typedArray.getString(R.styleable.MyCheckableEditText_mce_text);
        String gravity = typedArray.getString(R.styleable.MyCheckableEditText_mce_gravity);
        String tag = typedArray.getString(R.styleable.MyCheckableEditText_mce_tag);
        String hint = typedArray.getString(R.styleable.MyCheckableEditText_mce_hint);
        validationType = typedArray.getInt(R.styleable.MyCheckableEditText_mce_validationType, 0);
        typedArray.recycle();
        View root = View.inflate(context, R.layout.root_edittext, null);
        root_frame = root.findViewById(R.id.root_frame);
        check = root.findViewById(R.id.check);
        // The label view must be found before setTag runs; a String argument resolves to the
        // setTag(CharSequence) overload below, which sets the label rather than the View tag.
        this.tag = root.findViewById(R.id.edit_tag);
        setTag(tag);
        edit = root.findViewById(R.id.edit);
        edit.setHint(hint);
        edit.setTypeface(getTypeface());
        edit.setText(text);
        if (textSize != -1) {
            edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        edit.setOnFocusChangeListener(this);

        // A missing mce_gravity leaves gravity null, so the switch throws NullPointerException,
        // which the catch absorbs; unknown strings match no case. Right alignment sets a 5 dp
        // right padding and zeroes the other three.
        try {
            switch (gravity) {
                case "right":
                    edit.setGravity(Gravity.RIGHT);
                    edit.setPadding(0, 0, HelperFunctions.convertDpToPixel(5), 0);
                    edit.requestLayout();
                    break;
                case "left":
                    edit.setGravity(Gravity.LEFT);
                    edit.requestLayout();
                    break;
                case "center":
                    edit.setGravity(Gravity.CENTER);
                    edit.requestLayout();
                    break;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // edit.setText ran before this, so the initial mce_text passes through neither the filters
        // nor the validation watcher, and the icon and listener reflect it only after the next
        // edit.
        adjustValidationType();

        addView(root);
    }

    /**
     * Any character other than a digit, or any length other than 10, makes the code invalid. The first nine digits are weighted 10 down to 2 and summed mod 11. The last
     * digit must equal the remainder when that is below 2, otherwise 11 minus the remainder.
     * Example: 1234567891 sums to 210, 210 % 11 = 1, the check digit is 1, so it is valid.
     */
    private boolean isValidMelliCode(String input) {
        boolean result = false;
        if (input != null)
            if (input.length() == 10 && TextUtils.isDigitsOnly(input)) {
                char[] digits = input.toCharArray();
                int checkDigit = Integer.parseInt(String.valueOf(digits[9]));
                int sum = 0;
                for (int i = 0; i <= digits.length - 2; i++) {
                    sum += Integer.parseInt(String.valueOf(digits[i])) * (10 - i);
                }
                sum %= 11;
                // Remainder 0 or 1 must equal the check digit; otherwise the check digit must be
                // 11 minus the remainder. Example: a weighted sum of 24 leaves 2, so the last
                // digit must be 9. For remainders below 2 the second test wants 10 or 11, which
                // one digit never equals.
                if (    (sum < 2 && sum == checkDigit) ||
                        (checkDigit == 11 - sum))
                    result = true;

            }
        return result;
    }

    public void setListener(OnInputChangedListener onInputChanged) {
        this.listener = onInputChanged;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Type 4 always shows the focused background, but the listener still hears each change.
        // For type 6 the mask listener replaces this one, so this method stops being called.
        if (validationType != 4)
            root_frame.setBackgroundResource(hasFocus ? R.drawable.focused_edittext : R.drawable.not_focused_edittext);
        else
            root_frame.setBackgroundResource(R.drawable.focused_edittext);
        if (listener != null) {
            listener.onGetFocus(hasFocus);
        }
    }

    public void selectAll() {
        try {
            edit.requestFocus();
            edit.setSelection(0, edit.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setError(String error) {
        edit.setError(error);
    }

    public void selectField() {
        edit.requestFocus();
    }

    /**
     * Rebuilds the whole text rather than inserting at the cursor, so filters still cap it: with
     * type 0 and ten characters, the appended eleventh is trimmed by the LengthFilter.
     */
    public void append(char num) {
        edit.setText(String.format(Locale.US, "%s%s", getText(), String.valueOf(num)));
    }

    public void setGravity(String gravity) {
        try {
            switch (gravity) {
                case "right":
                    edit.setGravity(Gravity.RIGHT);
                    edit.setPadding(0, 0, HelperFunctions.convertDpToPixel(5), 0);
                    edit.requestLayout();
                    break;
                case "left":
                    edit.setGravity(Gravity.LEFT);
                    edit.requestLayout();
                    break;
                case "center":
                    edit.setGravity(Gravity.CENTER);
                    edit.requestLayout();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Typeface getTypeface() {
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSans_Regular.ttf");
    }


    /**
     * The fade-in runs only for valid input with a type below 3 or equal to 4, so types 3, 5 and 6
     * show the check without it. Going invalid does not reset alpha. The listener gets validity
     * and the current text on every call.
     */
    private void setValid(boolean valid) {
        if (valid) {
            check.setImageResource(R.drawable.check_on);
            if (validationType < 3 || validationType == 4)
                startAlphaAnimation();
        } else {
            check.setImageResource(R.drawable.check_off);
        }
        if (listener != null) {
            listener.onInputChanged(valid, edit.getText().toString());
        }
    }

    private void startAlphaAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(animation -> check.setAlpha((Float) animation.getAnimatedValue()));
        valueAnimator.start();
    }

    public String getText() {
        return edit.getText().toString();
    }

    public void setText(String text) {
        edit.setText(text);
        edit.invalidate();
    }

    public void setText(SpannableString text) {
        edit.setText(text);
        edit.invalidate();
    }

    /**
     * Forces the hint color to primaryText, overriding any hint color from the layout.
     */
    public void setHint(String hint) {
        edit.setHintTextColor(getResources().getColor(R.color.primaryText));
        edit.setHint(hint);
        edit.invalidate();
    }

    public void setHint(SpannableString hint) {
        edit.setHintTextColor(getResources().getColor(R.color.primaryText));
        edit.setHint(hint);
        edit.invalidate();
    }

    public void setSelection(int length) {
        edit.setSelection(length);
    }

    public void setGravity(int gravity) {
        edit.setGravity(gravity);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        edit.addTextChangedListener(textWatcher);
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        edit.removeTextChangedListener(textWatcher);
    }

    public void setError(CharSequence error) {
        edit.setError(error);
    }

    public void setTag(CharSequence tag) {
        try {
            if (tag != null && tag.length() > 0) {
                this.tag.setText(tag);
                this.tag.setVisibility(VISIBLE);
            } else {
                this.tag.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setValidationType(int type) {
        this.validationType = type;
        adjustValidationType();
    }

    /**
     * Watchers added here stay attached. They read validationType at each edit, so later calls
     * only change which branch they take; the validity watcher is added only once.
     */
    public void adjustValidationType() {
        // Each setFilters call replaces the whole array, so an earlier length cap is dropped;
        // types 4 and 6 call no setFilters and keep the previous ones.
        if (validationType == 0) //MelliCode
        {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (validationType == 1) //Mobile
        {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (validationType == 2)
        {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else if (validationType == 3) //Normal Text
        {
            edit.setFilters(new InputFilter[]{});
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        } else if (validationType == 4) //Disable
        {
            // Field and frame become unfocusable and forward taps to this view's performClick, so
            // a click listener on the custom view handles them; nothing here makes them focusable
            // again.
            edit.setFocusable(false);
            edit.setCursorVisible(false);
            edit.setOnClickListener(v -> {
                performClick();
            });
            root_frame.setFocusable(false);
            root_frame.setOnClickListener((v -> {
                performClick();
            }));
        } else if (validationType == 5) //MoneySeparator
        {
            // Caps length at 10 characters, separators included. Each call with type 5 attaches
            // another money watcher, and none is ever removed.
            edit.setGravity(Gravity.CENTER);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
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
                        if (validationType != 2) {
                            if (s.length() > 0 && (s.length() < 11)) {
                                // Removes itself so its own setText does not re-enter this method,
                                // then re-adds itself; the cursor jumps to the end. Text with no
                                // digits left makes Long.valueOf throw NumberFormatException,
                                // which the catch absorbs, leaving the text unformatted.
                                edit.removeTextChangedListener(this);
                                edit.setText(HelperFunctions.MoneySeparator(Long.valueOf(s.toString().replaceAll("[^0-9]", ""))));
                                edit.setSelection(edit.getText().length());
                                edit.addTextChangedListener(this);
                            }
                        }
                        if (s.length() == 10) {
                            HelperFunctions.hideKeyboard(getContext(), edit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (validationType == 6)
        {
            // The raw input type asks for a numeric keyboard while the text key listener set just
            // before stays, so the spaces the mask inserts are accepted.
            edit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            edit.setInputType(InputType.TYPE_CLASS_TEXT);
            edit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            // Groups of 2, 4, 4, 4, 4, 4 and 2 digits, 24 in all, plus 6 spaces give 30
            // characters. Validity comes from the callback's isSuccess, since the shared watcher
            // is not attached for this type.
            final MaskedTextChangedListener listener = new MaskedTextChangedListener(
                    "[00] [0000] [0000] [0000] [0000] [0000] [00]",
                    false,
                    edit,
                    null,
                    (MaskedTextChangedListener.ValueListener) (isSuccess, value) -> {
                        setValid(isSuccess);
                    }
            );
            edit.addTextChangedListener(listener);
            // Replaces the constructor's focus listener, so onFocusChange no longer changes the
            // background or calls onGetFocus for this field; the next setHint then overrides the
            // placeholder.
            edit.setOnFocusChangeListener(listener);
            edit.setHint(listener.placeholder());
            edit.setHint("-- ---- ---- ---- ---- ---- --");
        }
        // Added at most once and not while the type is 6; a view that starts as 6 gets it when
        // switched away. Switching to 6 later leaves it attached, matching no branch.
        if (validationType != 6 && validation == null) {
            edit.addTextChangedListener(validation = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged runs before afterTextChanged watchers; for type 5 the money
                    // watcher's setText fires this again, so the last result judges the formatted
                    // text.
                    if (validationType == 0) {
                        setValid(isValidMelliCode(s.toString()));
                    } else if (validationType == 1) {
                        setValid(s.length() == 11 && s.toString().startsWith("09"));
                    } else if (validationType == 2) {
                        setValid(s.length() == 7);
                    } else if (validationType == 3) {
                        setValid(s.length() > 2);
                    } else if (validationType == 4) {
                        try {
                            // Valid whenever the fixed literal is absent, including for empty
                            // text.
                            setValid(!s.toString().contains("انتخـاب"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (validationType == 5) {
                        // Separators inserted by the money watcher count toward the 5.
                        setValid(s.length() >= 5);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
