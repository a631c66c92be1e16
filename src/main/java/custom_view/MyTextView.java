/*
 * Text view in the app typeface that can underline one chosen line of its text with a dark gray
 * stroke. lineOn picks the line, and its default of -1 draws nothing.
 */
package custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import driver.sanags.com.ubaar.R;

import util.HelperFunctions;

public class MyTextView extends AppCompatTextView {
    /**
     * The paint and rect are built once in readyDraw and reused on every draw. A STROKE paint with
     * the default width of zero draws a hairline.
     */
    private Paint mPaint;
    private Rect mRect;
    private int lineOn = -1;

    public MyTextView(Context context) {
        super(context);
        setTypeface(HelperFunctions.getTypeface(context));
        readyDraw();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(HelperFunctions.getTypeface(context));
        readyDraw();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(HelperFunctions.getTypeface(context));
        readyDraw();
    }

    private void readyDraw() {
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.dark_gray));
    }

    public int getLineOn() {
        return lineOn;
    }

    /**
     * Only stores the index, so the change appears on the next draw. Indices outside 0 to
     * getLineCount()-1 draw nothing.
     */
    public void setLineOn(int lineOn) {
        this.lineOn = lineOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            // underline the line selected by lineOn, just below its baseline
            if (lineOn < getLineCount() && lineOn > -1) {
                // getLineBounds fills mRect with the line's box and returns its baseline y. The
                // stroke goes one pixel below that, and super.onDraw runs afterwards, so the text
                // paints over the line.
                int baseline = getLineBounds(lineOn, mRect);

                canvas.drawLine(mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDraw(canvas);


    }
}
