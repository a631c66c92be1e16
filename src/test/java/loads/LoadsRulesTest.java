package loads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import activities.MainActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import co.mobiwise.materialintro.view.MaterialIntroView;
import driver.sanags.com.ubaar.R;
import models.ActiveOrder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import util.App;
import util.HelperFunctions;
import util.MyVariables;

/** The rules the loads page rests on: links, list limits, filters, location, GPS banner and tutorial. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoadsRulesTest {
    private static final String EMPTY_ROW_CONSTRAINT = "شما در حال حاضر یک بار دارید.";
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    /** A link reaching the running app on another page opens the loads page on the link's tab: soc shippers, oc Ubaar, doc two-way. */
    @Test
    public void linksOpenTheirTabFromAnotherPage() throws Exception {
        Screen.signIn(runner);
        String shipper = runner.server.freeLoads("shipper").get(9);
        String ubaar = runner.server.freeLoads("ubaar").get(15);
        MainActivity main = Screen.open(runner);
        String twoWay = Screen.codes(main, Screen.TWO_WAY).get(3);

        Screen.nav(main, R.id.navigation_incomes);
        Screen.deliver(main, new Intent(AppRunner.app(), MainActivity.class).putExtra("soc", shipper));
        assertEquals(R.id.navigation_active_tasks, main.navigation.getSelectedItemId());
        assertEquals(Screen.SHIPPERS_TAB, Screen.tab(main));
        assertEquals(shipper, Screen.requestSheet(main));
        Screen.dialog(main, "RequestJobDialogFragment").cancel();
        AppRunner.idle(300);

        Screen.nav(main, R.id.navigation_my_tasks);
        Screen.deliver(main, new Intent(AppRunner.app(), MainActivity.class).putExtra("oc", ubaar));
        assertEquals(R.id.navigation_active_tasks, main.navigation.getSelectedItemId());
        assertEquals(Screen.UBAAR_TAB, Screen.tab(main));
        assertEquals(ubaar, Screen.requestSheet(main));
        Screen.dialog(main, "RequestJobDialogFragment").cancel();
        AppRunner.idle(300);

        Screen.nav(main, R.id.navigation_more);
        Screen.deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse("https://ubaar.example/load?doc=" + twoWay)));
        assertEquals(R.id.navigation_active_tasks, main.navigation.getSelectedItemId());
        assertEquals(Screen.TWO_WAY_TAB, Screen.tab(main));
        assertEquals(3, Screen.firstVisible(main, Screen.TWO_WAY));
        assertNull(Screen.requestSheet(main));
    }

    /** 466 (open-order limit) and 496 (a waybill photo due): every tab shows its constraint row and one sheet shows, whose buttons dial support or open my tasks. */
    @Test
    public void listLimitsShowTheConstraintAndTheirSheets() throws Exception {
        Screen.signIn(runner);
        runner.server.setOrderLimit(0);
        MainActivity main = Screen.open(runner);

        for (String tab : new String[]{Screen.UBAAR, Screen.SHIPPERS, Screen.TWO_WAY}) {
            assertTrue(tab, Screen.loads(main, tab).isEmpty());
            assertTrue(tab, Screen.texts(main, tab).get(0).contains(EMPTY_ROW_CONSTRAINT));
        }
        Dialog limit = Screen.dialog(main, "BottomDialogJobLimit");
        assertNotNull(limit);
        assertNull(Screen.dialog(main, "BottomDialogWaitingForBaarnameh"));
        Screen.dialed();
        limit.findViewById(R.id.contactus).performClick();
        AppRunner.idle(500);
        assertEquals("tel:" + MyVariables.SUPPORT_PHONE, Screen.dialed().getDataString());
        assertNull(Screen.dialog(main, "BottomDialogJobLimit"));

        // Within the limit again, but the shipper approved a request of this driver: its waybill photo is due.
        runner.server.setOrderLimit(3);
        String taken = runner.server.freeLoads("ubaar").get(0);
        apply(taken);
        runner.server.approve(taken);
        Screen.nav(main, R.id.navigation_incomes);
        Screen.nav(main, R.id.navigation_active_tasks);
        Screen.reloaded(main);
        for (String tab : new String[]{Screen.UBAAR, Screen.SHIPPERS, Screen.TWO_WAY})
            assertTrue(tab, Screen.texts(main, tab).get(0).contains(EMPTY_ROW_CONSTRAINT));
        Dialog waybill = Screen.dialog(main, "BottomDialogWaitingForBaarnameh");
        assertNotNull(waybill);
        assertNull(Screen.dialog(main, "BottomDialogJobLimit"));
        waybill.findViewById(R.id.myLoads).performClick();
        AppRunner.idle(500);
        assertEquals(R.id.navigation_my_tasks, main.navigation.getSelectedItemId());
        assertTrue(Screen.find(main, "CurrentOrdersFragment").isVisible());
        assertNull(Screen.dialog(main, "BottomDialogWaitingForBaarnameh"));
    }

    /** Weight and date picked in the search dialog reach every tab (the two-way tab as body fields); an empty two-way tab loses its "*". */
    @Test
    public void weightAndDateFiltersReachEveryTab() throws Exception {
        Screen.signIn(runner);
        // The dictionary the sign-in downloads holds the date and weight options.
        HelperFunctions.fetchDictionary(AppRunner.app(), ok -> assertTrue(ok));
        MainActivity main = Screen.open(runner);
        assertTrue(Screen.twoWayBadge(main));

        Dialog search = Screen.openSearch(main);
        search.findViewById(R.id.weight_button).performClick();
        AppRunner.idle(500);
        RecyclerView weights = Screen.dialog(main, "WeightDialog").findViewById(R.id.recycler);
        Screen.tapRow(weights, Screen.row(weights, "تا ۵ تن"));
        search.findViewById(R.id.from_date_button).performClick();
        AppRunner.idle(500);
        RecyclerView dates = Screen.dialog(main, "TimesDialog").findViewById(R.id.recycler);
        Screen.tapRow(dates, Screen.row(dates, "از پس\u200cفردا"));
        assertTrue(Screen.texts(search).containsAll(List.of("تا ۵ تن", "از پس\u200cفردا")));
        search.findViewById(R.id.apply_search_button).performClick();
        Screen.reloaded(main);

        // A tak truck: weight option 1 of vehicle code 3.
        assertEquals(31, main.weight);
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.badge)).getText().toString());
        Screen.scrollToEnd(main, Screen.UBAAR);
        List<ActiveOrder> shown = new ArrayList<>(Screen.loads(main, Screen.UBAAR));
        shown.addAll(Screen.loads(main, Screen.SHIPPERS));
        assertEquals(9 + 2, shown.size());
        for (ActiveOrder load : shown) {
            assertTrue(load.getOrderCode(), load.getWeight() <= 5000);
            assertFalse(load.getOrderCode(), LocalDate.parse(load.getDispatchDate()).isBefore(LocalDate.now().plusDays(2)));
        }
        assertTrue(Screen.loads(main, Screen.TWO_WAY).isEmpty());
        assertFalse(Screen.twoWayBadge(main));
    }

    /** Each tab orders its loads from the driver's last stored fix (Ubaar and shippers the local DB, two-way SP LAST_LOC). */
    @Test
    public void tabsOrderLoadsFromTheStoredFix() throws Exception {
        Screen.signIn(runner);
        Screen.storeLocation(36.3, 59.6, 10 * 60 * 1000); // Mashhad, 10 minutes ago
        MainActivity main = Screen.open(runner);

        // The loads nearest to Mashhad: from Khorasan Razavi, and the pair from Yazd.
        assertEquals("100109", Screen.codes(main, Screen.UBAAR).get(0));
        assertEquals("200105", Screen.codes(main, Screen.SHIPPERS).get(0));
        assertEquals("300111", Screen.codes(main, Screen.TWO_WAY).get(0));
    }

    /** A stored fix older than three hours is not used; the Ubaar tab waits for a live fix of its own instead. */
    @Test
    public void staleStoredFixIsIgnoredAndTheUbaarTabTakesALiveFix() throws Exception {
        Screen.signIn(runner);
        Screen.storeLocation(36.3, 59.6, 4 * 60 * 60 * 1000); // Mashhad, 4 hours ago
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = (MainActivity) runner.open(new Intent(AppRunner.app(), MainActivity.class));
        // The fix comes while the tab waits for one, after the page its list asked for at once.
        // Waits with the clock held, so the tab's 3 s wait for a fix can't run out first on a slow machine.
        long end = System.currentTimeMillis() + 10000;
        while (Screen.loads(main, Screen.UBAAR).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Screen.fix(main, 36.3, 59.6);
        Screen.reloaded(main);

        assertEquals("100109", Screen.codes(main, Screen.UBAAR).get(0));
        // Without a usable position: the dispatch-date order, Tehran's loads of today first.
        assertEquals("200101", Screen.codes(main, Screen.SHIPPERS).get(0));
        assertEquals("300101", Screen.codes(main, Screen.TWO_WAY).get(0));
    }

    /** GPS off shows the banner, whose button opens the location settings; GPS on hides it and reloads the tabs. */
    @Test
    public void gpsBannerFollowsTheGpsSwitch() throws Exception {
        MainActivity main = Screen.open(runner);
        View banner = main.findViewById(R.id.gpsWarningPackage);
        assertFalse(banner.isShown());

        Screen.gps(main, false);
        assertTrue(banner.isShown());
        main.findViewById(R.id.gpsButton).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(AppRunner.app()).getNextStartedActivity().getAction());

        runner.server.setOrderLimit(0); // shows whether the tabs reloaded
        Screen.gps(main, true);
        Screen.reloaded(main);
        assertFalse(banner.isShown());
        for (String tab : new String[]{Screen.UBAAR, Screen.SHIPPERS, Screen.TWO_WAY})
            assertTrue(tab, Screen.texts(main, tab).get(0).contains(EMPTY_ROW_CONSTRAINT));
    }

    /** On the first start five cards show one after another (loads item, the three tabs, incomes item); the last opens incomes; later starts show none. */
    @Test
    public void firstRunTutorialShowsOnce() throws Exception {
        MainActivity main = Screen.open(runner);

        List<String> cards = new ArrayList<>();
        MaterialIntroView card;
        while ((card = Screen.introCard(main)) != null && cards.size() < 6) {
            cards.add(AppRunner.texts(card).get(0));
            card.performClick();
            AppRunner.idle(500);
        }
        assertEquals(List.of("مشاهده لیست بارهای موجود متناسب با خودروی شما", "لیست بارهای مربوط به اوبار",
                "لیست بارهای رفت و برگشت (دو سر بار)", "لیست بارهای مربوط به باربری\u200cها", "مشاهده تراکنش\u200cهای خود"), cards);
        assertEquals(R.id.navigation_incomes, main.navigation.getSelectedItemId());
        assertEquals(5, App.SP.getInt("tutorial_step", 0));

        MainActivity again = (MainActivity) runner.open(new Intent(AppRunner.app(), MainActivity.class));
        AppRunner.idle(1000);
        assertNull(Screen.introCard(again));
    }

    /** A load sent without its sizes and unload time: its sheet fills its other details and shows the unload time as a dash. */
    @Test
    public void loadWithoutSizesStillShowsItsDetails() throws Exception {
        Screen.signIn(runner);
        String code = runner.server.freeLoads("shipper").get(9);
        runner.server.leaveOutSizes(code);
        MainActivity main = Screen.open(runner);
        Screen.deliver(main, new Intent(AppRunner.app(), MainActivity.class).putExtra("soc", code));
        assertEquals(code, Screen.requestSheet(main));
        Dialog sheet = Screen.dialog(main, "RequestJobDialogFragment");
        assertEquals("-", ((TextView) sheet.findViewById(R.id.delivery_time)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.bol_type)).getText().length() > 0);
    }

    /** The weight and date pickers still report a pick made after the app went to the background and came back. */
    @Test
    public void pickersReportAfterTheAppComesBack() throws Exception {
        Screen.signIn(runner);
        HelperFunctions.fetchDictionary(AppRunner.app(), ok -> assertTrue(ok));
        MainActivity main = Screen.open(runner);
        Dialog search = Screen.openSearch(main);

        search.findViewById(R.id.weight_button).performClick();
        AppRunner.idle(500);
        AppRunner.leaveAndReturn(main);
        RecyclerView weights = Screen.dialog(main, "WeightDialog").findViewById(R.id.recycler);
        Screen.tapRow(weights, Screen.row(weights, "تا ۵ تن"));
        search.findViewById(R.id.from_date_button).performClick();
        AppRunner.idle(500);
        AppRunner.leaveAndReturn(main);
        RecyclerView dates = Screen.dialog(main, "TimesDialog").findViewById(R.id.recycler);
        Screen.tapRow(dates, Screen.row(dates, "از پس\u200cفردا"));

        assertTrue(Screen.texts(search).containsAll(List.of("تا ۵ تن", "از پس\u200cفردا")));
        assertNull(Screen.dialog(main, "WeightDialog"));
        assertNull(Screen.dialog(main, "TimesDialog"));
    }

    /** Offline, the Ubaar tab shows the no-internet panel; with the network back, a tap on it loads the tab. */
    @Test
    public void noInternetPanelLoadsTheUbaarTabOnceTheNetworkIsBack() throws Exception {
        Screen.network(false);
        MainActivity main = Screen.open(runner);
        View noInternet = Screen.find(main, Screen.UBAAR).getView().findViewById(R.id.noInternet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertTrue(Screen.loads(main, Screen.UBAAR).isEmpty());

        Screen.network(true);
        noInternet.performClick();
        AppRunner.waitUntil(() -> !Screen.loads(main, Screen.UBAAR).isEmpty(), 8000);
        assertFalse(Screen.loads(main, Screen.UBAAR).isEmpty());
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    /**
     * A load request answered while the main screen was gone, then the phone went offline: the
     * success sheet shows when the loads page opens again, and not on every later opening.
     */
    @Test
    public void successAnsweredWhileTheScreenWasGoneShowsOnce() throws Exception {
        Screen.signIn(runner);
        String code = runner.server.freeLoads("ubaar").get(0);
        // As the request sheet posts the reply.
        EventBus.getDefault().postSticky(new HelperFunctions.MyMessageEvents(
                "get_job_successful: {\"order_code\":\"" + code + "\",\"status\":\"applied_for\"}"));
        Screen.network(false);

        MainActivity main = Screen.open(runner);
        assertNotNull(Screen.dialog(main, "BottomDialogGetJobSuccess"));
        MainActivity again = Screen.open(runner);
        assertNull(Screen.dialog(again, "BottomDialogGetJobSuccess"));
    }

    /** The load-demand request fails after the driver left the main screen: the app goes on. */
    @Test
    public void loadDemandFailingAfterTheScreenIsGone() throws Exception {
        MainActivity main = Screen.open(runner);
        runner.server.stop();
        main.findViewById(R.id.btnRequestLoad).performClick();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        in.callActivityOnDestroy(main);
        AppRunner.idle(3000);
        assertTrue(main.isDestroyed());
    }

    /** This driver asks for a load (as the request sheet does); the stand-in holds it for them. */
    private void apply(String code) throws Exception {
        Request request = new Request.Builder().url(runner.server.baseUrl() + "apply_order")
                .header("X-App-Token", MyVariables.TOKEN).header("X-User-Token", MyVariables.getUserToken())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"order_code\":\"" + code + "\"}")).build();
        assertEquals(200, new OkHttpClient().newCall(request).execute().code());
    }
}
