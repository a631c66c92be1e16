package signin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apptest.AppRunner;
import driver.sanags.com.ubaar.R;

/** What a person does on the sign-in screens: taps, typing, picking a row, reading dialogs. */
final class Ui {
    private Ui() {
    }

    /** Scrolls the view into sight as a person would, then taps its middle (touch events to its window). */
    static void tap(View view) {
        AppRunner.idle(100);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppRunner.idle(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), x, y);
        AppRunner.idle(300);
    }

    private static void touch(View root, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Types into a field: the EditText itself or the one inside a custom input. */
    static void type(View field, String text) {
        EditText edit = field instanceof EditText ? (EditText) field : (EditText) field.findViewById(R.id.edit);
        edit.requestFocus();
        edit.setText(text);
        AppRunner.idle(200);
    }

    /** Taps the row of a dialog's list that shows this text. */
    static void tapRow(Dialog dialog, String text) {
        AppRunner.idle(300);
        RecyclerView list = dialog.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRunner.texts(row).contains(text)) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppRunner.texts(list));
    }

    /** The fragment shown in the sign-up container. */
    static Fragment page(Activity signUp) {
        return ((FragmentActivity) signUp).getSupportFragmentManager().findFragmentById(R.id.signup_pager);
    }

    static View pageView(Activity signUp) {
        return page(signUp).getView();
    }

    /** The dialog in front, if it is showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static List<String> dialogTexts() {
        Dialog d = dialog();
        return d == null ? List.of() : AppRunner.texts(d.getWindow().getDecorView());
    }

    /** Taps the dialog's first button (MyDialog's positive one). */
    static void confirm() {
        tap(dialog().findViewById(R.id.button1));
    }

    static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
