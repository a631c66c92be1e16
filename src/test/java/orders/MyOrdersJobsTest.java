/*
 * Robolectric tests of the my-tasks page. Each test seeds the runner's server with orders through
 * take or carry, opens the page, drives it with clicks, then checks both the screen and the
 * server's order status. All state goes through the one OrdersRunner field: its server, its main
 * activity and the app's local database. The calls must come in order: start first, then the
 * seeding calls, then openMyTasks. Server-side effects are polled with waitUntil, and screen
 * effects are given time with idle.
 */
package orders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import apptest.AppRunner;
import apptest.AppTestRunner;
import custom_view.MyCallDialog;
import custom_view.MyPhotoSelector;
import custom_view.MyPhotoUploadDialog;
import dialogs.BottomDialogCancelJob;
import dialogs.BottomDialogFinishJob;
import driver.sanags.com.ubaar.R;
import fragments.PriceDialog;

/**
 * The jobs of the my-tasks page, each from a signed-in start against the stand-in: the list, the
 * details pages, the calls, the waybill photo, pickup and delivery, cancel, the offline list.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyOrdersJobsTest {
    /**
     * The card assertions match these status labels as prefixes of a card's joined text, so they
     * must match the app's label text character for character.
     */
    private static final String APPROVED = "تأیید شد، در انتظار بارگذاری بارنامه";
    private static final String REQUESTED = "درخواست ثبت شد، در انتظار تأیید اوبار";
    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh runner,
     * and with it a fresh server and main screen.
     */
    private final OrdersRunner o = new OrdersRunner();

    @After
    public void tearDown() throws Exception {
        // Stopping the runner after every test keeps one test's server state and open activity
        // from leaking into the next.
        o.runner.stop();
    }

    @Test
    public void listsTheOngoingOrdersInServerOrderAndKeepsThemInTheLocalDatabase() throws Exception {
        // The server is seeded with 100102 first and 100101 second. The asserts below expect that
        // same order in both the list and the local database.
        o.start();
        o.take("100102", false);
        o.take("100101", true);
        o.openMyTasks();

        List<String> cards = o.cards();
        assertEquals(2, cards.size());
        // A card's text is its fields joined by " | ". The prefix covers the status, origin and
        // destination, so trailing fields may vary without breaking the test.
        assertTrue(cards.get(0), cards.get(0).startsWith(REQUESTED + " | تهران | خراسان رضوی، مشهد"));
        assertTrue(cards.get(1), cards.get(1).startsWith(APPROVED + " | تهران | اصفهان"));
        // The codes come from the local database, which must hold the fetched orders in list
        // order. The offline test relies on this.
        assertEquals(Arrays.asList("100102", "100101"), OrdersRunner.storedCodes());
        assertTrue(o.page().getView().findViewById(R.id.animationHolder).getVisibility() != View.VISIBLE); // no loads-list arrow
    }

    @Test
    public void detailsPagesShowTheOrderItsLoadAndItsPriceBreakdown() throws Exception {
        o.start();
        o.take("100101", true);
        o.openMyTasks();

        // openOrder returns the root of the details pager's first page. The expected figure
        // 7,920,000 is the driver's net shown again in the price dialog below.
        List<String> first = AppRunner.texts(o.openOrder(0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList(APPROVED, "کد رهگیری: 100101",
                "تهران، خیابان انقلاب", "اصفهان، بلوار جمهوری", "7,920,000 تومان")));

        // detail_more moves the pager to page 1 and close_btn moves it back to 0. The page number
        // is checked after each tap.
        o.tap(R.id.detail_more);
        assertEquals(1, o.pager().getCurrentPage());
        List<String> second = AppRunner.texts(o.detailsPage());
        assertTrue(second.toString(), second.containsAll(Arrays.asList("مصالح ساختمانی", "صدور بارنامه توسط اوبار", "روز تخلیه")));
        o.tap(R.id.close_btn);
        assertEquals(0, o.pager().getCurrentPage());

        o.tap(R.id.detail_price_row);
        // The price dialog is nested: pager, then the fragment in UserfrmLayout, then that
        // fragment's child manager, looked up by the simple class name as its tag.
        PriceDialog price = (PriceDialog) o.pager().getChildFragmentManager().findFragmentById(R.id.UserfrmLayout)
                .getChildFragmentManager().findFragmentByTag(PriceDialog.class.getSimpleName());
        assertNotNull(price);
        List<String> rows = OrdersRunner.texts(price.getDialog());
        // The first text is dropped and every currency word is filtered out, leaving label and
        // value pairs. As a worked check, 8,800,000 paid minus 880,000 commission gives the
        // 7,920,000 net.
        assertEquals(rows.toString(), Arrays.asList("پرداختی مشتری", "8,800,000", "کمیسیون اوبار", "880,000", "صافی راننده", "7,920,000"),
                rows.subList(1, rows.size()).stream().filter(t -> !t.equals("تومان")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void callsTheShipperTheSenderTheReceiverAndSupport() throws Exception {
        o.start();
        o.take("200101", false); // a shipper's load: waiting for the agreement
        o.take("100101", true);
        o.openMyTasks();

        // The list is in seeding order, so order 0 is the shipper's load and order 1 is 100101.
        // models() reads the same index from the local database, so list and database order must
        // agree.
        o.openOrder(0);
        o.tap(R.id.detail_call_client);
        assertDial("tel:" + models().get(0).getClientPhone());
        o.tap(R.id.call_support);
        Dialog support = OrdersRunner.latestDialog();
        assertTrue(support instanceof MyCallDialog);
        support.findViewById(R.id.phone_call).performClick();
        assertDial("tel:02100001234"); // the support line of the stand-in's config
        support.findViewById(R.id.telegram_contact).performClick();
        assertEquals("http://telegram.me/driver_support_test", shadowOf(o.main).getNextStartedActivity().getDataString());
        // The pager must be dismissed before another order's details can be opened.
        o.pager().dismiss();
        AppRunner.idle(300);

        o.openOrder(1);
        o.tap(R.id.detail_call_sender);
        assertDial("tel:" + models().get(1).getSenderPhone());
        o.tap(R.id.detail_call_receiver);
        assertDial("tel:" + models().get(1).getReceiverPhone());
    }

    @Test
    public void waybillPhotoFromTheGalleryUploadsAndMovesTheOrderOn() throws Exception {
        o.start();
        o.take("100101", true);
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        o.openMyTasks();

        o.openOrder(0);
        o.tap(R.id.detail_action);
        Dialog selector = OrdersRunner.latestDialog();
        assertTrue(selector instanceof MyPhotoSelector);
        selector.findViewById(R.id.gallery_use).performClick();
        AppRunner.idle(300);
        // The gallery pick is captured rather than run. photoAt serves the JPEG bytes at the
        // picked URI, and receiveResult replays the result as if the gallery had returned it.
        ShadowActivity.IntentForResult pick = shadowOf(o.main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        byte[] photo = OrdersRunner.jpeg(Color.BLUE);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        o.photoAt(picked, photo);
        shadowOf(o.main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppRunner.idle(1500);

        Dialog upload = OrdersRunner.latestDialog();
        assertTrue(upload instanceof MyPhotoUploadDialog);
        assertTrue(upload.findViewById(R.id.send_photo).isEnabled());
        upload.findViewById(R.id.send_photo).performClick();
        // The status poll waits for the upload to finish. The byte comparison then proves the
        // server got exactly the generated JPEG.
        assertTrue(AppRunner.waitUntil(() -> "assigned".equals(o.runner.server.orderStatus("100101")), 8000));
        assertArrayEquals(photo, o.runner.server.waybillPhoto("100101"));
        // This poll's result is not asserted. It only waits, and the assertion on the card is made
        // below.
        AppRunner.waitUntil(() -> !o.cards().isEmpty() && o.cards().get(0).startsWith("در انتظار بارگیری"), 5000);
        assertTrue(OrdersRunner.texts(OrdersRunner.latestDialog()).contains("تصویر بارنامه با موفقیت ارسال شد."));
        assertTrue(o.cards().toString(), o.cards().get(0).startsWith("در انتظار بارگیری"));

        // The photo sent can be looked at again from the order.
        OrdersRunner.latestDialog().dismiss();
        o.tap(R.id.detail_baarnameh);
        OrdersRunner.latestDialog().findViewById(R.id.baarnameh_use).performClick();
        AppRunner.waitUntil(() -> OrdersRunner.latestDialog() instanceof MyPhotoUploadDialog
                && ((ImageView) OrdersRunner.latestDialog().findViewById(R.id.image_show)).getDrawable() != null, 5000);
        Dialog shown = OrdersRunner.latestDialog();
        assertTrue(shown instanceof MyPhotoUploadDialog);
        assertNotNull(((ImageView) shown.findViewById(R.id.image_show)).getDrawable());
        // When the sent photo is opened for viewing, the upload dialog shows it with the send
        // button gone.
        assertEquals(View.GONE, shown.findViewById(R.id.send_photo).getVisibility());
    }

    @Test
    public void pickupThenDeliveryWithTheRightCodeTakeTheOrderOffTheList() throws Exception {
        o.start();
        o.carry("100101", false);
        o.openMyTasks();

        o.openOrder(0);
        o.tap(R.id.detail_action);
        // shown returns the dialog fragment of that class now on screen. The same confirm dialog
        // serves both pickup and delivery.
        BottomDialogFinishJob pickup = o.shown(BottomDialogFinishJob.class);
        assertTrue(OrdersRunner.texts(pickup.getDialog()).contains("آیا بارگیری این بار انجام شده است؟"));
        pickup.getDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppRunner.waitUntil(() -> "pickedup".equals(o.runner.server.orderStatus("100101")), 8000));
        AppRunner.idle(1500);
        assertTrue(OrdersRunner.texts(OrdersRunner.latestDialog()).contains("بارگیری شما با موفقیت ثبت شد."));
        OrdersRunner.latestDialog().dismiss();
        assertTrue(o.cards().toString(), o.cards().get(0).startsWith("بارگیری شده، در راه مقصد"));

        o.openOrder(0);
        o.tap(R.id.detail_action);
        o.shown(BottomDialogFinishJob.class).getDialog().findViewById(R.id.yes).performClick();
        AppRunner.idle(300);
        Dialog code = OrdersRunner.latestDialog();
        // 11111 is a wrong receipt code. The server status must stay pickedup, and the code dialog
        // stays open, so it is reused for the second attempt below.
        OrdersRunner.edit(code.findViewById(R.id.credit_card_number)).setText("11111");
        code.findViewById(R.id.positive_btn).performClick();
        // The poll waits for a different dialog to become the latest one, the error notice, rather
        // than reading the code dialog's own text.
        assertTrue(AppRunner.waitUntil(() -> OrdersRunner.latestDialog() != code
                && OrdersRunner.texts(OrdersRunner.latestDialog()).contains("عدد رسید اشتباه است."), 10000));
        assertEquals("pickedup", o.runner.server.orderStatus("100101"));
        OrdersRunner.latestDialog().dismiss();

        OrdersRunner.edit(code.findViewById(R.id.credit_card_number)).setText(o.runner.server.deliveryCode("100101"));
        code.findViewById(R.id.positive_btn).performClick();
        assertTrue(AppRunner.waitUntil(() -> "delivered".equals(o.runner.server.orderStatus("100101")), 8000));
        AppRunner.idle(1500);
        assertTrue(OrdersRunner.texts(OrdersRunner.latestDialog()).contains("کار با موفقیت انجام شد."));
        // Once delivered, the order leaves both the visible list and the local database.
        assertTrue(o.cards().isEmpty());
        assertTrue(OrdersRunner.storedCodes().isEmpty());
    }

    @Test
    public void cancelledOrderGoesBackToTheLoadsList() throws Exception {
        o.start();
        o.take("100102", false);
        o.openMyTasks();
        // While taken, 100102 is missing from the Ubaar loads list, yet that list is not empty.
        // This shows the list loaded and the missing order is not an empty page.
        assertTrue(o.ubaarLoads().toString(), !o.ubaarLoads().isEmpty() && !o.ubaarLoads().contains("100102"));

        o.openOrder(0);
        o.tap(R.id.detail_cancel);
        o.shown(BottomDialogCancelJob.class).getDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppRunner.waitUntil(() -> "free".equals(o.runner.server.orderStatus("100102")), 8000));
        AppRunner.idle(1000);
        assertTrue(OrdersRunner.texts(OrdersRunner.latestDialog()).contains("این بار لغو شد."));
        assertTrue(o.cards().isEmpty());
        assertTrue(OrdersRunner.storedCodes().isEmpty());

        o.tab(R.id.navigation_active_tasks);
        // The loads tab may not exist yet while the screen switches. Any exception from reading it
        // counts as not yet loaded, and the poll keeps going.
        assertTrue(AppRunner.waitUntil(() -> {
            try {
                return o.ubaarLoads().contains("100102");
            } catch (Exception e) {
                return false;
            }
        }, 8000));
    }

    @Test
    public void withTheNetworkOffTheListComesFromTheLocalDatabase() throws Exception {
        o.start();
        o.take("100102", false);
        o.take("100101", true);
        o.openMyTasks();
        // The page is left before the network goes down and entered again after. The fetch on
        // return then runs offline and falls back to the local database.
        o.tab(R.id.navigation_incomes);

        o.network(false);
        o.tab(R.id.navigation_my_tasks);
        assertTrue(OrdersRunner.texts(OrdersRunner.latestDialog()).contains("ارتباط برقرار نشد و اطلاعات آفلاین نمایش داده می شود"));
        List<String> cards = o.cards();
        assertEquals(2, cards.size());
        // The offline cards keep the server order saved by the earlier online load.
        assertTrue(cards.get(0), cards.get(0).startsWith(REQUESTED));
        assertTrue(cards.get(1), cards.get(1).startsWith(APPROVED));
        assertEquals(View.VISIBLE, o.page().getView().findViewById(R.id.noInternet).getVisibility());
    }

    /**
     * Each call takes the next started activity, so the asserts must follow the taps one for one.
     * The length check fails when the phone is empty, since "tel:" alone is 4 characters.
     */
    private void assertDial(String number) {
        Intent dial = shadowOf(o.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
        assertTrue(number.length() > 8);
    }

    /**
     * These are the orders as stored in the local database, in stored order. Tests index them the
     * same way as the list.
     */
    private static List<models.MyOrder> models() {
        return util.HelperFunctions.getAllOrdersFromLocalDB();
    }
}
