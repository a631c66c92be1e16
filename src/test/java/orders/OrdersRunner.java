package orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import activities.MainActivity;
import apptest.AppRunner;
import driver.sanags.com.ubaar.R;
import fragments.CurrentOrdersFragment;
import fragments.myloads.MyLoadsPager;
import util.MyVariables;

/** The my-tasks page from a signed-in start, with orders the driver took and the shipper approved. */
class OrdersRunner {
    final AppRunner runner = new AppRunner();
    String phone = "09120000006";
    String token;

    OrdersRunner start() throws Exception {
        runner.startServer();
        token = runner.server.driverToken(phone);
        MyVariables.setUserToken(token);
        return this;
    }

    /** The driver's request for a load as the loads list sends it; approved, it waits for the waybill. */
    String take(String code, boolean approve) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(runner.server.baseUrl() + "apply_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("X-App-Token", MyVariables.TOKEN);
        c.setRequestProperty("X-User-Token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"order_code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new IllegalStateException("apply_order " + code + ": " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
        if (approve) runner.server.approve(code);
        return code;
    }

    /** Launches the app, follows the splash into the main screen and taps the my-tasks item. */
    MainActivity openMyTasks() throws Exception {
        runner.launch();
        AppRunner.waitUntil(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null, 8000);
        MainActivity main = (MainActivity) runner.follow();
        AppRunner.idle(500);
        main.navigation.findViewById(R.id.navigation_my_tasks).performClick();
        AppRunner.waitUntil(() -> list(main).getAdapter() != null && progressGone(main), 8000);
        return main;
    }

    static CurrentOrdersFragment page(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof CurrentOrdersFragment) return (CurrentOrdersFragment) f;
        return null;
    }

    static RecyclerView list(FragmentActivity a) {
        return page(a).getView().findViewById(R.id.cardList);
    }

    static boolean progressGone(FragmentActivity a) {
        return page(a).getView().findViewById(R.id.progress).getVisibility() != View.VISIBLE;
    }

    static MyLoadsPager pager(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof MyLoadsPager && f.isAdded()) return (MyLoadsPager) f;
        return null;
    }
}
