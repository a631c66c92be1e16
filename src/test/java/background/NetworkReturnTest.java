/*
 * Signs a driver in and opens the incomes tab, then swaps in disconnected network info through the
 * ConnectivityManager shadow before opening transactions, so TransactionsFragment shows its
 * noInternet panel. A CONNECTIVITY_ACTION broadcast while still offline must leave the panel in
 * place. Restoring the saved network info and broadcasting again must load the list and hide the
 * panel.
 */
package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import activities.MainActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import fragments.incomes.IncomesPager;
import fragments.incomes.TransactionsFragment;
import util.MyVariables;

/** Network return: the transactions page that showed its no-internet panel reloads when the network is back. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NetworkReturnTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    @Test
    public void transactionsWithoutNetworkReloadWhenTheNetworkComesBack() throws Exception {
        runner.startServer();
        MyVariables.setUserToken(runner.server.driverToken("09120000931"));
        runner.launch();
        AppRunner.idle(4000);
        Activity front = runner.follow();
        assertTrue(front instanceof MainActivity);
        MainActivity main = (MainActivity) front;
        main.navigation.setSelectedItemId(R.id.navigation_incomes);
        AppRunner.idle(1500);

        ConnectivityManager cm = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original online info is kept so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The network is cut before the transactions button is clicked, so the page's first load
        // already sees no network.
        main.findViewById(R.id.trns_button).performClick();
        AppRunner.idle(500);
        Fragment pager = main.getSupportFragmentManager().findFragmentByTag(IncomesPager.class.getSimpleName());
        // The pager is found under its simple class name, and the page it shows sits in the
        // pager's child manager under UserfrmLayout.
        Fragment page = pager.getChildFragmentManager().findFragmentById(R.id.UserfrmLayout);
        assertTrue(page instanceof TransactionsFragment);
        View noInternet = page.getView().findViewById(R.id.noInternet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        // A connectivity change that is still offline leaves the page as it is.
        AppRunner.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.idle(300);
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        AppRunner.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The wait ends only when the card list shows its loaded text; hiding the panel alone
        // would not satisfy it.
        assertTrue("transactions loaded", AppRunner.waitUntil(() ->
                AppRunner.texts(page.getView().findViewById(R.id.cardList)).toString().contains("تراکنشی نداشته"), 5000));
        assertEquals(View.GONE, noInternet.getVisibility());
    }
}
