/*
 * Exercises the load-request flows of a signed-in driver end to end. Each test opens the main
 * screen through Loads.signedInMain, taps a card and confirms in the request sheet. It then checks
 * both the dialogs on screen and the order's record on runner.server: status, driver and offered
 * price. Expected amounts are not hard-coded but computed with money from the order objects the
 * list itself holds, so the assertions follow whatever data the server serves. Waits poll with
 * AppRunner.waitUntil because requests and list refreshes finish asynchronously.
 */
package requesttests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import models.ActiveOrder;
import models.TwoWayOrder;

/**
 * Requesting loads from the main screen of a signed-in driver, against the backend stand-in: a single
 * load, a load at a suggested price, a two-way pair; the success sheet, its contacts and its cancel;
 * the price breakdown of a two-way pair.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RequestLoadsTest {
    /**
     * Status line the success sheet shows first; for a two-way pair each leg's sheet appends that
     * leg's label to it.
     */
    private static final String APPLIED = "درخواست ثبت شد، در انتظار تأیید اوبار";
    /**
     * Error text the suggest-price dialog shows for an empty or zero price.
     */
    private static final String NOT_VALID = "قیمت پیشنهادی معتبر نیست!";

    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    /**
     * Rounds to the nearest whole unit and groups thousands with commas in US style, e.g.
     * 9500000.0 gives "9,500,000" and 1234.5 gives "1,235"; a null value fails on unboxing.
     */
    private static String money(Double value) {
        return String.format(Locale.US, "%,d", Math.round(value));
    }

    /** A card of the Ubaar tab, "I'll do it": the load is the driver's, the success sheet shows it and the list drops it. */
    @Test
    public void requestALoad() throws Exception {
        Activity main = Loads.signedInMain(runner);
        // Read before the tap so the expected amounts come from the same order the first card
        // shows.
        ActiveOrder order = (ActiveOrder) Loads.orders(main, Loads.UBAAR).get(0);
        String code = order.getOrderCode();

        Loads.tapCard(main, Loads.UBAAR, 0);
        Loads.click(Loads.shown(main, "RequestJobDialogFragment"), R.id.i_will_do);
        Dialog success = Loads.waitShown(main, "BottomDialogGetJobSuccess");

        assertNotNull(success);
        // The server must now hold the load as applied for by the signed-in driver's phone,
        // Loads.PHONE.
        assertEquals("applied_for", runner.server.orderStatus(code));
        assertEquals(Loads.PHONE, runner.server.orderDriver(code));
        assertNull(Loads.shown(main, "RequestJobDialogFragment"));
        List<String> texts = Loads.texts(success);
        assertEquals(APPLIED, texts.get(0));
        // The texts list is the failure message, so a mismatch prints every text the sheet held.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(money(order.getDriverIncome()), money(order.getClientCashPayed()))));
        // The list refreshes after the sheet opens, so the code may stay listed for a while; the
        // poll treats any exception while reading the list as "not yet".
        assertTrue(AppRunner.waitUntil(() -> {
            try {
                return !Loads.codes(main, Loads.UBAAR).contains(code);
            } catch (Exception e) {
                return false;
            }
        }, 6000));
    }

    /** A quote-enabled load asks for a price; an empty or zero price is refused, a typed one is sent with the comment. */
    @Test
    public void requestAtASuggestedPrice() throws Exception {
        Activity main = Loads.signedInMain(runner);
        // Index of the first card whose load takes price quotes; its code is read at the same
        // index.
        int q = Loads.firstQuote(main, Loads.UBAAR);
        String code = Loads.codes(main, Loads.UBAAR).get(q);

        Loads.tapCard(main, Loads.UBAAR, q);
        Loads.click(Loads.shown(main, "RequestJobDialogFragment"), R.id.i_will_do);
        Dialog suggest = Loads.waitShown(main, "SuggestPriceDialog");
        EditText price = suggest.findViewById(R.id.sana_edit);

        // The first click has the field still empty and the second has "0"; both must show
        // NOT_VALID and send nothing.
        Loads.click(suggest, R.id.i_will_do);
        assertTrue(Loads.texts(suggest).contains(NOT_VALID));
        price.setText("0");
        Loads.click(suggest, R.id.i_will_do);
        assertTrue(Loads.texts(suggest).contains(NOT_VALID));
        // Gives any request time to reach the server, so the "free" status below shows that none
        // was sent, not that one had not arrived yet.
        AppRunner.idle(1000);
        assertTrue(suggest.isShowing());
        assertEquals("free", runner.server.orderStatus(code));

        price.setText("9500000");
        // The field inserts thousands separators as the digits are set, while the server below
        // receives the plain integer 9500000.
        assertEquals("9,500,000", price.getText().toString());
        ((EditText) suggest.findViewById(R.id.quoteComment)).setText("با بیمه‌نامه");
        Loads.click(suggest, R.id.i_will_do);
        Dialog success = Loads.waitShown(main, "BottomDialogGetJobSuccess");

        assertNotNull(success);
        assertEquals(Integer.valueOf(9500000), runner.server.offeredPrice(code));
        assertEquals("با بیمه‌نامه", runner.server.offeredDescription(code));
        assertEquals("applied_for", runner.server.orderStatus(code));
    }

    /** A two-way card: the confirm dialog shows the net of both legs first, then each leg; confirming takes both. */
    @Test
    public void requestATwoWayPair() throws Exception {
        Activity main = Loads.signedInMain(runner);
        Loads.selectTab(main, 1, Loads.TWO_WAY);
        TwoWayOrder pair = (TwoWayOrder) Loads.orders(main, Loads.TWO_WAY).get(0);
        // The pair's outgoing and return legs; each is an order with its own code and status.
        ActiveOrder raft = pair.getRaftOrder(), bargasht = pair.getBargashtOrder();

        Loads.tapCard(main, Loads.TWO_WAY, 0);
        Loads.click(Loads.shown(main, "RequestDualJobDialogFragment"), R.id.i_will_do);
        Dialog confirm = Loads.waitShown(main, "GetDualJobDialog");
        List<String> texts = Loads.texts(confirm);
        assertEquals("صافی راننده", texts.get(0));
        // The net shown first is the sum of both legs' driver income, e.g. legs of 3,000,000 and
        // 2,500,000 show "5,500,000".
        assertEquals(money(raft.getDriverIncome() + bargasht.getDriverIncome()), texts.get(1));
        int back = texts.indexOf("بـار برگشت");
        // Each leg label must come after the net's two entries, and each leg's client payment is
        // read two entries after its label.
        assertTrue(texts.toString(), texts.indexOf("بـار رفت") > 1 && back > 0);
        assertEquals(money(raft.getClientCashPayed()), texts.get(texts.indexOf("بـار رفت") + 2));
        assertEquals(money(bargasht.getClientCashPayed()), texts.get(back + 2));

        Loads.click(confirm, R.id.button1);
        // Confirming gives one success sheet per leg; the wait ends when both are showing.
        AppRunner.waitUntil(() -> Loads.showing(main, "BottomDialogGetJobSuccess").size() == 2, 6000);

        assertEquals("applied_for", runner.server.orderStatus(raft.getOrderCode()));
        assertEquals("applied_for", runner.server.orderStatus(bargasht.getOrderCode()));
        List<String> statuses = new ArrayList<>();
        for (Dialog d : Loads.showing(main, "BottomDialogGetJobSuccess")) statuses.add(Loads.texts(d).get(0));
        // The sheets are expected with the return leg's first, each status carrying its leg's
        // label after APPLIED.
        assertEquals(Arrays.asList(APPLIED + "(بـار بـرگشت)", APPLIED + "(بـار رفت)"), statuses);
        // A pair's code on the two-way list joins its leg codes with a slash, so this checks that
        // the pair left the list.
        assertFalse(Loads.codes(main, Loads.TWO_WAY).contains(raft.getOrderCode() + "/" + bargasht.getOrderCode()));
    }

    /** The sheet's toggle opens every price row of a load with three or more, and the details row below them shows whole. */
    @Test
    public void expandTheSheetsPrices() throws Exception {
        Activity main = Loads.signedInMain(runner);
        ActiveOrder order = (ActiveOrder) Loads.orders(main, Loads.UBAAR).get(0);
        // Counts the price rows the sheet lists: two, plus one each for a positive gift and a
        // positive commission, so both positive gives 4. The test needs at least three, so the
        // first order must have one of them.
        int prices = 2 + (order.getUbaarCashPayed() > 0 ? 1 : 0) + (order.getDriverCommision() > 0 ? 1 : 0);
        assertTrue(prices > 2);
        Loads.tapCard(main, Loads.UBAAR, 0);
        Dialog sheet = Loads.shown(main, "RequestJobDialogFragment");
        RecyclerView list = sheet.findViewById(R.id.price_list);
        Loads.click(sheet, R.id.expand_image);
        AppRunner.idle(500);
        // With prices = 4 the row checked is position 5, and its bottom must equal the list's
        // height, so after expanding that row is laid out in full. findViewByPosition gives null
        // for a row that is not laid out, which fails the test with an exception.
        assertEquals(list.getHeight(), list.getLayoutManager().findViewByPosition(prices + 1).getBottom());
    }

    /** The two-way confirm dialog still takes the pair when the app went to the background and came back meanwhile. */
    @Test
    public void twoWayConfirmAfterTheAppComesBack() throws Exception {
        Activity main = Loads.signedInMain(runner);
        Loads.selectTab(main, 1, Loads.TWO_WAY);
        // Only the outgoing leg's code is kept; its status below shows that the request went
        // through after the app came back.
        String raft = ((TwoWayOrder) Loads.orders(main, Loads.TWO_WAY).get(0)).getRaftOrder().getOrderCode();
        Loads.tapCard(main, Loads.TWO_WAY, 0);
        Loads.click(Loads.shown(main, "RequestDualJobDialogFragment"), R.id.i_will_do);
        Dialog confirm = Loads.waitShown(main, "GetDualJobDialog");

        // Sends the activity to the background and back while the confirm dialog is open; the same
        // dialog object is then clicked.
        AppRunner.leaveAndReturn(main);
        Loads.click(confirm, R.id.button1);

        assertTrue(AppRunner.waitUntil(() -> "applied_for".equals(runner.server.orderStatus(raft)), 6000));
    }

    /** The success sheet's cancel, confirmed on the cancel sheet: the load is free again and back on the list. */
    @Test
    public void cancelFromTheSuccessSheet() throws Exception {
        Activity main = Loads.signedInMain(runner);
        String code = Loads.codes(main, Loads.UBAAR).get(0);
        Loads.tapCard(main, Loads.UBAAR, 0);
        Loads.click(Loads.shown(main, "RequestJobDialogFragment"), R.id.i_will_do);
        Dialog success = Loads.waitShown(main, "BottomDialogGetJobSuccess");
        // Waiting for the code to leave the list first makes its return at the end of the test a
        // real change; this wait's own result is not checked.
        AppRunner.waitUntil(() -> {
            try {
                return !Loads.codes(main, Loads.UBAAR).contains(code);
            } catch (Exception e) {
                return false;
            }
        }, 6000);

        Loads.click(success, R.id.deny_button);
        Dialog cancel = Loads.waitShown(main, "BottomDialogCancelJob");
        // The cancel sheet's ids come from the com.sanags.ubaar.driverapp R class, not the R class
        // the other ids use.
        Loads.click(cancel, com.sanags.ubaar.driverapp.R.id.yes);
        AppRunner.waitUntil(() -> "free".equals(runner.server.orderStatus(code)), 6000);

        assertEquals("free", runner.server.orderStatus(code));
        assertTrue(Loads.texts(ShadowDialog.getLatestDialog()).contains("سفارش مورد نظر با موفقیت لغو گردید."));
        assertNull(Loads.shown(main, "BottomDialogGetJobSuccess"));
        assertTrue(AppRunner.waitUntil(() -> {
            try {
                return Loads.codes(main, Loads.UBAAR).contains(code);
            } catch (Exception e) {
                return false;
            }
        }, 6000));
    }

    /** The income info of a two-way sheet lists the shown leg's rows with the driver's net last, for either leg. */
    @Test
    public void priceBreakdown() throws Exception {
        Activity main = Loads.signedInMain(runner);
        Loads.selectTab(main, 1, Loads.TWO_WAY);
        List<?> pairs = Loads.orders(main, Loads.TWO_WAY);
        int p = 0;
        // Moves to the first pair whose legs pay the driver different amounts, so showing the
        // wrong leg's rows would fail; if no pair differs, get runs past the end of the list and
        // throws.
        while (((TwoWayOrder) pairs.get(p)).getRaftOrder().getDriverIncome().equals(((TwoWayOrder) pairs.get(p)).getBargashtOrder().getDriverIncome()))
            p++;
        TwoWayOrder pair = (TwoWayOrder) pairs.get(p);
        Loads.tapCard(main, Loads.TWO_WAY, p);
        Dialog sheet = Loads.shown(main, "RequestDualJobDialogFragment");

        Loads.click(sheet, R.id.image_income_info);
        Dialog breakdown = Loads.waitShown(main, "PriceDialog");
        assertEquals(rows(pair.getRaftOrder()), Loads.texts(breakdown));
        // Closes the breakdown so that the next waitShown finds the one opened for the return leg.
        Loads.click(breakdown, com.sanags.ubaar.driverapp.R.id.close_btn);

        // Switches the sheet to the return leg before asking for its breakdown.
        Loads.click(sheet, R.id.bargasht_load);
        Loads.click(sheet, R.id.image_income_info);
        assertEquals(rows(pair.getBargashtOrder()), Loads.texts(Loads.waitShown(main, "PriceDialog")));
    }

    /**
     * Builds, in order, the texts the breakdown dialog must show: a title, the client payment, a
     * gift row only when the gift is above zero, then the commission and the driver's net. Each
     * amount is followed by its currency text.
     */
    private static List<String> rows(ActiveOrder leg) {
        List<String> rows = new ArrayList<>(Arrays.asList("جزئیات مبلغ", "پرداختی مشتری", money(leg.getClientCashPayed()), "تومان"));
        if (leg.getUbaarCashPayed() > 0) rows.addAll(Arrays.asList("هدیه اوبار به شما", money(leg.getUbaarCashPayed()), "تومان"));
        rows.addAll(Arrays.asList("کمیسیون اوبار", money(leg.getDriverCommision()), "تومان", "صـافی رانـنـده", money(leg.getDriverIncome()), "تومان"));
        return rows;
    }

    /**
     * A shipper's load waits for agreement: the sheet offers "no agreement" and dials the shipper;
     * its support link opens the support call dialog.
     */
    @Test
    public void successSheetCallsTheShipperOrSupport() throws Exception {
        Activity main = Loads.signedInMain(runner);
        Loads.selectTab(main, 0, Loads.SHIPPERS);
        ActiveOrder order = (ActiveOrder) Loads.orders(main, Loads.SHIPPERS).get(0);
        Loads.tapCard(main, Loads.SHIPPERS, 0);
        Loads.click(Loads.shown(main, "RequestJobDialogFragment"), R.id.i_will_do);
        Dialog success = Loads.waitShown(main, "BottomDialogGetJobSuccess");

        // A shipper's load goes to waiting_agreement rather than applied_for.
        assertEquals("waiting_agreement", runner.server.orderStatus(order.getOrderCode()));
        List<String> texts = Loads.texts(success);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("در انتظار توافق با صاحب بار", "تماس با صاحب بار", "عدم توافق")));
        // Empties the queue of started intents so that nextStarted returns the one the contact
        // button starts.
        Loads.drainStarted();
        Loads.click(success, R.id.contact_client);
        Intent dial = Loads.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the order's client phone as a tel: URI.
        assertEquals("tel:" + order.getClientPhone(), dial.getDataString());

        Loads.click(success, com.sanags.ubaar.driverapp.R.id.call_support);
        Dialog support = ShadowDialog.getLatestDialog();
        // Compared by class name string.
        assertEquals("custom_view.MyCallDialog", support.getClass().getName());
        assertTrue(support.isShowing());
    }
}
