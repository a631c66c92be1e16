/*
 * Checks the location pipeline against runner.server. After the started services run, a simulated
 * GPS fix lands in the app's DriverLocation box, in SP under LAST_LOC and on the server, all with
 * the same timestamp. The GetLocationAlarmReceiver alarm re-arms at the configured interval. The
 * second test stops the server so that a fix stays unsent, then restarts it and checks that the
 * next run sends both fixes, stamped by the server's clock. The Background instance lives for the
 * whole test, so repeated service starts reuse one instance per class.
 */
package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import activities.MainActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import models.location.DriverLocation;
import receivers.GetLocationAlarmReceiver;
import util.App;
import util.MyVariables;

/** Location reports: a fix goes to the local database, SP LAST_LOC and the stand-in; the alarm re-arms itself. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LocationReportsTest {
    private static final String PHONE = "09120000901";
    private final AppRunner runner = new AppRunner();
    private final Background system = new Background();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    /**
     * The fix carries the device time; the stamp the app stores is derived separately, as the
     * second test shows.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void fixReachesDatabaseLastLocAndStandInAndNextAlarmTakesConfigInterval() throws Exception {
        runner.startServer();
        // Only the first interval, 1800000 ms (30 min), is checked later, both in SP gps_interval
        // and in the re-armed alarm.
        runner.server.setGpsIntervals(1800000L, 300000L);
        MyVariables.setUserToken(runner.server.driverToken(PHONE));
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        runner.launch();
        AppRunner.idle(4000);
        assertTrue(runner.follow() instanceof MainActivity);
        // Waiting for the stored interval ensures the app holds the new config before its alarm is
        // checked against it.
        assertTrue("config stored", AppRunner.waitUntil(() -> App.SP.getLong("gps_interval", 0) == 1800000L, 5000));

        // The services must be created and started before simulateLocation, or no listener is
        // registered to receive the fix.
        assertTrue(system.runStartedServices() > 0);
        shadowOf(lm).simulateLocation(fix(35.6892, 51.3890));
        assertTrue("sent to the stand-in", AppRunner.waitUntil(() -> !runner.server.locations(PHONE).isEmpty(), 5000));
        AppRunner.idle(300);

        List<DriverLocation> rows = App.getBoxStore().boxFor(DriverLocation.class).getAll();
        assertEquals(1, rows.size());
        DriverLocation row = rows.get(0);
        // Coordinates are compared as strings, so 51.3890 shows up as "51.389" once it has passed
        // through a double.
        assertEquals("35.6892", row.getLat());
        assertEquals(1, row.getIsSentToServer());
        DriverLocation last = new Gson().fromJson(App.SP.getString("LAST_LOC", null), DriverLocation.class);
        assertEquals("51.389", last.getLng());
        assertEquals(row.getTimeStamp(), last.getTimeStamp());
        Map<String, Object> sent = runner.server.locations(PHONE).get(0);
        assertEquals("35.6892", sent.get("lat"));
        // The same time_stamp appears in the database row, in LAST_LOC and in what the server
        // received.
        assertEquals(row.getTimeStamp(), sent.get("time_stamp"));

        ScheduledAlarm first = Background.alarmFor(GetLocationAlarmReceiver.class);
        assertNotNull("first location alarm", first);
        Background.fire(first);
        ScheduledAlarm next = Background.alarmFor(GetLocationAlarmReceiver.class);
        assertNotNull("re-armed", next);
        long in = next.triggerAtTime - System.currentTimeMillis();
        // The 5 s window allows for time passing between firing the alarm and this read.
        assertTrue("next run in " + in, in > 1800000L - 5000 && in <= 1800000L);
        assertTrue("the alarm takes a fix", system.runStartedServices() > 0);
    }

    @Test
    public void unsentFixesGoWithTheNextRunAndStampsFollowTheServerClock() throws Exception {
        runner.startServer();
        // The server clock runs 2 × 3600000 = 7200000 ms ahead of the device.
        runner.server.setClockAhead(2 * 3600000L);
        MyVariables.setUserToken(runner.server.driverToken(PHONE));
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        runner.launch();
        AppRunner.idle(4000);
        assertTrue(runner.follow() instanceof MainActivity);
        // The offset key must be stored before the server goes down, because later stamps depend
        // on it.
        assertTrue("config stored", AppRunner.waitUntil(() -> App.SP.contains("offset"), 5000));

        // The backend cannot be reached: the fix is kept, not marked sent.
        runner.server.stop();
        system.runStartedServices();
        shadowOf(lm).simulateLocation(fix(35.70, 51.40));
        // Nothing reaches the server, so there is no condition to wait for; a fixed 1500 ms lets
        // the failed send finish.
        AppRunner.idle(1500);
        List<DriverLocation> rows = App.getBoxStore().boxFor(DriverLocation.class).getAll();
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getIsSentToServer());

        // Next alarm, backend back: both fixes go, both are marked sent.
        runner.server.start();
        Background.fire(Background.alarmFor(GetLocationAlarmReceiver.class));
        // The fired alarm starts the service again, and runStartedServices delivers that start
        // before the next fix.
        system.runStartedServices();
        shadowOf(lm).simulateLocation(fix(35.80, 51.50));
        // Two locations means the earlier unsent fix went out together with the new one.
        assertTrue(AppRunner.waitUntil(() -> runner.server.locations(PHONE).size() == 2, 5000));
        AppRunner.idle(300);
        rows = App.getBoxStore().boxFor(DriverLocation.class).getAll();
        assertEquals(2, rows.size());
        for (DriverLocation row : rows)
            assertEquals(1, row.getIsSentToServer());

        // Stamped with the server's clock, two hours ahead of the device.
        long stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .parse((String) runner.server.locations(PHONE).get(1).get("time_stamp")).getTime();
        long ahead = stamp - System.currentTimeMillis();
        assertTrue("stamp ahead by " + ahead, Math.abs(ahead - 2 * 3600000L) < 120000L);
    }
}
