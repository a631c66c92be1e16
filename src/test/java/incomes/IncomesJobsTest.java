/*
 * Exercises the incomes page through IncomesRun, which holds the runner and MainActivity and
 * offers the steps used here. Those steps sign up a driver, deliver loads, pay charges on the
 * server, open the page, click, read texts and return to the page. Each test prepares the driver's
 * account on runner.server first, then opens incomes and compares what the page shows, or what the
 * server recorded after a click. The checks cover balance and month income, charging through the
 * payment page, the sheba number, a cashout request, the full transaction list and the guide page.
 */
package incomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import activities.DriverGuide.DriverGuideActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import custom_view.MyCheckableEditText;
import driver.sanags.com.ubaar.R;
import util.App;

/** The jobs of the incomes page, from a signed-in start against the stand-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class IncomesJobsTest {
    private final IncomesRun run = new IncomesRun();

    @After
    public void tearDown() throws Exception {
        run.runner.stop();
    }

    private String text(int id) {
        // Reads from whatever view the pager currently shows, so it follows page changes.
        return ((TextView) run.page().findViewById(id)).getText().toString();
    }

    @Test
    public void balanceAndMonthIncomeShowTheStandInsFigures() throws Exception {
        run.driver("09120000101");
        run.delivered(run.runner.server.freeLoads("ubaar").get(0));
        // The charge is the credit's absolute value plus 250000, which is meant to bring credit
        // above zero. For a credit of -40000 the charge is 290000.
        run.paidCharge(Math.abs(run.runner.server.credit("09120000101")) + 250000);
        long credit = run.runner.server.credit("09120000101"), income = run.runner.server.monthIncome("09120000101");
        assertTrue(credit > 0 && income > 0);

        run.openIncomes();

        assertEquals(IncomesRun.money(credit), text(R.id.balance));
        assertEquals(IncomesRun.money(income), text(R.id.income_of_month));
        // No sheba has been registered yet, so the no-card view is the one shown.
        assertEquals(View.VISIBLE, run.page().findViewById(R.id.no_card).getVisibility());
    }

    @Test
    public void chargingOpensThePaymentPageAndThePaidAmountShows() throws Exception {
        run.driver("09120000102");
        run.openIncomes();

        run.click(R.id.account_charging_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        MyCheckableEditText amount = dialog.findViewById(R.id.credit_card_number);
        assertEquals("50,000", amount.getText());
        amount.setText("120000");
        dialog.findViewById(R.id.positive_btn).performClick();
        Intent[] browser = new Intent[1];
        // The wait's result is not asserted itself; the assertNotNull that follows fails if no
        // activity started in 8000 ms.
        AppRunner.waitUntil(() -> (browser[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null, 8000);

        assertNotNull(browser[0]);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        String address = browser[0].getDataString();
        assertTrue(address, address.startsWith(run.runner.server.baseUrl() + "pay?RefId="));
        // Opening the payment page alone must not change the credit.
        assertEquals(0, run.runner.server.credit("09120000102"));

        run.get(address);  // the driver pays on the gateway's page
        // Leaving and returning makes the page fetch the balance again after the payment.
        run.leaveAndReturn();
        AppRunner.waitUntil(() -> IncomesRun.money(120000).equals(text(R.id.balance)), 8000);
        assertEquals(IncomesRun.money(120000), text(R.id.balance));

        run.click(R.id.trns_button);
        AppRunner.waitUntil(() -> run.texts().contains("120,000 تومان"), 8000);
        assertTrue(run.texts().toString(), run.texts().contains("120,000 تومان"));
    }

    @Test
    public void aValidShebaIsStoredAndAnInvalidOneRefused() throws Exception {
        run.driver("09120000103");
        run.openIncomes();

        run.click(R.id.credit_card_enter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        MyCheckableEditText field = dialog.findViewById(R.id.input_field);
        field.setText("120170000000000000000001");  // 24 digits, check digits wrong
        dialog.findViewById(R.id.positive_btn).performClick();
        AppRunner.idle(1500);
        // A refused number keeps the dialog open and stores nothing on the server.
        assertTrue(dialog.isShowing());
        assertNull(run.runner.server.sheba("09120000103"));

        // Only the first two digits differ from the refused number, and the server stores the
        // accepted one with an IR prefix.
        field.setText("760170000000000000000001");
        dialog.findViewById(R.id.positive_btn).performClick();
        AppRunner.waitUntil(() -> run.runner.server.sheba("09120000103") != null
                && run.page().findViewById(R.id.has_card).getVisibility() == View.VISIBLE, 8000);

        assertEquals("IR760170000000000000000001", run.runner.server.sheba("09120000103"));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, run.page().findViewById(R.id.has_card).getVisibility());
    }

    @Test
    public void aCashoutIsRecordedAndTheButtonStaysDisabled() throws Exception {
        run.driver("09120000104");
        run.paidCharge(80000);
        run.openIncomes();
        View button = run.page().findViewById(R.id.send_cashout);
        assertTrue(button.isEnabled());

        button.performClick();
        AppRunner.idle(300);
        // button1 of the confirmation dialog sends the cashout request.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        AppRunner.waitUntil(() -> run.runner.server.cashoutPending("09120000104"), 8000);

        assertTrue(run.runner.server.cashoutPending("09120000104"));
        AppRunner.idle(500);
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, run.page().findViewById(R.id.cashout_pending).getVisibility());
        // After the profile is fetched again, the button must still be disabled because the server
        // reports the cashout as pending.
        run.leaveAndReturn();  // the profile fetched again
        AppRunner.idle(1500);
        assertFalse(run.page().findViewById(R.id.send_cashout).isEnabled());
    }

    @Test
    public void theTransactionsPageThroughTheListAndBackReturns() throws Exception {
        run.driver("09120000105");
        // Sixteen charges of 1000, 2000, … 16000.
        for (int i = 1; i <= 16; i++)
            run.paidCharge(1000L * i);
        run.openIncomes();

        run.click(R.id.trns_button);
        List<String> amounts = new ArrayList<>();
        for (List<String> row : run.transactionRows())
            amounts.add(row.stream().filter(t -> t.endsWith(" تومان")).findFirst().orElse(""));
        List<String> expected = new ArrayList<>();
        for (int i = 16; i >= 1; i--)
            expected.add(IncomesRun.money(1000L * i));
        // All 16 amounts must appear, newest first, so reading the rows must bring in the whole
        // list and not just its first part.
        assertEquals(expected, amounts);

        run.main.get().onBackPressed();
        AppRunner.idle(800);
        // Back from transactions returns the pager to page 3, the incomes page.
        assertEquals(3, run.pager().getCurrentPage());
        assertEquals(View.VISIBLE, run.page().findViewById(R.id.incomes_layout).getVisibility());
    }

    @Test
    public void theGuideOpensTheStandInsPage() throws Exception {
        run.driver("09120000106");
        run.openIncomes();

        run.click(R.id.guide_link);
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(DriverGuideActivity.class.getName(), intent.getComponent().getClassName());
        DriverGuideActivity guide = (DriverGuideActivity) run.runner.open(intent);
        WebView web = guide.findViewById(R.id.webView);

        String url = App.getInstance().getString(R.string.guide_url);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The guide's WebView uses a text zoom of 140.
        assertEquals(140, web.getSettings().getTextZoom());
        // Fetching the same URL from the server shows that the loaded address serves the guide
        // page.
        assertTrue(run.get(url).contains("راهنمای درآمد"));
    }
}
