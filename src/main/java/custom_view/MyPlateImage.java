/*
 * Shows a plate picture with three text sections and slides an ImageView sideways to mark the
 * active section. startAnimation animates the image's translationX from the last target to the
 * margin of the chosen section. setText fills one section, and getText joins all three into one
 * formatted string.
 */
package custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import driver.sanags.com.ubaar.R;

import java.util.Locale;

public class MyPlateImage extends FrameLayout {

    /**
     * Translation targets in dp for sections 1, 2 and 3; dpToPx turns them into pixels whenever
     * they are used.
     */
    private final int MARGIN1 = 167;
    private final int MARGIN2 = 109;
    private final int MARGIN3 = 33;

    private int currentX;

    private TextView text1 , text2 , text3;
    private ImageView img;

    public MyPlateImage(@NonNull Context context)
    {
        this(context,null);
    }

    public MyPlateImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPlateImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        View rootView = inflate(context, R.layout.root_plate_image, null);

        text1 = rootView.findViewById(R.id.txt1);
        text2 = rootView.findViewById(R.id.txt2);
        text3 = rootView.findViewById(R.id.txt3);
        img = rootView.findViewById(R.id.img);
        // The image is taken to start at section 1. currentX must always hold the last target.
        currentX = dpToPx(MARGIN1);

        addView(rootView);
    }

    public void startAnimation(int index)
    {
        // Any index other than 1, 2 or 3 leaves toX at 0, which slides the image back to no
        // translation.
        int toX = 0;
        if(index == 1)
            toX = dpToPx(MARGIN1);
        else if(index == 2)
            toX = dpToPx(MARGIN2);
        else if(index == 3)
            toX = dpToPx(MARGIN3);

        // No duration is set, so the ValueAnimator default of 300 ms applies. currentX jumps to
        // the target at once, so a call made during a slide starts from that target, not from
        // where the image is drawn.
        ValueAnimator anim = ValueAnimator.ofInt(currentX , toX);
        anim.addUpdateListener(valueAnimator -> img.setTranslationX((int) valueAnimator.getAnimatedValue()));
        anim.start();
        currentX = toX;
    }

    public void setText(int index , String value)
    {
        // Indexes outside 1 to 3 change nothing.
        if(index == 1)
            text1.setText(value);
        if(index == 2)
            text2.setText(value);
        if(index == 3)
            text3.setText(value);
    }

    private int dpToPx(int dp) {
        // Uses the system display density: at 480 dpi, MARGIN1 of 167 dp becomes 167 × 3 = 501 px.
        float px = dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public String getText()
    {
        // The section texts fill the placeholders in the order 1, 2, 3; an empty section leaves
        // its placeholder empty.
        return String.format(Locale.US,"ایران %s-%sع%s",
                text1.getText().toString(),text2.getText().toString(),text3.getText().toString());
    }

}
