/*
 * Robolectric tests of the driver app's incomes page. Each test signs in its own driver phone
 * through an IncomesRun, opens the incomes tab and drives its views and dialogs, then checks the
 * results against the local server's records. The confirm helper types into an open input dialog
 * and reads back the field's error. standInStops and serverDroppingRequests take the server down
 * and bind a socket on its port that drops each request, so failed fetches can be counted.
 */
package incomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import apptest.AppRunner;
import apptest.AppTestRunner;
import custom_view.MyCheckableEditText;
import driver.sanags.com.ubaar.R;
import util.MyVariables;

/** The rules and error paths the incomes jobs rest on. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class IncomesRulesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own runner and server.
     */
    private final IncomesRun run = new IncomesRun();

    @After
    public void tearDown() throws Exception {
        run.runner.stop();
    }

    private String text(int id) {
        // Casts to TextView, so the id must name a TextView inside the incomes page.
        return ((TextView) run.page().findViewById(id)).getText().toString();
    }

    private static String error(MyCheckableEditText field) {
        // MyCheckableEditText holds an inner EditText with id edit, and the error lives there;
        // this returns null when no error is shown.
        CharSequence error = ((EditText) field.findViewById(R.id.edit)).getError();
        return error == null ? null : error.toString();
    }

    /** Enters a value in the open input dialog, confirms, and returns the error the field shows. */
    private static String confirm(Dialog dialog, int field, String value) {
        MyCheckableEditText input = dialog.findViewById(field);
        input.setText(value);
        // The 300 ms idle lets the dialog's validation set the error before it is read.
        dialog.findViewById(R.id.positive_btn).performClick();
        AppRunner.idle(300);
        return error(input);
    }

    @Test
    public void aDebtShowsAsDebtAndTheChargeOffersToPayItOff() throws Exception {
        run.driver("09120000201");
        // The server debits the commission from a zero credit, so 0 - 880,000 leaves -880,000.
        run.delivered("100101");  // commission 880,000, no gift
        assertEquals(-880000, run.runner.server.credit("09120000201"));
        run.openIncomes();

        // A debt is written as its absolute amount with comma grouping and a trailing minus.
        assertEquals("880,000- تومان", text(R.id.balance));
        assertEquals(View.VISIBLE, run.page().findViewById(R.id.debt).getVisibility());
        assertEquals(View.GONE, run.page().findViewById(R.id.no_card).getVisibility());

        run.click(R.id.payment_a4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The charge dialog opens with the debt already filled in as the amount.
        assertEquals("880,000", ((MyCheckableEditText) dialog.findViewById(R.id.credit_card_number)).getText());
        dialog.findViewById(R.id.positive_btn).performClick();
        // A one-element array lets the lambda store the intent; the wait lasts up to 8 s for the
        // pay button to start the browser.
        Intent[] browser = new Intent[1];
        AppRunner.waitUntil(() -> (browser[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null, 8000);
        // Fetching the payment URL completes the payment on the server, as the browser would.
        run.get(browser[0].getDataString());
        // Only the pause and resume make the page reload, so the new balance arrives after this
        // call.
        run.leaveAndReturn();
        AppRunner.waitUntil(() -> "0 تومان".equals(text(R.id.balance)), 8000);

        assertEquals("0 تومان", text(R.id.balance));
        assertEquals(View.GONE, run.page().findViewById(R.id.debt).getVisibility());
        assertEquals(View.VISIBLE, run.page().findViewById(R.id.no_card).getVisibility());
        // Newest first, each with the balance after it, counted back from the profile's credit.
        run.click(R.id.trns_button);
        List<List<String>> rows = run.transactionRows();
        // Two rows: the charge (newest) leaves 0, and counting back 0 - 880,000 gives -880000
        // after the commission.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).toString(), rows.get(0).containsAll(Arrays.asList("افزایش اعتبار", "880,000 تومان", "مانده: 0")));
        assertTrue(rows.get(1).toString(), rows.get(1).containsAll(Arrays.asList("کاهش اعتبار", "880,000 تومان", "مانده: -880000")));
    }

    @Test
    public void anEmptyOrTooSmallAmountIsNotSentForPayment() throws Exception {
        run.driver("09120000202");
        run.openIncomes();
        run.click(R.id.account_charging_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("مبلغ را وارد نمایید.", confirm(dialog, R.id.credit_card_number, ""));
        // Each confirm replaces the field's text, so the second error comes from 999 alone.
        assertEquals("مبلغ را به درستی وارد نمایید.", confirm(dialog, R.id.credit_card_number, "999"));
        // The 3 s wait leaves time for any late payment request to open the browser; none may.
        AppRunner.idle(3000);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrShortShebaIsNotSent() throws Exception {
        run.driver("09120000203");
        run.openIncomes();
        run.click(R.id.credit_card_enter);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("شماره شبای خود را وارد نمایید.", confirm(dialog, R.id.input_field, ""));
        // 23 digits is too short and gets the incomplete message.
        assertEquals("شماره شبای خود را به طور کامل وارد نمایید.", confirm(dialog, R.id.input_field, "76017000000000000000000"));
        // 24 digits passes the length check but is still rejected as invalid.
        assertEquals("شماره شبای وارد شده نامعتبر است.", confirm(dialog, R.id.input_field, "760170000000000000000002"));
        AppRunner.idle(1500);
        assertTrue(dialog.isShowing());
        // No sheba reached the server for this phone.
        assertNull(run.runner.server.sheba("09120000203"));
    }

    @Test
    public void aCashoutWhileOneIsPendingIsRefusedAndDisablesTheButton() throws Exception {
        run.driver("09120000204");
        run.openIncomes();
        View button = run.page().findViewById(R.id.send_cashout);
        assertTrue(button.isEnabled());
        // A cashout posted straight to the server for the same driver is pending there, but the
        // page does not know about it.
        assertEquals(200, run.post("cashout", "{}"));  // asked for from another phone meanwhile

        button.performClick();
        AppRunner.idle(300);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // button1 confirms; the wait ends when a newer dialog appears, which is the server's
        // refusal.
        confirmation.findViewById(R.id.button1).performClick();
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != confirmation, 8000);

        // The refusal disables the cashout button.
        assertFalse(button.isEnabled());
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("درخواست تسویه‌ی قبلی شما هنوز در حال بررسی است."));
    }

    @Test
    public void aRecreatedMainScreenComesBackToTheTransactions() throws Exception {
        run.driver("09120000206");
        // One paid charge gives the list exactly one row to find again after recreation.
        run.paidCharge(5000);
        run.openIncomes();
        run.click(R.id.trns_button);
        assertEquals(1, run.transactionRows().size());

        // recreate destroys MainActivity and builds a new one, so the tab and pager page must come
        // back from saved state.
        run.main.recreate();
        AppRunner.idle(1000);

        assertEquals(R.id.navigation_incomes, run.main.get().navigation.getSelectedItemId());
        assertEquals(2, run.pager().getCurrentPage());
        assertEquals(1, run.transactionRows().size());
    }

    @Test
    public void transactionsSayWhenThereAreNoneAndReloadWhenTheNetworkReturns() throws Exception {
        run.driver("09120000205");
        run.openIncomes();
        run.click(R.id.trns_button);
        assertTrue(run.transactionRows().isEmpty());
        // The empty row's two lines are read as one text joined by a newline.
        assertTrue(run.texts().toString(), run.texts().contains("دوست عزیز\nشما تاکنون تراکنشی نداشته اید."));

        ConnectivityManager cm = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that online can be restored later; null makes the
        // app see no network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Away to the loads tab and back: the page is refreshed.
        run.main.get().findViewById(R.id.navigation_active_tasks).performClick();
        AppRunner.idle(300);
        run.main.get().findViewById(R.id.navigation_incomes).performClick();
        AppRunner.idle(300);
        // The refresh on returning to the tab finds no network and shows the panel.
        assertEquals(View.VISIBLE, run.page().findViewById(R.id.noInternet).getVisibility());

        // This charge is added while the app is offline, so only a reload after the network
        // returns can show it.
        run.paidCharge(7000);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The broadcast is sent by hand so that the page's receiver hears that the network is
        // back.
        AppRunner.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        List<List<String>> rows = run.transactionRows();
        assertEquals(View.GONE, run.page().findViewById(R.id.noInternet).getVisibility());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("7,000 تومان"));
    }

    /** A charge that the server refuses or never gets closes its progress, so the page is usable again. */
    @Test
    public void aChargeRefusedOrNotSentClosesItsProgress() throws Exception {
        run.driver("09120000207");
        run.openIncomes();
        run.click(R.id.account_charging_txt);
        View pay = ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn);

        // The server does not accept this token, so it refuses the charge.
        MyVariables.setUserToken("expired");
        pay.performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof ProgressDialog);
        // waitUntil returns whether the condition held within 8 s.
        assertTrue(AppRunner.waitUntil(() -> !refused.isShowing(), 8000));

        // With the server stopped, the second attempt cannot connect at all.
        run.runner.server.stop();
        pay.performClick();
        Dialog notSent = ShadowDialog.getLatestDialog();
        // A new progress dialog must open, not the one already closed.
        assertTrue(notSent instanceof ProgressDialog && notSent != refused);
        assertTrue(AppRunner.waitUntil(() -> !notSent.isShowing(), 8000));
    }

    /** The incomes page left for the transactions stops observing the store. */
    @Test
    public void anIncomesPageLeftForTheTransactionsDropsItsStoreObserver() throws Exception {
        run.driver("09120000208");
        run.openIncomes();
        // If leaving kept the observer, returning would register another one and the count would
        // grow.
        int observers = AppRunner.storeObservers();
        run.click(R.id.trns_button);
        run.main.get().onBackPressed();
        AppRunner.idle(500);

        // Back returns the pager to page 3.
        assertEquals(3, run.pager().getCurrentPage());
        assertEquals(observers, AppRunner.storeObservers());
    }

    /** The stand-in stops (and is not stopped again at the end); returns its port. */
    private int standInStops() {
        // The port is read before stopping; clearing the field keeps tearDown from stopping the
        // server a second time.
        int port = run.runner.server.port();
        run.runner.server.stop();
        run.runner.server = null;
        return port;
    }

    /**
     * The stand-in's place taken by a server that drops each request, counting the requests for
     * transactions in asked; it must be closed before the test ends.
     */
    private ServerSocket serverDroppingRequests(AtomicInteger asked) throws IOException {
        int port = standInStops();
        ServerSocket server = new ServerSocket();
        // Reuse lets the port that was just released be bound at once, and only on loopback.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket request = server.accept();
                    // Only the request line is read, which is enough to count the transaction
                    // fetches.
                    String line = new BufferedReader(new InputStreamReader(request.getInputStream())).readLine();
                    if (line != null && line.contains("get_transaction")) asked.incrementAndGet();
                    // The socket closes with no response, so the app's call fails.
                    request.close();
                }
            } catch (IOException ignored) {
            }
        });
        // A daemon thread cannot keep the JVM alive if the socket is never closed.
        t.setDaemon(true);
        t.start();
        return server;
    }

    @Test
    public void aPageOfTransactionsThatCannotBeFetchedIsNotAskedForAgainAndAgain() throws Exception {
        run.driver("09120000207");
        // Ten charges of 1,000 to 10,000 give more rows than the first page holds.
        for (int i = 1; i <= 10; i++)
            run.paidCharge(1000L * i);
        run.openIncomes();
        run.click(R.id.trns_button);
        RecyclerView list = run.page().findViewById(R.id.cardList);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 8, 8000);  // the first page and the footer

        AtomicInteger asked = new AtomicInteger();
        try (ServerSocket ignored = serverDroppingRequests(asked)) {
            // Scrolling to the footer asks for the next page, which fails. The count must be above
            // zero after 1.5 s and must not grow over the next 1.5 s.
            list.scrollToPosition(7);
            AppRunner.idle(1500);
            int once = asked.get();
            AppRunner.idle(1500);
            assertTrue(once > 0);
            assertEquals(once, asked.get());
        }
    }

    @Test
    public void aFirstPageOfTransactionsThatCannotBeFetchedClosesTheProgress() throws Exception {
        run.driver("09120000208");
        run.openIncomes();
        run.click(R.id.trns_button);
        assertTrue(run.transactionRows().isEmpty());
        // The server goes down after the empty list is shown, so starting over cannot fetch.
        standInStops();

        // A tap on the empty message starts over from the first page.
        run.page().findViewById(R.id.emptyTrans).performClick();
        AppRunner.idle(1500);

        // The failed first-page fetch must hide the progress indicator.
        assertEquals(View.GONE, run.page().findViewById(R.id.progress_trns).getVisibility());
    }
}
