/*
 * Splits a plate number into three EditTexts of 2, 3 and 2 characters and guides typing through
 * them. Focus listeners record the active field and report its value. Text watchers report every
 * change, move focus to the next field once the current one is full, and hide the keyboard when
 * the last one is. After each change, checkState tells the listener whether all three are
 * complete. selectField and getSelectedChild let callers move focus and read the active field.
 */
package custom_view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;

import driver.sanags.com.ubaar.R;

import util.HelperFunctions;

public class MyPlateInput extends FrameLayout{

    /**
     * Holds 1 to 3 for the field that last gained focus and -1 before any has; it is not reset
     * when focus leaves.
     */
    private int selectedChild;

    private EditText txt1,txt2,txt3;
    private RelativeLayout txt1LR;

    /**
     * Read on every focus and text event; while it is null, onSectionSelected calls are skipped.
     */
    private OnSectionFocusedListener listener;
    public interface OnSectionFocusedListener{
        void onSectionSelected(int section_number, String value);
        void finishedEditing(boolean result);
    }

    public MyPlateInput(@NonNull Context context)
    {
        this(context,null);
    }

    public MyPlateInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPlateInput(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        selectedChild = -1;
        View rootView = inflate(context, R.layout.root_plate_input, null);

        txt1 = rootView.findViewById(R.id.txt1);
        txt2 = rootView.findViewById(R.id.txt2);
        txt3 = rootView.findViewById(R.id.txt3);
        txt1LR = rootView.findViewById(R.id.lr_txt1);

        // Each call loads the font asset again, so the three fields get separate Typeface objects.
        txt1.setTypeface(getIranSansTypeface());
        txt2.setTypeface(getIranSansTypeface());
        txt3.setTypeface(getIranSansTypeface());

        // These limits match the lengths that the watchers and checkState treat as full: 2, 3 and
        // 2 characters.
        txt1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        txt2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        txt3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        txt1.setOnFocusChangeListener(((view, hasFocus) -> {
            if(hasFocus)
            {
                selectedChild = 1;
                if(listener!=null)
                    listener.onSectionSelected(1,txt1.getText().toString());
                // Only the first field swaps its container's background on focus; the other two
                // leave theirs unchanged.
                txt1LR.setBackgroundResource(R.drawable.focused_edittext);
            }
            else {
                txt1LR.setBackgroundResource(R.drawable.not_focused_edittext);
            }
        }));
        txt2.setOnFocusChangeListener(((view, hasFocus) -> {
            if(hasFocus)
            {
                selectedChild = 2;
                if(listener!=null)
                    listener.onSectionSelected(2,txt2.getText().toString());
            }
        }));
        txt3.setOnFocusChangeListener(((view, hasFocus) -> {
            if(hasFocus)
            {
                selectedChild = 3;
                if(listener!=null)
                    listener.onSectionSelected(3,txt3.getText().toString());
            }
        }));

        txt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every keystroke, so the listener sees partial values such as "1" before
                // "12".
                if(listener!=null)
                    listener.onSectionSelected(1,txt1.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                // Any edit that leaves two characters moves on, including replacing one digit of a
                // full field. requestFocus fires txt2's focus listener, so selectedChild becomes 2
                // and onSectionSelected(2, …) is sent before checkState runs.
                if(editable.length() ==2)
                {
                    txt2.requestFocus();
                    // Selecting all of txt2's text lets the next keystrokes overwrite it.
                    txt2.setSelection(0,txt2.getText().length());
                }
                    checkState();
                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Exception ignored) {
                    }
                    e.printStackTrace();
                }
            }
        });
        txt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(listener!=null)
                    listener.onSectionSelected(2,txt2.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                if(editable.length() ==3)
                {
                    txt3.requestFocus();
                    txt3.setSelection(0,txt3.getText().length());
                }
                    checkState();
                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Exception ignored) {
                    }
                    e.printStackTrace();
                }
            }
        });
        txt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(listener!=null)
                    listener.onSectionSelected(3,txt3.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() == 2)
                {
                    // The last field moves focus nowhere; filling it only hides the keyboard.
                    HelperFunctions.hideKeyboard(context,txt3.getRootView());
                }
                    checkState();
            }
        });
        addView(rootView);
    }

    /**
     * Reports true only when the fields hold exactly 2, 3 and 2 characters, e.g. "12", "345",
     * "67"; otherwise it reports false, so the listener hears false after every incomplete edit.
     * Exceptions, including any thrown by the listener, are logged and not rethrown.
     */
    private void checkState() {
        try {
            if(txt1.length() == 2 && txt2.length() == 3 && txt3.length() == 2)
            {
                listener.finishedEditing(true);
            }
            else
            {
                listener.finishedEditing(false);
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
    }

    private Typeface getIranSansTypeface()
    {
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSans_Medium.ttf");
    }

    /**
     * Indexes other than 1 to 3 do nothing. Focusing a field fires its focus listener, which
     * updates selectedChild and sends onSectionSelected.
     */
    public void selectField(int index)
    {
        try {
            switch (index) {
                case 1:
                    txt1.requestFocus();
                    txt1.setSelection(0, txt1.getText().length());
                    break;
                case 2:
                    txt2.requestFocus();
                    txt2.setSelection(0, txt2.getText().length());
                    break;
                case 3:
                    txt3.requestFocus();
                    txt3.setSelection(0, txt3.getText().length());
                    break;
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns null until some field has gained focus.
     */
    public EditText getSelectedChild()
    {
        switch (selectedChild)
        {
            case 1:
                return txt1;
            case 2:
                return txt2;
            case 3:
                return txt3;
        }
        return null;
    }

    public void setListener(OnSectionFocusedListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
