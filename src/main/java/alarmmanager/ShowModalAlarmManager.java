/*
 * Schedules one exact wake-up broadcast to ShowModalReceiver at the next 08:00 local time. If it
 * is 08:00 or later, the alarm goes to tomorrow; otherwise it goes to today.
 */
package alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.GregorianCalendar;

import receivers.ShowModalReceiver;

public class ShowModalAlarmManager {

    public static void set(Context context) {

        try {
            long time = System.currentTimeMillis();
            Calendar cal = new GregorianCalendar();
            cal.setTimeInMillis(time);
            // Example: at 14:30 the hour is 14, so the alarm goes to tomorrow at 08:00:00. At
            // 06:15 it goes to today at 08:00:00. Milliseconds are not reset and carry over from
            // the current time.
            if (cal.get(Calendar.HOUR_OF_DAY) >= 8) {
                cal.add(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, 8);
            } else {
                cal.set(Calendar.HOUR_OF_DAY, 8);
            }

            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            long triggerAtMillis = cal.getTimeInMillis();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, ShowModalReceiver.class);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Exact alarms are used so the broadcast lands at 08:00. From API 23 the
            // allow-while-idle form fires even in Doze, and from API 19 setExact is needed because
            // plain set may be delayed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            else
                am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
