/*
 * Radio button drawn in the bold typeface and made clickable and focusable, whose text colour
 * follows its checked state when a change listener is set.
 */
package custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import driver.sanags.com.ubaar.R;

import util.HelperFunctions;

public class MyRadioButton extends AppCompatRadioButton {
	public MyRadioButton(Context context) {
		this(context ,null);
	}

	public MyRadioButton(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);


		setClickable(true);
		setFocusable(true);
		setTypeface(HelperFunctions.getBoldTypeface(context));
	}

	/**
	 * The colour comes from the checked state at the moment the listener is set. Later check
	 * changes do not recolour the text here unless a listener is set again.
	 */
	@Override
	public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
		if(isChecked())
			this.setTextColor(getResources().getColor(R.color.colorPrimary));
		else
			this.setTextColor(getResources().getColor(R.color.vahids_gray));

		super.setOnCheckedChangeListener(listener);
	}
}
