/*
 * Shows a numeric PIN as a row of dots over a row of digit slots, both fed by one EditText from
 * the inflated root_pin layout. The constructor reads the styled attributes and builds one dot
 * column and one digit column per digit in the same loop, then attaches a TextWatcher to the
 * EditText. Each text change redraws every column, hides the dots of filled positions, can pop the
 * typed digit, and calls the listener once the length reaches pin_nums. getCode reads the digits
 * back from the slot views rather than from the EditText.
 */
package custom_view;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;

import driver.sanags.com.ubaar.R;

import java.util.ArrayList;
import java.util.List;

import util.HelperFunctions;

public class MyPin extends FrameLayout{

    private int pin_nums;
    private int pin_size;
    private int pin_color;
    private int pin_textColor;
    private int pin_textSize;
    private boolean isAnimated;

    private LinearLayout ll_dots, ll_nums;
    private List<TextView> dots,nums;

    /**
     * Receives the full code when the text reaches pin_nums characters; while it is null no
     * completion callback is made.
     */
    private OnDigitsCompletedListener listener;

    public interface OnDigitsCompletedListener{
        void onCompleted(String code);
    }

    /**
     * May be called at any time; the watcher reads this field on every change, so a listener set
     * later takes effect with the next edit.
     */
    public void setListener(OnDigitsCompletedListener listener){
        this.listener = listener;
    }

    public MyPin(@NonNull Context context) {
        this(context,null);
    }

    public MyPin(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyPin);
        // The defaults are 5 digits, 8 dp dots and a 24 px text size.
        pin_nums 		= ta.getInt(R.styleable.MyPin_pin_nums,5);
        // Dot diameter in pixels; createDots uses it both for the circle's intrinsic size and for
        // the dot view's fixed width and height.
        pin_size 	= ta.getDimensionPixelSize(R.styleable.MyPin_pin_size,dpToPx(8));
        pin_color = ta.getColor(R.styleable.MyPin_pin_color,getResources().getColor(R.color.textColor));
        pin_textColor 	= ta.getColor(R.styleable.MyPin_pin_textColor,getResources().getColor(R.color.textColor));
        pin_textSize = ta.getDimensionPixelSize(R.styleable.MyPin_pin_textSize,24);
        isAnimated = ta.getBoolean(R.styleable.MyPin_isAnimated,false);
        // Returns the TypedArray to the pool, so every attribute must be read before this call.
        ta.recycle();

        dots = new ArrayList<>(pin_nums);
        nums = new ArrayList<>(pin_nums);

        // Inflated with no parent, so the root loses its layout_ attributes; addView at the end
        // gives it this frame's default layout params.
        View rootView = inflate(context, R.layout.root_pin, null);
        ll_dots	= rootView.findViewById(R.id.ll_dots);
        ll_nums	= rootView.findViewById(R.id.ll_nums);

        // Building dots and digits in the same pass makes dots.get(i) and nums.get(i) belong to
        // column i; with pin_nums of 0 no columns are built and the watcher loop does nothing.
        for (int i = 0; i < pin_nums; i++) {
            createDots(context);
            createNums(context);
        }

        EditText edit = rootView.findViewById(R.id.edit);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Capping the text at pin_nums keeps it within the slots, and start below pin_nums.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pin_nums)});
        // Blocking long press keeps the selection and paste menu from opening.
        edit.setLongClickable(false);
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every slot is set again from the whole text, so an edit of any length at any
                // cursor position leaves slot i showing character i.
                for (int i = 0; i < pin_nums; i++) {
                    dots.get(i).setVisibility(i < s.length() ? View.INVISIBLE : View.VISIBLE);
                    nums.get(i).setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // start is where the edit began, so the new character sits in slot start; a paste
                // of several digits pops only the first, and deletions have count 0 and never
                // animate.
                if (isAnimated && count > 0) showAnimation(nums.get(start));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so the callback can fire more than once: with 5 digits,
                // "12345" fires, deleting to "1234" does not, and typing 7 fires again with
                // "12347".
                if(listener!=null)
                    if (s.length()==pin_nums)
                        listener.onCompleted(s.toString());
            }
        });

        addView(rootView);
    }

    /**
     * Toggles the soft keyboard rather than only showing it, so a call while it is up can hide it.
     * Any exception is sent to Crashlytics, whose own failure is swallowed, and printed, so it
     * never reaches the caller.
     */
    public void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.toggleSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
    }

    private void createNums(Context ctx){
        TextView num = new TextView(ctx);
        num.setTextColor(pin_textColor);
        // COMPLEX_UNIT_PX keeps the size from being scaled a second time, since pin_textSize was
        // already read as pixels.
        num.setTextSize(TypedValue.COMPLEX_UNIT_PX, pin_textSize);
        num.setTypeface(HelperFunctions.getTypefaceMedium(ctx));
        // The digit is centred in a cell whose zero width and weight 1 give every cell an equal
        // share of ll_nums; createDots builds ll_dots the same way, so dot and digit columns line
        // up.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentParams.gravity = Gravity.CENTER;
        num.setLayoutParams(parentParams);
        FrameLayout frameLayout = new FrameLayout(ctx);
        LinearLayout.LayoutParams numsParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        numsParams.weight = 1;
        frameLayout.setLayoutParams(numsParams);
        frameLayout.addView(num);
        ll_nums.addView(frameLayout);
        nums.add(num);
    }

    private void createDots(Context ctx){
        TextView dot = new TextView(ctx);
        // setBackground exists only from API 16; older releases get the same circle through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            dot.setBackground(drawCircle(pin_size, pin_size, pin_color));
        } else {
            dot.setBackgroundDrawable(drawCircle(pin_size, pin_size, pin_color));
        }
        // The fixed pin_size square keeps the dot at the circle's intrinsic size whatever width
        // its cell receives.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(pin_size, pin_size);
        parentParams.gravity = Gravity.CENTER;
        dot.setLayoutParams(parentParams);
        FrameLayout frameLayout = new FrameLayout(ctx);
        LinearLayout.LayoutParams numsParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        numsParams.weight = 1;
        frameLayout.setLayoutParams(numsParams);
        frameLayout.addView(dot);
        ll_dots.addView(frameLayout);
        dots.add(dot);
    }

    /**
     * Scales both axes up to 1.2 at 30% of the 400 ms run (120 ms) and back to 1; the default
     * pivot is the view centre, so the digit grows in place.
     */
    private void showAnimation(View nums){
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        Keyframe kf1 = Keyframe.ofFloat(0.3f, 1.2f);
        Keyframe kf2 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2);
        ObjectAnimator objAnim = ObjectAnimator.ofPropertyValuesHolder(nums, pvhX, pvhY).setDuration(400);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(objAnim);
        animSetXY.start();
    }

    /**
     * The intrinsic size lets layouts measure the drawable as width by height; the oval fills
     * whatever bounds it gets, so unequal values give an ellipse.
     */
    public static ShapeDrawable drawCircle(int width, int height, int color){
        final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicHeight(height);
        circle.setIntrinsicWidth(width);
        circle.getPaint().setColor(color);
        return circle;
    }

    private int dpToPx(int dp) {
        // Scales by the screen's horizontal physical dpi over 160: 8 dp at an xdpi of 480 gives 8
        // × 3 = 24 px.
        float px = dp * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Joins the slot texts in column order. Empty slots add nothing, so a PIN of 5 holding three
     * digits returns e.g. "123"; null comes back only if reading a slot throws.
     */
    public String getCode(){
        try {
            String code = "";
            for (TextView num: nums) code = code.concat(num.getText().toString());
            return code;
        }
        catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ignored) {
            }
            e.printStackTrace();
            return null;
        }
    }

}
