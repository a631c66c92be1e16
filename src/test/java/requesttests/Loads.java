package requesttests;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import models.ActiveOrder;
import models.TwoWayOrder;
import util.MyVariables;

/** The load lists of the main screen as a signed-in driver sees them, and the sheets shown over them. */
class Loads {
    static final String PHONE = "09121234567";
    static final String UBAAR = "UbaarLoadsFragment", SHIPPERS = "ShippersFragment", TWO_WAY = "TwoWayLoadsFragment";

    /** From the start, signed in: the launcher activity, then the main screen it opens with the Ubaar tab filled. */
    static Activity signedInMain(AppRunner runner) throws Exception {
        runner.startServer();
        MyVariables.setUserToken(runner.server.driverToken(PHONE));
        runner.launch();
        AppRunner.waitUntil(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null, 8000);
        Activity main = runner.follow();
        waitForCards(main, UBAAR);
        return main;
    }

    static void waitForCards(Activity main, String tab) {
        AppRunner.waitUntil(() -> cards(main, tab) != null && cards(main, tab).getChildCount() > 1, 8000);
    }

    /** Selects a tab of the loads page as a tap on it does (0 shippers, 1 two-way, 2 Ubaar) and waits for its cards. */
    static void selectTab(Activity main, int index, String tab) {
        Fragment page = find(main, "ListOfLoadsPage");
        ((TabLayout) page.getView().findViewById(R.id.tabs)).getTabAt(index).select();
        AppRunner.idle(500);
        waitForCards(main, tab);
    }

    /** The list of the load tab whose fragment class has this simple name. */
    static RecyclerView cards(Activity main, String tab) {
        Fragment f = find(main, tab);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.cardList);
    }

    /** The orders a tab's list holds, in list order. */
    static List<?> orders(Activity main, String tab) throws Exception {
        RecyclerView.Adapter<?> adapter = cards(main, tab).getAdapter();
        Field f = adapter.getClass().getDeclaredField("activeOrders");
        f.setAccessible(true);
        return new ArrayList<>((List<?>) f.get(adapter));
    }

    /** The order codes a tab's list shows (two-way pairs as "raft/bargasht"). */
    static List<String> codes(Activity main, String tab) throws Exception {
        List<String> out = new ArrayList<>();
        for (Object o : orders(main, tab))
            out.add(o instanceof TwoWayOrder
                    ? ((TwoWayOrder) o).getRaftOrder().getOrderCode() + "/" + ((TwoWayOrder) o).getBargashtOrder().getOrderCode()
                    : ((ActiveOrder) o).getOrderCode());
        return out;
    }

    /** Position of the first quote-enabled order of a tab. */
    static int firstQuote(Activity main, String tab) throws Exception {
        List<?> list = orders(main, tab);
        for (int i = 0; i < list.size(); i++)
            if (Boolean.TRUE.equals(((ActiveOrder) list.get(i)).getQuoteEnabled())) return i;
        throw new AssertionError("no quote-enabled load in " + tab);
    }

    /** Taps the card at this position of a tab's list. */
    static void tapCard(Activity main, String tab, int position) {
        RecyclerView list = cards(main, tab);
        list.scrollToPosition(position);
        AppRunner.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root).performClick();
        AppRunner.idle(500);
    }

    /** Fragments of this simple class name anywhere in the activity's fragment tree, in the order they were added. */
    static List<Fragment> all(Activity main, String simpleName) {
        List<Fragment> out = new ArrayList<>();
        collect(((FragmentActivity) main).getSupportFragmentManager(), simpleName, out);
        return out;
    }

    private static void collect(FragmentManager fm, String simpleName, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName)) out.add(f);
            if (f.getHost() != null) collect(f.getChildFragmentManager(), simpleName, out);
        }
    }

    static <T extends Fragment> T find(Activity main, String simpleName) {
        List<Fragment> found = all(main, simpleName);
        return found.isEmpty() ? null : (T) found.get(0);
    }

    /** The dialogs of the dialog fragments of this class that are showing, oldest first. */
    static List<Dialog> showing(Activity main, String simpleName) {
        List<Dialog> out = new ArrayList<>();
        for (Fragment f : all(main, simpleName)) {
            Dialog d = ((DialogFragment) f).getDialog();
            if (d != null && d.isShowing()) out.add(d);
        }
        return out;
    }

    /** The newest showing dialog of a dialog fragment class, or null. */
    static Dialog shown(Activity main, String simpleName) {
        List<Dialog> d = showing(main, simpleName);
        return d.isEmpty() ? null : d.get(d.size() - 1);
    }

    static Dialog waitShown(Activity main, String simpleName) {
        AppRunner.waitUntil(() -> shown(main, simpleName) != null, 6000);
        return shown(main, simpleName);
    }

    static List<String> texts(Dialog d) {
        return d == null ? new ArrayList<>() : AppRunner.texts(d.getWindow().getDecorView());
    }

    static void click(Dialog d, int id) {
        View v = d.findViewById(id);
        v.performClick();
        AppRunner.idle(300);
    }

    /** Forgets the activities started so far (e.g. the permission request of the main screen). */
    static void drainStarted() {
        while (shadowOf(AppRunner.app()).getNextStartedActivity() != null) ;
    }

    static Intent nextStarted() {
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    /** Another driver takes a load through the stand-in's own route, as that driver's app would. */
    static int takenByAnother(AppRunner runner, String code) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(runner.server.baseUrl() + "apply_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("X-App-Token", MyVariables.TOKEN);
        c.setRequestProperty("X-User-Token", runner.server.driverToken("09129999999"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"order_code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }
}
