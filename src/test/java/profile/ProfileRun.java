package profile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import activities.MainActivity;
import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import fragments.MorePager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.HelperFunctions;
import util.MyVariables;

/**
 * A driver's start up to the main screen, keeping MainActivity's controller (its intents arrive as
 * a single-task activity's do), the more page's sub-pages, and the other parties' side of the
 * stand-in over HTTP (the sign-up a driver made earlier, the loads it delivered).
 */
class ProfileRun {
    final AppRunner runner = new AppRunner();
    final OkHttpClient http = new OkHttpClient();
    String phone, token;
    ActivityController<MainActivity> main;

    /** A driver signed up earlier with a khavar truck, covered load and the given suspension. */
    ProfileRun signedUp(String phone, String suspension) throws Exception {
        if (runner.server == null) runner.startServer();
        this.phone = phone;
        call("login", "{\"cellphone_no\":\"" + phone + "\"}", null);
        String verified = call("verify", "{\"cellphone_no\":\"" + phone + "\",\"verification_code\":\""
                + runner.server.lastSmsCode(phone) + "\"}", null);
        token = verified.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        call("add_driver", "{\"first_name\":\"رضا\",\"last_name\":\"کریمی\",\"vehicle_type\":\"khavar\",\"load_type\":\"khavar_mosaghaf\","
                + "\"vehicle_model\":\"isuzu\",\"suspension_type\":\"" + suspension + "\"}", token);
        MyVariables.setUserToken(token);
        dictionary();
        return this;
    }

    /** A driver registered directly on the stand-in (a tak truck). */
    ProfileRun driver(String phone) throws Exception {
        if (runner.server == null) runner.startServer();
        this.phone = phone;
        token = runner.server.driverToken(phone);
        MyVariables.setUserToken(token);
        dictionary();
        return this;
    }

    /** The dictionary as the sign-in left it in the app. */
    private void dictionary() {
        boolean[] done = new boolean[1];
        HelperFunctions.fetchDictionary(AppRunner.app(), success -> done[0] = success);
        AppRunner.waitUntil(() -> done[0], 8000);
    }

    /** Launches the app and follows the splash to the main screen. */
    MainActivity openMain() throws Exception {
        runner.launch();
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            AppRunner.idle(100);
            next = shadowOf(AppRunner.app()).getNextStartedActivity();
        }
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        runner.front = main.get();
        AppRunner.idle(500);
        return main.get();
    }

    /** The more tab, waiting for the profile page to show the driver's name. */
    void openMore() throws Exception {
        if (main == null) openMain();
        main.get().findViewById(R.id.navigation_more).performClick();
        AppRunner.waitUntil(() -> texts().contains("رضا کریمی") || texts().contains("راننده آزمایشی"), 8000);
    }

    MorePager more() {
        return (MorePager) main.get().getSupportFragmentManager().findFragmentByTag(MorePager.class.getSimpleName());
    }

    /** The more page's sub-page of that class, if it is the one shown. */
    <T extends Fragment> T shown(Class<T> cls) {
        Fragment f = more().getChildFragmentManager().findFragmentById(R.id.UserfrmLayout);
        return cls.isInstance(f) ? cls.cast(f) : null;
    }

    View page(int pageId) {
        return main.get().findViewById(pageId);
    }

    List<String> texts() {
        return AppRunner.texts(page(R.id.page_more));
    }

    void click(int id) {
        page(R.id.page_more).findViewById(id).performClick();
        AppRunner.idle(300);
    }

    /** A finger's tap on a row of a list. */
    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.idle(300);
    }

    Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        AppRunner.waitUntil(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    // ---- the stand-in as others see it

    String call(String path, String json, String userToken) throws Exception {
        Request.Builder b = new Request.Builder().url(runner.server.baseUrl() + path).header("X-App-Token", MyVariables.TOKEN);
        if (userToken != null) b.header("X-User-Token", userToken);
        try (Response r = http.newCall(b.post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            return r.body().string();
        }
    }

    /** The driver's referral code as the stand-in gives it. */
    String referralCode() throws Exception {
        return call("get_profile", "{}", token).replaceAll(".*\"referal_code\":\"([^\"]+)\".*", "$1");
    }

    /** A load taken, approved, loaded with its waybill and delivered (club points). */
    void delivered(String code) throws Exception {
        call("apply_order", "{\"order_code\":\"" + code + "\"}", token);
        runner.server.approve(code);
        Request waybill = new Request.Builder().url(runner.server.baseUrl() + "upload_barnameh?order_code=" + code)
                .header("X-App-Token", MyVariables.TOKEN).header("X-User-Token", token)
                .post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("baarnameh_photo", "w.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                        .build()).build();
        http.newCall(waybill).execute().close();
        call("update_order_status", "{\"order_code\":\"" + code + "\",\"status\":\"pickedup\"}", token);
        call("update_order_status", "{\"order_code\":\"" + code + "\",\"status\":\"delivered\",\"delivery_conf_code\":\""
                + runner.server.deliveryCode(code) + "\"}", token);
    }
}
