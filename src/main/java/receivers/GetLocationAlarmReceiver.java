package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarmmanager.GetLocationAlarmManager;

/**
 * The location alarm: takes a fix and schedules the next one.
 */
public class GetLocationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GetLocationAlarmManager.setAlarm(context);
    }
}
