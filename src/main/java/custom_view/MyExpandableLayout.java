/*
 * Shows a header with icon and title above a container holding an optional inflated content
 * layout, toggled by tapping the header. The header's click handler flips isExpanded, swaps the
 * arrow, shows or hides the container, switches the header between light gray and the theme's
 * selectable background, and then notifies onExpandStateChanged. Taps on the container are
 * forwarded to the header, so tapping the content collapses it. collapse() performs the same
 * closing steps without notifying the listener.
 */
package custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import driver.sanags.com.ubaar.R;

public class MyExpandableLayout extends FrameLayout {

    private boolean isExpanded;
    private Integer contentLayoutId;
    LinearLayout container;
    private String title;
    private Integer icon = R.drawable.ic_list_white;
    LinearLayout header;
    /**
     * Holds the resolved selectableItemBackground so closing can restore the header's background
     * after the gray expanded color.
     */
    private TypedValue outValue;

    Context context;

    public MyExpandableLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        init(attributeSet);
    }

    public MyExpandableLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MyExpandableLayout(Context context) {
        this(context, null);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    ImageView imageViewExpand;
    onExpandStateChanged mListener;

    /**
     * Returns early when already collapsed; called from code, it leaves mListener uncalled.
     */
    public void collapse() {
        if (!isExpanded)
            return;
        isExpanded = false;
        container.setVisibility(View.GONE);
        header.setBackgroundResource(outValue.resourceId);
        imageViewExpand.setImageResource(R.drawable.expand_more);
    }

    void init(AttributeSet attributeSet) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view, so header and container exist as children before any
        // click.
        View view = inflater.inflate(R.layout.expandable_layout, this);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyExpandableLayout);
        // Iterates only the attributes actually present, so absent ones keep their field defaults.
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            // Without a content layout the container stays empty; without an icon,
            // ic_list_white shows.
            switch (attr) {
                case R.styleable.MyExpandableLayout_el_contentLayout:
                    contentLayoutId = typedArray.getResourceId(attr, 0);
                    break;
                case R.styleable.MyExpandableLayout_el_title:
                    title = typedArray.getString(attr);
                    break;
                case R.styleable.MyExpandableLayout_el_icon:
                    icon = typedArray.getResourceId(attr, R.drawable.ic_list_white);
                    break;
            }
        }
        typedArray.recycle();
        outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.title)).setText(title);

        header = view.findViewById(R.id.header);
        container = view.findViewById(R.id.container);
        if (contentLayoutId != null) {
            // Inflated without a parent, so the content root's layout_ attributes are not applied.
            View contentLayout = LayoutInflater.from(context).inflate(contentLayoutId, null);
            container.addView(contentLayout);
        }

        container.setOnClickListener(v -> {
            header.performClick();
        });

        imageViewExpand = view.findViewById(R.id.expand_image);

        header.setOnClickListener(v -> {
            if (!isExpanded) {
                imageViewExpand.setImageResource(R.drawable.expande_less);
                container.setVisibility(VISIBLE);
                header.setBackgroundColor(Color.LTGRAY);
            } else {
                imageViewExpand.setImageResource(R.drawable.expand_more);
                container.setVisibility(GONE);
                header.setBackgroundResource(outValue.resourceId);
            }
            // The flag flips after the views change, so the listener receives the new state; its
            // boolean result is ignored.
            isExpanded = !isExpanded;
            if (mListener == null)
                return;
            mListener.onChanged(isExpanded);
        });
    }

    public void setOnExpandStateChangedListener(onExpandStateChanged onExpandStateChangedListener) {
        this.mListener = onExpandStateChangedListener;
    }

    public interface onExpandStateChanged {
        boolean onChanged(boolean state);
    }
}
