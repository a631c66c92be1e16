package orders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import apptest.AppRunner;
import apptest.AppTestRunner;
import activities.PriceDetailsActivity;
import custom_view.MyPhotoUploadDialog;
import dialogs.BottomDialogCancelJob;
import dialogs.BottomDialogFinishJob;
import driver.sanags.com.ubaar.R;
import org.greenrobot.eventbus.EventBus;
import util.HelperFunctions;
import util.MyVariables;

/**
 * The rules the my-tasks jobs rest on: when the delivery code is asked and how it is checked,
 * which stored order a finished job removes, the fallback to the stored orders when the refresh
 * fails, the storage permission in front of the camera and a refused waybill photo.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyOrdersRulesTest {
    private final OrdersRunner o = new OrdersRunner();

    @After
    public void tearDown() throws Exception {
        o.runner.stop();
    }

    /**
     * 100103 has a delivery code, 100104 none. A code shorter than five digits is refused on the
     * phone; an order without a code is delivered without asking, and the order removed from the
     * stored list is that one, at its own position (seen with the connection gone right after the
     * request, so the list comes from the store instead of the server).
     */
    @Test
    public void deliveryCodeIsAskedOnlyWhereTheOrderHasOneAndTheDeliveredOrderLeavesTheStore() throws Exception {
        o.start();
        o.carry("100103", true);
        o.carry("100104", true);
        o.openMyTasks();
        assertEquals(Arrays.asList("100103", "100104"), OrdersRunner.storedCodes());

        o.openOrder(0);
        o.tap(R.id.detail_action);
        o.shown(BottomDialogFinishJob.class).getDialog().findViewById(R.id.yes).performClick();
        AppRunner.idle(300);
        Dialog code = OrdersRunner.latestDialog();
        for (String typed : new String[]{"", "1234"}) {
            OrdersRunner.edit(code.findViewById(R.id.credit_card_number)).setText(typed);
            code.findViewById(R.id.positive_btn).performClick();
            AppRunner.idle(800);
            assertSame(code, OrdersRunner.latestDialog());
            assertTrue(code.isShowing());
            assertEquals("pickedup", o.runner.server.orderStatus("100103"));
        }
        code.findViewById(R.id.negative_btn).performClick();
        o.pager().dismiss();
        AppRunner.idle(300);

        o.openOrder(1);
        o.tap(R.id.detail_action);
        o.network(false);
        o.shown(BottomDialogFinishJob.class).getDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppRunner.waitUntil(() -> "delivered".equals(o.runner.server.orderStatus("100104")), 8000));
        AppRunner.idle(1500);
        assertEquals("pickedup", o.runner.server.orderStatus("100103"));
        assertEquals(Arrays.asList("100103"), OrdersRunner.storedCodes());
        List<String> cards = o.cards();
        assertEquals(1, cards.size());
        assertTrue(cards.get(0), cards.get(0).contains("پرداخت نقدی در مقصد")); // 100103's, 100104 is paid online
    }

    /** A refused refresh (an expired session) and an unreachable server both leave the stored orders shown. */
    @Test
    public void failedRefreshShowsTheStoredOrders() throws Exception {
        o.start();
        o.take("100102", false);
        o.take("100101", true);
        o.openMyTasks();
        assertEquals(2, o.cards().size());

        o.tab(R.id.navigation_incomes);
        MyVariables.setUserToken("expired");
        o.tab(R.id.navigation_my_tasks);
        AppRunner.idle(1000);
        assertTrue(OrdersRunner.openDialogTexts().contains("اطلاعات آفلاین"));
        assertEquals(2, o.cards().size());
        assertEquals(View.VISIBLE, o.page().getView().findViewById(R.id.noResponse).getVisibility());

        MyVariables.setUserToken(o.token);
        o.runner.server.stop();
        o.tab(R.id.navigation_incomes);
        o.tab(R.id.navigation_my_tasks);
        String serverError = AppRunner.app().getString(R.string.server_error);
        assertTrue(AppRunner.waitUntil(() -> OrdersRunner.openDialogTexts().contains(serverError), 5000));
        List<String> cards = o.cards();
        assertEquals(2, cards.size());
        assertTrue(cards.get(1), cards.get(1).startsWith("تأیید شد، در انتظار بارگذاری بارنامه"));
        assertTrue(OrdersRunner.openDialogTexts().contains("اطلاعات آفلاین"));
    }

    /**
     * The photo source waits for the storage permission: refused, nothing starts; allowed, the
     * camera starts writing into a new picture, which is then sent for the order it was taken for.
     */
    @Test
    public void cameraWaitsForTheStoragePermission() throws Exception {
        o.start();
        o.take("100101", true);
        o.openMyTasks();
        o.openOrder(0);

        ShadowActivity main = shadowOf(o.main);
        o.tap(R.id.detail_action);
        OrdersRunner.latestDialog().findViewById(R.id.camera_use).performClick();
        AppRunner.idle(300);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(o.answerPermissionPrompt(false)));
        assertNull(main.getNextStartedActivityForResult());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("دسترسی"));

        o.tap(R.id.detail_action);
        OrdersRunner.latestDialog().findViewById(R.id.camera_use).performClick();
        AppRunner.idle(300);
        o.answerPermissionPrompt(true);
        ShadowActivity.IntentForResult camera = main.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = OrdersRunner.jpeg(Color.RED);
        o.photoAt(output, photo);
        main.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        AppRunner.idle(1500);

        Dialog upload = OrdersRunner.latestDialog();
        assertTrue(upload instanceof MyPhotoUploadDialog);
        assertTrue(upload.findViewById(R.id.send_photo).isEnabled());
        upload.findViewById(R.id.send_photo).performClick();
        assertTrue(AppRunner.waitUntil(() -> "assigned".equals(o.runner.server.orderStatus("100101")), 8000));
        assertArrayEquals(photo, o.runner.server.waybillPhoto("100101"));
    }

    /** A photo the server refuses (an expired session) is reported as not sent. */
    @Test
    public void refusedWaybillPhotoIsReportedAsNotSent() throws Exception {
        o.start();
        o.take("100101", true);
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        o.openMyTasks();
        o.openOrder(0);
        o.tap(R.id.detail_action);
        OrdersRunner.latestDialog().findViewById(R.id.camera_use).performClick();
        AppRunner.idle(300);
        ShadowActivity.IntentForResult camera = shadowOf(o.main).getNextStartedActivityForResult();
        o.photoAt(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), OrdersRunner.jpeg(Color.RED));
        shadowOf(o.main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        AppRunner.idle(1500);

        MyVariables.setUserToken("expired");
        OrdersRunner.latestDialog().findViewById(R.id.send_photo).performClick();
        assertTrue(AppRunner.waitUntil(() -> OrdersRunner.openDialogTexts().contains("خطا در ارسال تصویر بارنامه، لطفا دوباره تلاش کنید"), 8000));
        assertFalse(OrdersRunner.openDialogTexts().contains("تصویر بارنامه با موفقیت ارسال شد."));
        assertEquals("client_approved", o.runner.server.orderStatus("100101"));
    }

    /**
     * An order cancelled elsewhere leaves the store with the next refresh while its details page is
     * open; the cancel sheet then sends nothing and closes.
     */
    @Test
    public void cancelSheetOfAnOrderGoneFromTheStoreClosesWithoutARequest() throws Exception {
        o.start();
        o.take("100102", false);
        o.openMyTasks();
        o.openOrder(0);
        o.cancelElsewhere("100102");
        EventBus.getDefault().post(new HelperFunctions.MyMessageEvents("refresh_current_tasks"));
        assertTrue(AppRunner.waitUntil(() -> OrdersRunner.storedCodes().isEmpty(), 8000));

        o.tap(R.id.detail_cancel);
        o.shown(BottomDialogCancelJob.class).getDialog().findViewById(R.id.yes).performClick();
        AppRunner.idle(500);
        assertNull(o.shown(BottomDialogCancelJob.class));
        assertEquals("free", o.runner.server.orderStatus("100102"));
    }

    /** The price details of an order sent without the client's cash amount still close. */
    @Test
    public void priceDetailsWithoutTheClientsCashClose() throws Exception {
        Activity details = o.runner.open(new Intent(AppRunner.app(), PriceDetailsActivity.class)
                .putExtra("my_order", "{\"order_code\":\"100101\",\"driver_income\":7920000.0}"));
        details.findViewById(R.id.close_btn).performClick();
        assertTrue(details.isFinishing());
    }

    /** The detail pages the driver leaves drop their store observers. */
    @Test
    public void theDetailPagesLeftDropTheirStoreObservers() throws Exception {
        o.start();
        o.take("100101", true);
        o.openMyTasks();
        o.openOrder(0);
        o.tap(R.id.detail_more);
        int observers = AppRunner.storeObservers();

        o.tap(R.id.close_btn);
        o.tap(R.id.detail_more);
        assertEquals(observers, AppRunner.storeObservers());
    }

    /** A pickup sheet left open while the app went to the background and came back still picks up. */
    @Test
    public void pickupSheetStillWorksAfterTheAppComesBack() throws Exception {
        o.start();
        o.carry("100101", false);
        o.openMyTasks();
        o.openOrder(0);
        o.tap(R.id.detail_action);
        BottomDialogFinishJob pickup = o.shown(BottomDialogFinishJob.class);
        AppRunner.leaveAndReturn(o.main);
        pickup.getDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppRunner.waitUntil(() -> "pickedup".equals(o.runner.server.orderStatus("100101")), 8000));
    }
}
