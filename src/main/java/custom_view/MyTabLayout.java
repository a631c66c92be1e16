/*
 * Tab bar whose tabs each get a custom view with a title and a badge. Selecting a tab colours its
 * title primary and deselecting turns it dark gray. addTab builds the view, records the tab in a
 * local list and hides its badge, and setBadge later finds tabs in that list by position. Every
 * constructor calls init, so the listener and the list exist before any tab is added.
 */
package custom_view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;

import driver.sanags.com.ubaar.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends TabLayout {
    /**
     * Holds tabs in the order addTab received them. setBadge indexes into it directly, so a
     * position here is the number of earlier addTab calls.
     */
    private List<Tab> tabs;

    public MyTabLayout(Context context) {
        super(context);
        init();
    }


    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tabs = new ArrayList<>(3);

        // Only the title inside a tab's custom view is recoloured, and tabs without one return
        // early.
        this.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View view = tab.getCustomView();
                if (view == null) {
                    return;
                }

                TextView titleView = view.findViewById(R.id.tab_text);
                titleView.setTextColor(MyTabLayout.this.getResources().getColor(R.color.colorPrimary));
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View view = tab.getCustomView();
                if (view == null) {
                    return;
                }
                TextView titleView = view.findViewById(R.id.tab_text);
                titleView.setTextColor(MyTabLayout.this.getResources().getColor(R.color.dark_gray));

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        ViewTreeObserver vto = getViewTreeObserver();

        // Runs once: the first layout pass unregisters it. Below Jelly Bean it uses
        // removeGlobalOnLayoutListener, because the newer method does not exist there.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    MyTabLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    MyTabLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    @Override
    public void addTab(Tab tab) {
        super.addTab(tab);

        // The custom view replaces the tab's default content, so the title is copied over from
        // tab.getText() below.
        tab.setCustomView(R.layout.tab_item);

        AppCompatTextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
        // The first tab is already selected by super.addTab, before its custom view was set.
        tabTextView.setTextColor(getResources().getColor(tab.isSelected() ? R.color.colorPrimary : R.color.dark_gray));
        tabTextView.setText(tab.getText());
        tabTextView.setMaxLines(1);
        // The title stays on one line, and auto-size picks the largest preset in sp that fits,
        // down to 8 for a long title.
        tabTextView.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{8, 10, 12, 14, 16}, TypedValue.COMPLEX_UNIT_SP);
        tabs.add(tab);

        // A count of 0 hides the new tab's badge, so tabs start without one.
        setBadge(tab.getPosition(),0);

    }

    /**
     * Positions at or past the number of added tabs are ignored, and the position must not be
     * negative. Text longer than three characters ("abcd") shows at 13 sp, and shorter text
     * ("abc") at 16 sp. Null or empty text makes the badge INVISIBLE, which keeps its space.
     */
    public void setBadge(int position, String text) {
        if (position >= tabs.size()) {
            return;
        }


        TextView badgeText = tabs.get(position).getCustomView().findViewById(R.id.tab_badge);
        if (text != null && text.length() > 0) {
            badgeText.setText(text);
            badgeText.setVisibility(View.VISIBLE);
            if (text.length() > 3) {
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        } else {
            badgeText.setVisibility(View.INVISIBLE);
        }

        // Visibility or text size may have changed, so the badge is redrawn and remeasured.
        invalidate();
        requestLayout();

    }

    /**
     * Uses the same lookup as the text overload. A count above 99 shows small at 8 sp (150 shows
     * "150"), 1 to 99 shows at 10 sp, and zero or a negative count hides the badge.
     */
    public void setBadge(int position, int count) {
        if (position >= tabs.size()) {
            return;
        }

        TextView badgeText = tabs.get(position).getCustomView().findViewById(R.id.tab_badge);

        if (count > 0) {
            badgeText.setText(String.valueOf(count));
            badgeText.setVisibility(View.VISIBLE);
            if (count > 99) {
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            } else {
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
        } else {
            badgeText.setVisibility(View.INVISIBLE);
        }

        invalidate();
        requestLayout();

    }

}
