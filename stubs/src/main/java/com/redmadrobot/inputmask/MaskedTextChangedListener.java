// Stand-in for redmadrobot InputMask (not served by the registry): applies a mask such as
// "[00] [0000]" to an EditText. Inside brackets '0' is a required digit and '9' an optional digit;
// characters outside brackets are literals that are inserted as the user types.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private final String format;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;
    private boolean editing;

    /**
     * autocomplete is ignored. A literal is shown only once a later digit exists, so "[00]-[00]"
     * with input 12 shows "12" rather than the library's autocompleted "12-".
     */
    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        this.format = format;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    /** The mask with its brackets removed and every digit slot shown as 0. */
    public String placeholder() {
        return format.replace("[", "").replace("]", "").replace('9', '0');
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editing) return;
        StringBuilder digits = new StringBuilder();
        // Only digits survive, so every slot inside brackets takes a digit, unlike the library,
        // where slots such as A or _ take letters.
        for (char c : editable.toString().toCharArray())
            if (Character.isDigit(c)) digits.append(c);
        StringBuilder shown = new StringBuilder();
        StringBuilder value = new StringBuilder();
        int next = 0;
        boolean inBlock = false, filled = true;
        for (char m : format.toCharArray()) {
            if (m == '[') { inBlock = true; continue; }
            if (m == ']') { inBlock = false; continue; }
            if (!inBlock) {
                if (next < digits.length()) shown.append(m);
                continue;
            }
            if (next < digits.length()) {
                shown.append(digits.charAt(next));
                value.append(digits.charAt(next++));
            } else if (m == '0') {
                filled = false;
            }
        }
        filled = filled && next == digits.length();
        if (!shown.toString().equals(editable.toString())) {
            editing = true;
            editable.replace(0, editable.length(), shown);
            editing = false;
        }
        if (listener != null) listener.afterTextChanged(editable);
        if (valueListener != null) valueListener.onTextChanged(filled, value.toString());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) afterTextChanged(field.getText());
    }
}
