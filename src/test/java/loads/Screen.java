package loads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import activities.MainActivity;
import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import util.MyVariables;

/** The main screen's loads page as a signed-in driver sees it, and the dialogs over it. */
class Screen {
    static final String PHONE = "09125550101";
    static final String UBAAR = "UbaarLoadsFragment", SHIPPERS = "ShippersFragment", TWO_WAY = "TwoWayLoadsFragment";

    /** Registers the driver on the stand-in, stores its token and opens the main screen with this intent. */
    static MainActivity open(AppRunner runner, Intent intent) throws Exception {
        if (runner.server == null) runner.startServer();
        MyVariables.setUserToken(runner.server.driverToken(PHONE));
        MainActivity main = (MainActivity) runner.open(intent);
        AppRunner.waitUntil(() -> shown(main, UBAAR) > 0 && shown(main, SHIPPERS) > 0 && shown(main, TWO_WAY) > 0, 10000);
        return main;
    }

    static MainActivity open(AppRunner runner) throws Exception {
        return open(runner, new Intent(AppRunner.app(), MainActivity.class));
    }

    /** The list of a load tab (by its fragment's simple class name). */
    static RecyclerView list(Activity main, String tab) {
        Fragment f = find(main, tab);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.cardList);
    }

    /** Number of cards (rows with a root card view) the tab's adapter holds. */
    static int shown(Activity main, String tab) {
        RecyclerView list = list(main, tab);
        if (list == null || list.getAdapter() == null) return -1;
        int cards = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            if (type == 1) cards++;
        }
        return cards;
    }

    /** The texts of the cards laid out in a tab. */
    static List<String> texts(Activity main, String tab) {
        RecyclerView list = list(main, tab);
        return list == null ? new ArrayList<>() : AppRunner.texts(list);
    }

    static <T extends Fragment> T find(FragmentManager fm, String simpleName) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName)) return (T) f;
            if (f.getHost() != null) {
                T inner = find(f.getChildFragmentManager(), simpleName);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    static <T extends Fragment> T find(Activity main, String simpleName) {
        return find(((FragmentActivity) main).getSupportFragmentManager(), simpleName);
    }

    /** The dialog of a shown dialog fragment, else null. */
    static Dialog dialog(Activity main, String simpleName) {
        DialogFragment f = find(main, simpleName);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog();
    }

    static List<String> texts(Dialog d) {
        return d == null ? new ArrayList<>() : AppRunner.texts(d.getWindow().getDecorView());
    }

    /** A finger tap on a row of a list (the pickers listen to touches, not clicks). */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.idle(200);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        AppRunner.idle(300);
    }
}
