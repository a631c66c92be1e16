/*
 * Numeric EditText that paints its own fixed row of five underlined slots instead of the platform
 * text. init limits input to at most five digits and sets up the digit paint. onDraw then computes
 * a centred start x and, for each slot, draws an underline coloured by whether the slot is filled,
 * with the slot's digit centred above it.
 */
package custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import driver.sanags.com.ubaar.R;

import util.HelperFunctions;

/**
 * EditText that draws up to five underlined digit slots itself. init, run by every constructor,
 * removes the default background.
 */
public class MyPinEntryEditText extends AppCompatEditText {

	Paint linePaint;
	TextPaint textPaint;

	float mSpace = HelperFunctions.convertDpToPixel(24); //24 dp, space between the lines
	float mCharSize = HelperFunctions.convertDpToPixel(36); //36 dp
	float mNumChars = 5;
	float mLineSpacing = HelperFunctions.convertDpToPixel(24); //24 dp, space between line and character

	final int maxLength = 5;

	/**
	 * Sized to maxLength; the length filter also applies to setText, so the text never exceeds
	 * five characters and getTextWidths in onDraw stays within this array.
	 */
	float[] textWidths = new float[maxLength];
	float[] textHeights = new float[maxLength];

////////////////////////////////////////////////////////////////////////////////////////////////
//// Constructor
////////////////////////////////////////////////////////////////////////////////////////////////

	public MyPinEntryEditText(Context context) {
		super(context);
		init(context, null);
	}

	public MyPinEntryEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MyPinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

////////////////////////////////////////////////////////////////////////////////////////////////
//// INIT
////////////////////////////////////////////////////////////////////////////////////////////////

	private void init(Context context, AttributeSet attrs) {

		//Disable copy paste
		setBackgroundResource(0);
		setTextIsSelectable(false);
		setCursorVisible(false);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		// DigitsKeyListener accepts only digit keys, adding to the numeric input type.
		setKeyListener(DigitsKeyListener.getInstance());
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);

		textPaint.setColor(getResources().getColor(R.color.colorPrimary));
		textPaint.setTextSize(HelperFunctions.convertDpToPixel(36));
		textPaint.setTypeface(HelperFunctions.getBoldTypeface(context));
	}

	/**
	 * super.onDraw is never called, so the EditText's own text rendering is skipped and only what
	 * this method paints is shown.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Editable text = getText();
		int textLength = text.length();

		textPaint.getTextWidths(text, 0, textLength, textWidths);

		// With the set sizes the offset is 36 × 2.5 + 24 × 2 = 138 dp. That is half of the 276 dp
		// spanned by five 36 dp slots and four 24 dp gaps, so the row is centred.
		int startX = getWidth() / 2 - Math.round((mCharSize * 2.5f + mLineSpacing * 2));
		// The underlines start on the bottom padding line and extend 2 dp into the padding.
		int bottom = getHeight() - getPaddingBottom();

		for (int i=0; i<mNumChars; i++){

			if (i < textLength) linePaint.setColor(getResources().getColor(R.color.colorPrimary));
			else linePaint.setColor(getResources().getColor(R.color.dest_color));

			canvas.drawRect(startX, bottom, startX + mCharSize, bottom + HelperFunctions.convertDpToPixel(2), linePaint);
			// Each digit is centred in its 36 dp slot by its measured width, with its baseline
			// mLineSpacing (24 dp) above the underline.
			if (text.length() > i) canvas.drawText(text, i, i +1, startX + mCharSize/2 - textWidths[i]/2, bottom - mLineSpacing, textPaint);

			// With the 24 dp mSpace, each slot starts 60 dp after the previous one; a negative
			// mSpace spaces the slots by two slot widths instead.
			if(mSpace < 0) startX += mCharSize * 2;
			else startX += mCharSize + mSpace;

		}
	}

}
