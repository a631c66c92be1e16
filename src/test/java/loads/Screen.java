package loads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import activities.MainActivity;
import apptest.AppRunner;
import co.mobiwise.materialintro.view.MaterialIntroView;
import driver.sanags.com.ubaar.R;
import models.ActiveOrder;
import models.TwoWayOrder;
import models.location.DriverLocation;
import util.App;
import util.MyVariables;

/** The main screen's loads page as a signed-in driver sees it, and what shows over it. */
class Screen {
    static final String PHONE = "09125550101";
    static final String UBAAR = "UbaarLoadsFragment", SHIPPERS = "ShippersFragment", TWO_WAY = "TwoWayLoadsFragment";
    static final int SHIPPERS_TAB = 0, TWO_WAY_TAB = 1, UBAAR_TAB = 2;

    /** Starts the stand-in unless started, signs the driver in (stored token). */
    static void signIn(AppRunner runner) throws Exception {
        if (runner.server == null) runner.startServer();
        MyVariables.setUserToken(runner.server.driverToken(PHONE));
    }

    /** Signed in, opens the main screen with this intent and waits for the three tabs' first pages. */
    static MainActivity open(AppRunner runner, Intent intent) throws Exception {
        signIn(runner);
        MainActivity main = (MainActivity) runner.open(intent);
        reloaded(main);
        return main;
    }

    static MainActivity open(AppRunner runner) throws Exception {
        return open(runner, new Intent(AppRunner.app(), MainActivity.class));
    }

    /** Every tab has its answer: cards, or the row shown instead of them. */
    static boolean loaded(Activity main) {
        for (String tab : new String[]{UBAAR, SHIPPERS, TWO_WAY}) {
            Fragment f = find(main, tab);
            if (f == null || f.getView() == null || f.getView().findViewById(R.id.progress).getVisibility() == View.VISIBLE)
                return false;
        }
        return true;
    }

    /**
     * Waits until the tabs have reloaded after an action that resets them. The Ubaar tab waits up to
     * 3 s for a location fix before its reset fetches (its list may show a first page before that).
     */
    static void reloaded(Activity main) {
        AppRunner.idle(3500);
        AppRunner.waitUntil(() -> loaded(main), 10000);
        AppRunner.idle(500);
    }

    /** Taps a bottom-navigation item. */
    static void nav(MainActivity main, int itemId) {
        main.navigation.findViewById(itemId).performClick();
        AppRunner.idle(500);
    }

    /** Whether the "*" badge of the two-way tab shows. */
    static boolean twoWayBadge(Activity main) {
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabs);
        return tabs.getTabAt(TWO_WAY_TAB).getCustomView().findViewById(R.id.tab_badge).getVisibility() == View.VISIBLE;
    }

    /** The load tab in front. */
    static int tab(Activity main) {
        return ((ViewPager) main.findViewById(R.id.container)).getCurrentItem();
    }

    /** The list of a load tab (by its fragment's simple class name). */
    static RecyclerView list(Activity main, String tab) {
        Fragment f = find(main, tab);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.cardList);
    }

    /** The loads a tab holds (for the two-way tab, the outbound leg of each pair), in list order. */
    static List<ActiveOrder> loads(Activity main, String tab) {
        Fragment f = find(main, tab);
        List<ActiveOrder> out = new ArrayList<>();
        try {
            java.lang.reflect.Field field = f.getClass().getDeclaredField("activeOrders");
            field.setAccessible(true);
            for (Object o : (List<?>) field.get(f))
                out.add(o instanceof TwoWayOrder ? ((TwoWayOrder) o).getRaftOrder() : (ActiveOrder) o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    static List<String> codes(Activity main, String tab) {
        List<String> codes = new ArrayList<>();
        for (ActiveOrder o : loads(main, tab)) codes.add(o.getOrderCode());
        return codes;
    }

    /** The texts laid out in a tab's list. */
    static List<String> texts(Activity main, String tab) {
        RecyclerView list = list(main, tab);
        return list == null ? new ArrayList<>() : AppRunner.texts(list);
    }

    /** Scrolls a tab's list to its end, as a finger would, until no more pages come. */
    static void scrollToEnd(Activity main, String tab) {
        RecyclerView list = list(main, tab);
        int before = -1;
        while (loads(main, tab).size() != before) {
            before = loads(main, tab).size();
            list.scrollBy(0, 10000);
            AppRunner.idle(2500);
        }
    }

    /** The first row of a tab's list shown whole. */
    static int firstVisible(Activity main, String tab) {
        return ((LinearLayoutManager) list(main, tab).getLayoutManager()).findFirstCompletelyVisibleItemPosition();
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

    /** Taps the filter button and returns the search dialog it opens. */
    static Dialog openSearch(Activity main) {
        main.findViewById(R.id.rl_gotosearch).performClick();
        AppRunner.idle(500);
        return dialog(main, "SearchDialog");
    }

    /** The dialog of a shown dialog fragment, else null. */
    static Dialog dialog(Activity main, String simpleName) {
        DialogFragment f = find(main, simpleName);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog();
    }

    static List<String> texts(Dialog d) {
        return d == null ? new ArrayList<>() : AppRunner.texts(d.getWindow().getDecorView());
    }

    /** The code of the load whose request sheet is open, else null. */
    static String requestSheet(Activity main) {
        if (dialog(main, "RequestJobDialogFragment") == null) return null;
        DialogFragment f = find(main, "RequestJobDialogFragment");
        return new Gson().fromJson(f.getArguments().getString("active_order"), ActiveOrder.class).getOrderCode();
    }

    /** A finger tap on a row of a list (the pickers listen to touches, not clicks). */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.idle(200);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.idle(300);
    }

    /** Row of a picker list whose text is this. */
    static int row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRunner.idle(50);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && AppRunner.texts(h.itemView).contains(text)) return i;
        }
        throw new AssertionError("no row " + text);
    }

    /** The dialer the app opened since the last call, else null (other started screens are passed over). */
    static Intent dialed() {
        Intent dial = null, next;
        while ((next = shadowOf(AppRunner.app()).getNextStartedActivity()) != null)
            if (dial == null && Intent.ACTION_DIAL.equals(next.getAction())) dial = next;
        return dial;
    }

    /** A link reaching the running main screen (it is single-task), as the system hands it on. */
    static void deliver(MainActivity main, Intent link) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link);
        AppRunner.idle(3000);
    }

    /** The tutorial card shown over the window, else null. */
    static MaterialIntroView introCard(Activity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof MaterialIntroView) return (MaterialIntroView) decor.getChildAt(i);
        return null;
    }

    /** A fix the location service took ageMillis ago, stored where it stores it (local DB and SP LAST_LOC). */
    static void storeLocation(double lat, double lng, long ageMillis) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - ageMillis));
        DriverLocation row = new DriverLocation(fix, stamp);
        App.getBoxStore().boxFor(DriverLocation.class).put(row);
        App.SP.edit().putString("LAST_LOC", new Gson().toJson(row)).apply();
    }

    /** The device's location providers report a fix. */
    static void fix(Activity main, double lat, double lng) {
        LocationManager lm = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** The device's connection goes down, or comes back as it was (no broadcast is sent). */
    static void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppRunner.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (!on) connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    private static android.net.NetworkInfo connected;

    static void gps(Activity main, boolean on) {
        LocationManager lm = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        AppRunner.idle(300);
    }
}
