package background;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import apptest.AppRunner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.MyVariables;

/** What the system does for the background parts in a test: runs started services, finds and fires alarms. */
class Background {
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;

    /** Runs every service start the app asked for (one instance per class, as the system keeps); returns how many. */
    int runStartedServices() throws Exception {
        int n = 0;
        Intent next;
        while ((next = shadowOf(AppRunner.app()).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                controller = null;
            }
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create();
                services.put(name, controller);
            }
            controller.withIntent(next).startCommand(0, ++startId);
            n++;
        }
        return n;
    }

    /** The driver asks for a free load of that kind over the stand-in's API (as on an earlier day); returns its code. */
    static String applyForLoad(AppRunner runner, String token, String kind) throws Exception {
        String code = runner.server.freeLoads(kind).get(0);
        String base = AppRunner.app().getString(driver.sanags.com.ubaar.R.string.base_url);
        Request request = new Request.Builder().url(base + "apply_order")
                .header("X-App-Token", MyVariables.TOKEN).header("X-User-Token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"order_code\":\"" + code + "\"}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful())
                throw new AssertionError("apply_order: " + response.code() + " " + response.body().string());
        }
        return code;
    }

    /**
     * FileProvider keeps its roots in a static cache; within one test JVM they would still name an
     * earlier test's external storage directory.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static AlarmManager alarmManager() {
        return (AlarmManager) AppRunner.app().getSystemService(Context.ALARM_SERVICE);
    }

    /** The pending alarm that wakes the given receiver, or null. */
    static ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName()))
                return alarm;
        }
        return null;
    }

    /** Fires the alarm as the system does when its time comes, and lets the receiver run. */
    static void fire(ScheduledAlarm alarm) {
        shadowOf(alarmManager()).fireAlarm(alarm);
        AppRunner.idle(200);
    }
}
