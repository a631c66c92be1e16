/*
 * Drives the main screen of a signed-in driver through requests that the server refuses because
 * the load was marked taken by another driver after the list showed it. Loads.takenByAnother
 * changes the server's record between tapping a card and confirming, so the app's request meets
 * the conflict. The test then checks the message shown, which dialogs stay open and the server's
 * status. The single and two-way cases share one activity, so the first case's dialogs are
 * dismissed before the second begins.
 */
package requesttests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import models.TwoWayOrder;

/** Requests for loads another driver took first (error 595): single and two-way. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RequestErrorsTest {
    /**
     * Matched by containment against every text of the latest dialog, so other text in that dialog
     * does not affect the check.
     */
    private static final String TAKEN = "این بار پیش از شما به راننده دیگری واگذار شده است.";

    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    /**
     * A single load taken meanwhile shows the stand-in's message, keeps the sheet and asks the list
     * for loads again (its refresh fetches the next page); a two-way pair with one leg taken shows
     * the message and takes neither leg.
     */
    @Test
    public void loadTakenMeanwhile() throws Exception {
        Activity main = Loads.signedInMain(runner);
        // Gives the list time to load before its size is taken; the later check passes only if the
        // size grows beyond this count.
        AppRunner.idle(1500);
        int shown = Loads.codes(main, Loads.UBAAR).size();
        String code = Loads.codes(main, Loads.UBAAR).get(0);
        Loads.tapCard(main, Loads.UBAAR, 0);
        // Marks the first card's load as taken on the server while its sheet is open; 200 is the
        // status the helper must return for the change to have been made.
        assertEquals(200, Loads.takenByAnother(runner, code));
        Dialog sheet = Loads.shown(main, "RequestJobDialogFragment");
        Loads.click(sheet, R.id.i_will_do);
        // This wait's result is ignored; the assertion below repeats the check, so a timeout fails
        // there.
        AppRunner.waitUntil(() -> Loads.texts(ShadowDialog.getLatestDialog()).contains(TAKEN), 6000);

        assertTrue(Loads.texts(ShadowDialog.getLatestDialog()).contains(TAKEN));
        assertTrue(sheet.isShowing());
        assertNull(Loads.shown(main, "BottomDialogGetJobSuccess"));
        assertTrue(AppRunner.waitUntil(() -> {
            try {
                return Loads.codes(main, Loads.UBAAR).size() > shown;
            } catch (Exception e) {
                return false;
            }
        }, 6000));
        // Both dialogs are closed so that getLatestDialog in the two-way half sees only dialogs
        // shown after this point.
        ShadowDialog.getLatestDialog().dismiss();
        sheet.dismiss();

        Loads.selectTab(main, 1, Loads.TWO_WAY);
        TwoWayOrder pair = (TwoWayOrder) Loads.orders(main, Loads.TWO_WAY).get(0);
        Loads.tapCard(main, Loads.TWO_WAY, 0);
        // Only the return leg is taken; the outgoing leg must then stay "free", so the app takes
        // no part of a pair when one leg fails.
        assertEquals(200, Loads.takenByAnother(runner, pair.getBargashtOrder().getOrderCode()));
        Loads.click(Loads.shown(main, "RequestDualJobDialogFragment"), R.id.i_will_do);
        Loads.click(Loads.waitShown(main, "GetDualJobDialog"), R.id.button1);
        AppRunner.waitUntil(() -> Loads.texts(ShadowDialog.getLatestDialog()).contains(TAKEN), 6000);

        assertTrue(Loads.texts(ShadowDialog.getLatestDialog()).contains(TAKEN));
        assertEquals("free", runner.server.orderStatus(pair.getRaftOrder().getOrderCode()));
        assertNotNull(Loads.shown(main, "RequestDualJobDialogFragment"));
        assertNull(Loads.shown(main, "BottomDialogGetJobSuccess"));
    }
}
