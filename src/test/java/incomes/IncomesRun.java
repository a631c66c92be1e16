package incomes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import activities.MainActivity;
import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import fragments.incomes.IncomesPager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.MyVariables;

/**
 * A signed-in driver's start up to the incomes page, keeping MainActivity's controller so a test can
 * leave the app (to the browser) and come back; plus the other parties' side of the stand-in over
 * HTTP (the shipper's approval, the payment page), used to give the driver money and income.
 */
class IncomesRun {
    final AppRunner runner = new AppRunner();
    final OkHttpClient http = new OkHttpClient();
    String phone, token;
    ActivityController<MainActivity> main;

    /** Registers the driver on the stand-in and signs it in. */
    IncomesRun driver(String phone) throws Exception {
        if (runner.server == null) runner.startServer();
        this.phone = phone;
        token = runner.server.driverToken(phone);
        MyVariables.setUserToken(token);
        // The driver allowed the location earlier.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return this;
    }

    /** Launches the app, follows the splash to the main screen and opens the incomes tab. */
    MainActivity openIncomes() throws Exception {
        runner.launch();
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            AppRunner.idle(100);
            next = shadowOf(AppRunner.app()).getNextStartedActivity();
        }
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        runner.front = main.get();
        AppRunner.idle(500);
        main.get().findViewById(R.id.navigation_incomes).performClick();
        String digits = String.format(java.util.Locale.US, "%,d", Math.abs(runner.server.credit(phone)));
        AppRunner.waitUntil(() -> texts().stream().anyMatch(t -> t.startsWith(digits + " ") || t.startsWith(digits + "-")), 8000);
        return main.get();
    }

    IncomesPager pager() {
        return (IncomesPager) main.get().getSupportFragmentManager().findFragmentByTag(IncomesPager.class.getSimpleName());
    }

    View page() {
        return main.get().findViewById(R.id.page_incomes);
    }

    List<String> texts() {
        return AppRunner.texts(page());
    }

    void click(int id) {
        page().findViewById(id).performClick();
        AppRunner.idle(300);
    }

    /**
     * The rows of the transactions list as the driver scrolls down through it (each row's shown
     * texts), once the list has stopped growing.
     */
    List<List<String>> transactionRows() {
        RecyclerView list = page().findViewById(R.id.cardList);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 1
                || (list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.emptyTrans) != null
                && AppRunner.texts(list).size() > 0), 8000);
        List<List<String>> rows = new ArrayList<>();
        int seen = -1;
        for (int step = 0; step < 10 && list.getAdapter().getItemCount() != seen; step++) {
            seen = list.getAdapter().getItemCount();
            rows.clear();
            for (int i = 0; i < seen; i++) {
                list.scrollToPosition(i);
                AppRunner.idle(i == seen - 1 ? 1000 : 30);
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h != null && h.itemView.findViewById(R.id.amount_tr) != null) rows.add(AppRunner.texts(h.itemView));
            }
        }
        return rows;
    }

    /** The driver leaves for another app (the browser) and comes back. */
    void leaveAndReturn() {
        main.pause().stop();
        AppRunner.idle(200);
        main.restart().start().resume();
    }

    /** 25000 -> "25,000 تومان", as the page writes an amount. */
    static String money(long amount) {
        return String.format(java.util.Locale.US, "%,d تومان", amount);
    }

    // ---- the stand-in as others see it

    String get(String url) throws Exception {
        try (Response r = http.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** A call of the driver's app made elsewhere (another phone of the same driver). */
    int post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(runner.server.baseUrl() + path)
                .header("X-App-Token", MyVariables.TOKEN).header("X-User-Token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response r = http.newCall(request).execute()) {
            return r.code();
        }
    }

    /** A charge paid on the gateway: one transaction of that amount. */
    void paidCharge(long amount) throws Exception {
        Request request = new Request.Builder().url(runner.server.baseUrl() + "charge_account")
                .header("X-App-Token", MyVariables.TOKEN).header("X-User-Token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"amount\":\"" + amount + "\"}")).build();
        String body;
        try (Response r = http.newCall(request).execute()) {
            body = r.body().string();
        }
        String refId = body.replaceAll(".*\"RefId\":\"([^\"]+)\".*", "$1");
        runner.server.completePayment(refId);
    }

    /** A load taken, approved, loaded with its waybill and delivered: month income, commission and gift. */
    void delivered(String code) throws Exception {
        post("apply_order", "{\"order_code\":\"" + code + "\"}");
        runner.server.approve(code);
        Request waybill = new Request.Builder().url(runner.server.baseUrl() + "upload_barnameh?order_code=" + code)
                .header("X-App-Token", MyVariables.TOKEN).header("X-User-Token", token)
                .post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("baarnameh_photo", "w.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                        .build()).build();
        http.newCall(waybill).execute().close();
        post("update_order_status", "{\"order_code\":\"" + code + "\",\"status\":\"pickedup\"}");
        post("update_order_status", "{\"order_code\":\"" + code + "\",\"status\":\"delivered\",\"delivery_conf_code\":\""
                + runner.server.deliveryCode(code) + "\"}");
    }
}
