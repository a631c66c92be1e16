package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import backend.StandInServer;
import io.objectbox.BoxStore;
import driver.sanags.com.ubaar.R;
import util.App;

/** Runs the app as the launcher does, against the backend stand-in, and follows the activities it starts. */
public class AppRunner {
    public StandInServer server;
    public Activity front;

    /** Starts the stand-in on the port that the app's base_url setting names. */
    public AppRunner startServer() throws Exception {
        int port = Integer.parseInt(app().getString(R.string.base_url).replaceAll(".*:(\\d+)/.*", "$1"));
        server = new StandInServer(port);
        server.start();
        return this;
    }

    /** Stops the stand-in and drops what the process would not keep past this test: the open store, the bus. */
    public void stop() throws Exception {
        if (server != null) server.stop();
        if (App.getBoxStore() != null) App.getBoxStore().close();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity the launcher intent names. */
    public Activity launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(launch);
    }

    public Activity open(Intent intent) throws Exception {
        installProviders();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        front = Robolectric.buildActivity(cls, intent).setup().get();
        return front;
    }

    private boolean providersInstalled;

    /** Creates the content providers that the manifest declares, as the system does when the app starts. */
    private void installProviders() throws Exception {
        if (providersInstalled) return;
        providersInstalled = true;
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers)
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
    }

    /** Opens the next activity the app asked to start, if any; returns the activity in front. */
    public Activity follow() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) open(next);
        return front;
    }

    /** Runs the main looper (and real network threads) until the condition holds or time runs out. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The driver sends the app to the background and comes back; the activity saves its state meanwhile. */
    public static void leaveAndReturn(Activity main) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        in.callActivityOnSaveInstanceState(main, new android.os.Bundle());
        idle(300);
        in.callActivityOnRestart(main);
        in.callActivityOnStart(main);
        in.callActivityOnResume(main);
        idle(500);
    }

    public static void idle(long millis) {
        waitUntil(() -> false, millis);
    }

    /** How many observers the app's store holds subscribed, over all its entity types. */
    public static int storeObservers() throws Exception {
        Field publisher = BoxStore.class.getDeclaredField("objectClassPublisher");
        publisher.setAccessible(true);
        Object observers = publisher.get(App.getBoxStore());
        Field byType = observers.getClass().getDeclaredField("observersByEntityTypeId");
        byType.setAccessible(true);
        int count = 0;
        for (Object set : ((Map<?, ?>) byType.get(observers)).values())
            count += ((Collection<?>) set).size();
        return count;
    }

    /** The texts of the shown text views of a window, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    public static File savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
