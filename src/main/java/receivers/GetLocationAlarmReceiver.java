package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarmmanager.GetLocationAlarmManager;

import util.MyVariables;

/**
 * The location alarm: takes a fix and schedules the next one, while a driver is signed in.
 */
public class GetLocationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyVariables.getUserToken().length() > 2)
            GetLocationAlarmManager.setAlarm(context);
    }
}
