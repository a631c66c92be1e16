/*
 * Drives the daily prompt that the app schedules for ShowModalReceiver. start() signs a driver in
 * with location permissions granted and GPS off, and can first apply for a load so the driver has
 * an open order. The tests find and fire alarms through Background and follow the activity that
 * the receiver starts. They cover the text for each case, the yes button leading to the settings
 * or to GetLocationService, the receiver arming the next 08:00 itself, and no prompt once GPS is
 * on.
 */
package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import activities.MainActivity;
import activities.ModalActivity;
import apptest.AppRunner;
import apptest.AppTestRunner;
import driver.sanags.com.ubaar.R;
import receivers.GetLocationAlarmReceiver;
import receivers.ShowModalReceiver;
import services.GetLocationService;
import util.MyVariables;

/** The daily 08:00 prompt: with location off it opens ModalActivity, whose yes button leads to the location settings. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DailyGpsPromptTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() throws Exception {
        runner.stop();
    }

    private LocationManager start(String phone, boolean withOpenOrder) throws Exception {
        runner.startServer();
        String token = runner.server.driverToken(phone);
        if (withOpenOrder)
            Background.applyForLoad(runner, token, "ubaar");
        MyVariables.setUserToken(token);
        // Permissions and the disabled GPS provider are set before launch, so the app sees
        // location as off from its first check.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        runner.launch();
        AppRunner.idle(4000);
        assertTrue(runner.follow() instanceof MainActivity);
        // The extra second gives MainActivity time to schedule its alarms before the tests look
        // them up.
        AppRunner.idle(1000);
        return lm;
    }

    /** Asserts an alarm at the next 08:00 (System.currentTimeMillis is the wall clock here; it cannot be moved). */
    private static void assertNextEight(ScheduledAlarm alarm) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, cal.get(Calendar.MINUTE));
        // If the check runs at 09:30, the next 08:00 is 22.5 h ahead and passes; at 07:00 it is 1
        // h ahead. A trigger at or before now fails because of in > 0.
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("08:00 in " + in, in > 0 && in <= 24 * 3600000L);
    }

    @Test
    public void eightOClockWithLocationOffOpensPromptAndYesOpensLocationSettings() throws Exception {
        start("09120000911", false);
        ScheduledAlarm alarm = Background.alarmFor(ShowModalReceiver.class);
        assertNotNull("08:00 alarm set when the driver opens the app", alarm);
        assertNextEight(alarm);
        // fire() idles 200 ms, so the receiver has run and started ModalActivity before follow().
        Background.fire(alarm);

        Activity modal = runner.follow();
        assertTrue(modal instanceof ModalActivity);
        assertEquals(AppRunner.app().getString(R.string.modal_msg_for_gps_not_pickedup),
                ((TextView) modal.findViewById(R.id.text)).getText().toString());

        modal.findViewById(R.id.yes).performClick();
        AppRunner.idle(200);
        Intent settings = shadowOf(AppRunner.app()).getNextStartedActivity();
        // This is the action string of the system location-source settings screen.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        assertTrue(modal.isFinishing());
    }

    @Test
    public void promptRules_rearmsItself_openOrders_locationOn() throws Exception {
        LocationManager lm = start("09120000912", true);
        // While orders are open (synced by the start), the location poll runs at the pickedup interval
        // (10 minutes by default).
        Background.fire(Background.alarmFor(GetLocationAlarmReceiver.class));
        long in = Background.alarmFor(GetLocationAlarmReceiver.class).triggerAtTime - System.currentTimeMillis();
        // The 10 s window allows for time passing between arming and this read. An alarm armed 2 s
        // earlier gives in ≈ 598000, which passes.
        assertTrue("location alarm in " + in, in > 600000L - 10000 && in <= 600000L);

        ScheduledAlarm alarm = Background.alarmFor(ShowModalReceiver.class);
        Background.fire(alarm);
        // One-shot: the receiver arms the next 08:00 itself.
        ScheduledAlarm next = Background.alarmFor(ShowModalReceiver.class);
        assertNotNull(next);
        // A new ScheduledAlarm object shows that the receiver armed a fresh alarm rather than
        // leaving the fired one.
        assertTrue(next != alarm);
        assertNextEight(next);

        // Open orders: the "you carry a load" text.
        Activity modal = runner.follow();
        assertTrue(modal instanceof ModalActivity);
        assertEquals(AppRunner.app().getString(R.string.modal_msg_for_gps_pickedup),
                ((TextView) modal.findViewById(R.id.text)).getText().toString());

        // Location turned on meanwhile: yes takes a fix and closes the prompt.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        while (shadowOf(AppRunner.app()).getNextStartedService() != null) ;
        modal.findViewById(R.id.yes).performClick();
        AppRunner.idle(200);
        Intent service = shadowOf(AppRunner.app()).getNextStartedService();
        assertNotNull(service);
        assertEquals(GetLocationService.class.getName(), service.getComponent().getClassName());
        assertTrue(modal.isFinishing());

        // With location on, the next 08:00 opens no prompt (and still arms the one after).
        Background.fire(next);
        // With GPS on, the receiver starts no activity, yet it still arms the following alarm.
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertNotNull(Background.alarmFor(ShowModalReceiver.class));
    }
}
