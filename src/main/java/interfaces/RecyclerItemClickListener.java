/*
 * Turns single taps on RecyclerView rows into item-click callbacks that carry the tapped row view
 * and its adapter position. It watches touches without ever consuming them. A GestureDetector
 * decides whether a stream of events forms a tap, and the RecyclerView looks up which child lies
 * under the finger.
 */
package interfaces;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;

    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // onSingleTapUp returning true makes onTouchEvent report true only on the up event that
        // ends a tap, so scrolls, flings and long presses do not fire clicks.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        try {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // The detector only receives events that land on a child view, so touches over empty
            // space never reach it.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                // The position can be RecyclerView.NO_POSITION (-1) when the child has no settled
                // adapter position, so listeners should check it before indexing.
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        // Returning false never intercepts, so the child views and the RecyclerView's own
        // scrolling still receive the full touch stream.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }


}
