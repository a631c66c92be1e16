package orders;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import activities.MainActivity;
import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import fragments.CurrentOrdersFragment;
import fragments.UbaarLoadsFragment;
import fragments.myloads.MyLoadsPager;
import models.ActiveOrder;
import models.MyOrder;
import util.HelperFunctions;
import util.MyVariables;

/**
 * The my-tasks page from a signed-in start, against the stand-in. The steps that are not the
 * driver's on this page (requesting a load, the shipper's approval) are made on the stand-in
 * directly, as the loads list and the shipper would.
 */
class OrdersRunner {
    final AppRunner runner = new AppRunner();
    final String phone = "09120000006";
    String token;
    MainActivity main;

    OrdersRunner start() throws Exception {
        runner.startServer();
        // The loads page asks for the location when it first shows; the driver allowed it.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        token = runner.server.driverToken(phone);
        MyVariables.setUserToken(token);
        return this;
    }

    /** The driver's request for a load, as the loads list sends it; approved, it waits for the waybill. */
    void take(String code, boolean approve) throws IOException {
        send("apply_order", "application/json", ("{\"order_code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
        if (approve) runner.server.approve(code);
    }

    /** An approved order carried on outside the page: waybill sent, then (if asked) picked up. */
    void carry(String code, boolean pickUp) throws IOException {
        take(code, true);
        String boundary = "orders-test";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"baarnameh_photo\"; filename=\"w.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(jpeg(Color.GRAY));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        send("upload_barnameh?order_code=" + code, "multipart/form-data; boundary=" + boundary, body.toByteArray());
        if (pickUp)
            send("update_order_status", "application/json",
                    ("{\"order_code\":\"" + code + "\",\"status\":\"pickedup\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The driver cancels an order from another phone, as the cancel sheet sends it. */
    void cancelElsewhere(String code) throws IOException {
        send("update_order_status", "application/json",
                ("{\"order_code\":\"" + code + "\",\"status\":\"cancelled\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void send(String path, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(runner.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("X-App-Token", MyVariables.TOKEN);
        c.setRequestProperty("X-User-Token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        if (c.getResponseCode() != 200) throw new IllegalStateException(path + ": HTTP " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** Launches the app, follows the splash into the main screen and taps the my-tasks item. */
    MainActivity openMyTasks() throws Exception {
        runner.launch();
        AppRunner.waitUntil(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null, 8000);
        main = (MainActivity) runner.follow();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // the starts so far
        AppRunner.idle(500);
        tab(R.id.navigation_my_tasks);
        AppRunner.waitUntil(() -> list().getAdapter() != null && progressGone(), 8000);
        AppRunner.idle(300);
        return main;
    }

    /** Taps a bottom-navigation item and lets its page load. */
    void tab(int item) {
        main.navigation.findViewById(item).performClick();
        AppRunner.idle(1200);
    }

    CurrentOrdersFragment page() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CurrentOrdersFragment) return (CurrentOrdersFragment) f;
        return null;
    }

    RecyclerView list() {
        return page().getView().findViewById(R.id.cardList);
    }

    boolean progressGone() {
        return page().getView().findViewById(R.id.progress).getVisibility() != View.VISIBLE;
    }

    /** The texts of the cards on the my-tasks page, one string a card. */
    List<String> cards() {
        List<String> out = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (card.getVisibility() == View.VISIBLE && card.findViewById(R.id.cardView) != null)
                out.add(String.join(" | ", AppRunner.texts(card)));
        }
        return out;
    }

    /** Taps the i-th order card; returns the details page in front. */
    View openOrder(int i) {
        list().getChildAt(i).findViewById(R.id.cardView).performClick();
        AppRunner.idle(600);
        return detailsPage();
    }

    MyLoadsPager pager() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyLoadsPager && f.isAdded()) return (MyLoadsPager) f;
        return null;
    }

    View detailsPage() {
        MyLoadsPager pager = pager();
        return pager == null ? null : pager.getChildFragmentManager().findFragmentById(R.id.UserfrmLayout).getView();
    }

    /** Taps a view of the details page and lets what it opens show. */
    void tap(int id) {
        detailsPage().findViewById(id).performClick();
        AppRunner.idle(600);
    }

    <T extends Fragment> T shown(Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.isAdded()) return cls.cast(f);
        return null;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of all dialogs still open, oldest first. */
    static List<String> openDialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.addAll(texts(d));
        return out;
    }

    static List<String> texts(Dialog dialog) {
        return AppRunner.texts(dialog.getWindow().getDecorView());
    }

    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    static byte[] jpeg(int color) {
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** What a photo app leaves behind the uri: these bytes. */
    void photoAt(Uri uri, byte[] bytes) {
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
    }

    /** The device's connection as the app sees it (the stand-in on loopback stays reachable). */
    void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && connected == null) connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    private NetworkInfo connected;

    /** The driver answers the system's permission prompt; the answer comes back as the system sends it. */
    String[] answerPermissionPrompt(boolean allow) throws Exception {
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(AppRunner.app()).grantPermissions(names);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class, int.class, Intent.class, String.class);
        dispatch.setAccessible(true);
        dispatch.invoke(main, "@android:requestPermissions:", prompt.requestCode, Activity.RESULT_OK, answer, "permission prompt");
        AppRunner.idle(300);
        return names;
    }

    static List<String> storedCodes() {
        List<String> out = new ArrayList<>();
        for (MyOrder o : HelperFunctions.getAllOrdersFromLocalDB()) out.add(o.getOrderCode());
        return out;
    }

    /** The order codes the Ubaar tab of the loads page lists. */
    List<String> ubaarLoads() throws Exception {
        UbaarLoadsFragment tab = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments())
            for (Fragment f : page.isAdded() ? page.getChildFragmentManager().getFragments() : new ArrayList<Fragment>())
                if (f instanceof UbaarLoadsFragment) tab = (UbaarLoadsFragment) f;
        List<String> out = new ArrayList<>();
        if (tab == null || tab.adapter == null) return out;
        Field field = tab.adapter.getClass().getDeclaredField("activeOrders");
        field.setAccessible(true);
        for (Object o : (List<?>) field.get(tab.adapter)) if (o != null) out.add(((ActiveOrder) o).getOrderCode());
        return out;
    }
}
