/*
 * Starts GetLocationService and then schedules a single wake-up alarm that later broadcasts to
 * GetLocationAlarmReceiver. The delay comes from shared preferences: "gps_interval" (default
 * 2400000 ms, 40 minutes) normally, or "gps_interval_pickedup" (default 600000 ms, 10 minutes)
 * while the local database holds any orders.
 */
package alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import receivers.GetLocationAlarmReceiver;

import services.GetLocationService;

import util.App;
import util.HelperFunctions;

public class GetLocationAlarmManager {

    public static void setAlarm(Context context) {
        try {
            context.startService(new Intent(context, GetLocationService.class));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, GetLocationAlarmReceiver.class);
            // Request code 2 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so calling
            // setAlarm again replaces the pending alarm instead of adding another.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long millis = App.SP.getLong("gps_interval", 2400000);
            long millisPickedUp = App.SP.getLong("gps_interval_pickedup", 600000);
            try {
                if (HelperFunctions.getDBOrdersCount() > 0)
                    millis = millisPickedUp;
                long triggerAtMillis = System.currentTimeMillis() + millis;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                else
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
