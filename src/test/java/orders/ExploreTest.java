package orders;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import activities.MainActivity;
import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import util.HelperFunctions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExploreTest {
    private final OrdersRunner o = new OrdersRunner();

    @After
    public void tearDown() throws Exception {
        o.runner.stop();
    }

    static void p(String s) { System.out.println("XX " + s); }

    static void dlg(String tag) {
        Dialog d = ShadowDialog.getLatestDialog();
        p(tag + " dialog=" + (d == null ? null : d.getClass().getName() + " showing=" + d.isShowing() + " " + AppRunner.texts(d.getWindow().getDecorView())));
    }

    static DialogFragment frag(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return (DialogFragment) f;
        return null;
    }

    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    @Test
    public void explore2() throws Exception {
        o.start();
        o.take("200101", false);   // shipper: waiting_agreement
        o.take("100101", true);
        MainActivity main = o.openMyTasks();
        android.app.Application app = AppRunner.app();
        // waiting_agreement order: call client
        OrdersRunner.list(main).getChildAt(0).findViewById(R.id.cardView).performClick();
        AppRunner.idle(500);
        View page = OrdersRunner.pager(main).getView();
        p("wa page " + AppRunner.texts(page));
        page.findViewById(R.id.detail_call_client).performClick();
        p("client dial " + shadowOf(main).getNextStartedActivity());
        page.findViewById(R.id.call_support).performClick();
        AppRunner.idle(300);
        dlg("support");
        Dialog sup = ShadowDialog.getLatestDialog();
        sup.findViewById(R.id.phone_call).performClick();
        p("support dial " + shadowOf(main).getNextStartedActivity());
        sup.findViewById(R.id.telegram_contact).performClick();
        p("telegram " + shadowOf(main).getNextStartedActivity());
        AppRunner.idle(300);
        page.findViewById(R.id.detail_more).performClick();
        AppRunner.idle(800);
        View second = OrdersRunner.pager(main).getChildFragmentManager().findFragmentById(R.id.UserfrmLayout).getView();
        p("second " + AppRunner.texts(second));
        OrdersRunner.pager(main).dismiss();
        AppRunner.idle(500);
        // approved order: sender / receiver / price
        OrdersRunner.list(main).getChildAt(1).findViewById(R.id.cardView).performClick();
        AppRunner.idle(500);
        page = OrdersRunner.pager(main).getView();
        page.findViewById(R.id.detail_call_sender).performClick();
        p("sender dial " + shadowOf(main).getNextStartedActivity());
        page.findViewById(R.id.detail_call_receiver).performClick();
        p("receiver dial " + shadowOf(main).getNextStartedActivity());
        page.findViewById(R.id.detail_price_row).performClick();
        AppRunner.idle(500);
        DialogFragment price = null;
        for (Fragment f : OrdersRunner.pager(main).getChildFragmentManager().findFragmentById(R.id.UserfrmLayout).getChildFragmentManager().getFragments())
            if (f instanceof DialogFragment) price = (DialogFragment) f;
        p("price " + (price == null ? null : AppRunner.texts(price.getDialog().getWindow().getDecorView())));
        if (price != null) price.dismiss();
        AppRunner.idle(300);
        // camera without permission
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        page.findViewById(R.id.detail_action).performClick();
        AppRunner.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_use).performClick();
        AppRunner.idle(300);
        p("perm asked " + java.util.Arrays.toString(shadowOf(main).getLastRequestedPermission() == null ? null : shadowOf(main).getLastRequestedPermission().requestedPermissions));
        p("started " + shadowOf(main).peekNextStartedActivityForResult());
        java.lang.reflect.Field fps = MainActivity.class.getDeclaredField("pendingPhotoSource");
        fps.setAccessible(true);
        p("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        p("pending " + fps.get(main) + " code " + shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        AppRunner.idle(300);
        p("pending after " + fps.get(main));
        ShadowActivity.IntentForResult cam = shadowOf(main).getNextStartedActivityForResult();
        p("camera " + (cam == null ? null : cam.intent + " extras " + cam.intent.getExtras() + " " + cam.requestCode));
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        ByteArrayOutputStream cj = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, cj);
        byte[] camBytes = cj.toByteArray();
        shadowOf(main.getContentResolver()).registerInputStreamSupplier((Uri) cam.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT), () -> new ByteArrayInputStream(camBytes));
        Intent data = new Intent();
        shadowOf(main).receiveResult(cam.intent, Activity.RESULT_OK, data);
        AppRunner.idle(2000);
        dlg("cam upload");
        Dialog up = ShadowDialog.getLatestDialog();
        up.findViewById(R.id.send_photo).performClick();
        AppRunner.waitUntil(() -> "assigned".equals(o.runner.server.orderStatus("100101")), 5000);
        AppRunner.idle(1500);
        p("status " + o.runner.server.orderStatus("100101") + " photo " + (o.runner.server.waybillPhoto("100101") == null ? null : o.runner.server.waybillPhoto("100101").length));
        dlg("after");
        ShadowDialog.getLatestDialog().dismiss();
        AppRunner.idle(800);
        page = OrdersRunner.pager(main).getView();
        p("page " + AppRunner.texts(page));
        page.findViewById(R.id.detail_baarnameh).performClick();
        AppRunner.idle(300);
        dlg("prev selector");
        ShadowDialog.getLatestDialog().findViewById(R.id.baarnameh_use).performClick();
        AppRunner.idle(2000);
        dlg("prev shown");
        p("prev image " + ((android.widget.ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.image_show)).getDrawable());
        // offline
        OrdersRunner.pager(main).dismiss();
        AppRunner.idle(300);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.navigation.findViewById(R.id.navigation_incomes).performClick();
        AppRunner.idle(1500);
        main.navigation.findViewById(R.id.navigation_my_tasks).performClick();
        AppRunner.idle(1500);
        dlg("offline");
        p("offline texts " + AppRunner.texts(OrdersRunner.page(main).getView()));
    }

    @Test
    public void serverDown() throws Exception {
        o.start();
        o.take("100102", false);
        o.take("100101", true);
        MainActivity main = o.openMyTasks();
        o.runner.server.stop();
        main.navigation.findViewById(R.id.navigation_incomes).performClick();
        AppRunner.idle(1500);
        main.navigation.findViewById(R.id.navigation_my_tasks).performClick();
        AppRunner.idle(3000);
        dlg("down");
        p("down texts " + AppRunner.texts(OrdersRunner.page(main).getView()));
    }

    @Test
    public void exploreFlow() throws Exception {
        o.start();
        o.take("100102", false);
        o.take("100101", true);
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = o.openMyTasks();
        p("box " + HelperFunctions.getAllOrdersFromLocalDB().size());
        // open the approved order (second card)
        OrdersRunner.list(main).getChildAt(1).findViewById(R.id.cardView).performClick();
        AppRunner.idle(500);
        View page = OrdersRunner.pager(main).getView();
        p("page " + AppRunner.texts(page));
        page.findViewById(R.id.detail_action).performClick();
        AppRunner.idle(300);
        dlg("selector");
        Dialog sel = ShadowDialog.getLatestDialog();
        sel.findViewById(R.id.gallery_use).performClick();
        AppRunner.idle(300);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        p("pick " + (pick == null ? null : pick.intent + " " + pick.requestCode));
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        byte[] bytes = jpg.toByteArray();
        Uri uri = Uri.parse("content://gallery.test/images/7");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppRunner.idle(2000);
        dlg("upload");
        Dialog up = ShadowDialog.getLatestDialog();
        p("send enabled " + up.findViewById(R.id.send_photo).isEnabled());
        up.findViewById(R.id.send_photo).performClick();
        AppRunner.waitUntil(() -> "assigned".equals(o.runner.server.orderStatus("100101")), 5000);
        AppRunner.idle(1500);
        p("status " + o.runner.server.orderStatus("100101") + " photo " + (o.runner.server.waybillPhoto("100101") == null ? null : o.runner.server.waybillPhoto("100101").length + " of " + bytes.length));
        dlg("after upload");
        ShadowDialog.getLatestDialog().dismiss();
        AppRunner.idle(500);
        p("texts " + AppRunner.texts(main.getWindow().getDecorView()));
        p("box " + HelperFunctions.getAllOrdersFromLocalDB().get(1).getStatus());
        p("pager " + OrdersRunner.pager(main));
        // pickup
        page = OrdersRunner.pager(main) == null ? null : OrdersRunner.pager(main).getView();
        if (page == null) {
            OrdersRunner.list(main).getChildAt(1).findViewById(R.id.cardView).performClick();
            AppRunner.idle(500);
            page = OrdersRunner.pager(main).getView();
        }
        p("page2 " + AppRunner.texts(page));
        page.findViewById(R.id.detail_action).performClick();
        AppRunner.idle(500);
        DialogFragment fin = frag(main, dialogs.BottomDialogFinishJob.class);
        p("finish " + fin + " " + (fin == null ? null : AppRunner.texts(fin.getDialog().getWindow().getDecorView())));
        fin.getDialog().findViewById(R.id.yes).performClick();
        AppRunner.waitUntil(() -> "pickedup".equals(o.runner.server.orderStatus("100101")), 5000);
        AppRunner.idle(1500);
        p("status " + o.runner.server.orderStatus("100101"));
        dlg("after pickup");
        ShadowDialog.getLatestDialog().dismiss();
        AppRunner.idle(1500);
        p("texts " + AppRunner.texts(main.getWindow().getDecorView()));
        p("pager " + OrdersRunner.pager(main));
        OrdersRunner.list(main).getChildAt(1).findViewById(R.id.cardView).performClick();
        AppRunner.idle(500);
        page = OrdersRunner.pager(main).getView();
        p("page3 " + AppRunner.texts(page));
        page.findViewById(R.id.detail_action).performClick();
        AppRunner.idle(500);
        fin = frag(main, dialogs.BottomDialogFinishJob.class);
        p("finish " + fin + " " + (fin == null ? null : AppRunner.texts(fin.getDialog().getWindow().getDecorView())));
        fin.getDialog().findViewById(R.id.yes).performClick();
        AppRunner.idle(500);
        dlg("code");
        Dialog code = ShadowDialog.getLatestDialog();
        edit(code.findViewById(R.id.credit_card_number)).setText("11111");
        code.findViewById(R.id.positive_btn).performClick();
        AppRunner.idle(1500);
        p("status " + o.runner.server.orderStatus("100101"));
        dlg("wrong code");
        ShadowDialog.getLatestDialog().dismiss();
        edit(code.findViewById(R.id.credit_card_number)).setText(o.runner.server.deliveryCode("100101"));
        code.findViewById(R.id.positive_btn).performClick();
        AppRunner.waitUntil(() -> "delivered".equals(o.runner.server.orderStatus("100101")), 5000);
        AppRunner.idle(1500);
        p("status " + o.runner.server.orderStatus("100101"));
        dlg("after deliver");
        p("box " + HelperFunctions.getAllOrdersFromLocalDB().size() + " " + (HelperFunctions.getAllOrdersFromLocalDB().isEmpty() ? "" : HelperFunctions.getAllOrdersFromLocalDB().get(0).getOrderCode()));
        ShadowDialog.getLatestDialog().dismiss();
        AppRunner.idle(1500);
        p("texts " + AppRunner.texts(main.getWindow().getDecorView()));
        AppRunner.savePng(main, new File("target-i6/explore2.png").getAbsoluteFile());
        // cancel the remaining one
        OrdersRunner.list(main).getChildAt(0).findViewById(R.id.cardView).performClick();
        AppRunner.idle(500);
        page = OrdersRunner.pager(main).getView();
        page.findViewById(R.id.detail_cancel).performClick();
        AppRunner.idle(500);
        DialogFragment can = frag(main, dialogs.BottomDialogCancelJob.class);
        p("cancel " + AppRunner.texts(can.getDialog().getWindow().getDecorView()));
        can.getDialog().findViewById(R.id.yes).performClick();
        AppRunner.waitUntil(() -> "free".equals(o.runner.server.orderStatus("100102")), 5000);
        AppRunner.idle(1500);
        p("status " + o.runner.server.orderStatus("100102"));
        dlg("after cancel");
        p("box " + HelperFunctions.getAllOrdersFromLocalDB().size());
        ShadowDialog.getLatestDialog().dismiss();
        AppRunner.idle(1000);
        p("texts " + AppRunner.texts(main.getWindow().getDecorView()));
        p("free " + o.runner.server.freeLoads("ubaar"));
    }
}
