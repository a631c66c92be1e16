package loads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

import activities.MainActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import models.ActiveOrder;

/** The jobs of the main screen's loads page, each from where a driver starts it, against the stand-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoadsJobsTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    /** Signed in, the main screen opens on the loads page with cards in each tab; scrolling brings the next pages. */
    @Test
    public void browseTheThreeTabs() throws Exception {
        MainActivity main = Screen.open(runner);

        assertEquals(R.id.navigation_active_tasks, main.navigation.getSelectedItemId());
        assertTrue(Screen.find(main, "ListOfLoadsPage").isVisible());
        assertEquals(Screen.UBAAR_TAB, Screen.tab(main));
        assertEquals(7, Screen.loads(main, Screen.UBAAR).size());
        assertEquals(7, Screen.loads(main, Screen.SHIPPERS).size());
        assertEquals(6, Screen.loads(main, Screen.TWO_WAY).size());
        assertTrue(runner.server.freeLoads("ubaar").containsAll(Screen.codes(main, Screen.UBAAR)));
        assertTrue(runner.server.freeLoads("shipper").containsAll(Screen.codes(main, Screen.SHIPPERS)));
        assertTrue(runner.server.freeLoads("bundle").containsAll(Screen.codes(main, Screen.TWO_WAY)));
        // The first card: load 100101, Tehran to Isfahan today, 8,800,000 paid less 880,000 commission.
        assertEquals(List.of("مصالح ساختمانی", "تهران", "اصفهان", "امروز - ساعت 09 تا 13", "7,920,000", "تومان"),
                Screen.texts(main, Screen.UBAAR).subList(0, 6));

        Screen.scrollToEnd(main, Screen.UBAAR);
        Screen.scrollToEnd(main, Screen.SHIPPERS);
        assertEquals(new HashSet<>(runner.server.freeLoads("ubaar")), new HashSet<>(Screen.codes(main, Screen.UBAAR)));
        assertEquals(22, Screen.codes(main, Screen.UBAAR).size());
        assertEquals(new HashSet<>(runner.server.freeLoads("shipper")), new HashSet<>(Screen.codes(main, Screen.SHIPPERS)));
        assertEquals(14, Screen.codes(main, Screen.SHIPPERS).size());
    }

    /** Filtering by an origin province shows only its loads in every tab and the filter badge; clearing restores them. */
    @Test
    public void filterByOrigin() throws Exception {
        MainActivity main = Screen.open(runner);

        Dialog search = Screen.openSearch(main);
        search.findViewById(R.id.origin_button).performClick();
        AppRunner.idle(500);
        androidx.recyclerview.widget.RecyclerView provinces = Screen.dialog(main, "CityNameDialog").findViewById(R.id.recycler);
        Screen.tapRow(provinces, Screen.row(provinces, "اصفهان"));
        assertTrue(Screen.texts(search).contains("اصفهان"));
        search.findViewById(R.id.apply_search_button).performClick();
        Screen.reloaded(main);

        assertNull(Screen.dialog(main, "SearchDialog"));
        // The seed data: 2 Ubaar loads, 1 shipper load and 1 two-way pair leave from Isfahan.
        assertEquals(2, Screen.loads(main, Screen.UBAAR).size());
        assertEquals(1, Screen.loads(main, Screen.SHIPPERS).size());
        assertEquals(1, Screen.loads(main, Screen.TWO_WAY).size());
        for (String tab : new String[]{Screen.UBAAR, Screen.SHIPPERS, Screen.TWO_WAY})
            for (ActiveOrder load : Screen.loads(main, tab))
                assertEquals("اصفهان", load.getSourceCity());
        View badge = main.findViewById(R.id.badge);
        assertTrue(badge.isShown());
        assertEquals("1", ((android.widget.TextView) badge).getText().toString());

        main.findViewById(R.id.clear_filters).performClick();
        Screen.reloaded(main);
        assertEquals(7, Screen.loads(main, Screen.UBAAR).size());
        assertEquals(7, Screen.loads(main, Screen.SHIPPERS).size());
        assertEquals(6, Screen.loads(main, Screen.TWO_WAY).size());
        assertTrue(!badge.isShown() && main.findViewById(R.id.rl_gotosearch).isShown());
    }

    /** The request-load button dials the support number the backend names, or shows its message. */
    @Test
    public void askForALoad() throws Exception {
        MainActivity main = Screen.open(runner);
        View button = main.findViewById(R.id.btnRequestLoad);
        Screen.dialed();

        button.performClick();
        AppRunner.idle(1500);
        assertEquals("tel:02100001234", Screen.dialed().getDataString());

        button.performClick();
        AppRunner.idle(1500);
        assertNull(Screen.dialed());
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertTrue(Screen.texts(message).contains("درخواست بار شما (2 بار) ثبت شده است؛ همکاران ما به زودی با شما تماس می‌گیرند."));
    }

    /** A notification or link carrying a shipper load's code opens the app, the shippers tab and that load's sheet. */
    @Test
    public void openALoadFromALink() throws Exception {
        Screen.signIn(runner);
        String code = runner.server.freeLoads("shipper").get(10);
        Intent link = AppRunner.app().getPackageManager().getLaunchIntentForPackage(AppRunner.app().getPackageName());
        link.putExtra("soc", code);

        runner.open(link);
        AppRunner.idle(4000);
        MainActivity main = (MainActivity) runner.follow();
        AppRunner.waitUntil(() -> Screen.requestSheet(main) != null, 10000);

        assertEquals(R.id.navigation_active_tasks, main.navigation.getSelectedItemId());
        assertEquals(Screen.SHIPPERS_TAB, Screen.tab(main));
        assertEquals(code, Screen.requestSheet(main));
        assertNotNull(Screen.dialog(main, "RequestJobDialogFragment"));
    }
}
