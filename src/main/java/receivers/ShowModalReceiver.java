package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import activities.ModalActivity;

import alarmmanager.ShowModalAlarmManager;

import util.GpsUtils;
import util.HelperFunctions;

/**
 * The daily 08:00 alarm: asks a driver whose location is off to turn it on ("baar":
 * orders are open), then sets the next day's alarm.
 */
public class ShowModalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!new GpsUtils(context).isGpsOn()) {
                Intent modal = new Intent(context, ModalActivity.class);
                modal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                modal.putExtra("baar", HelperFunctions.getDBOrdersCount() > 0);
                context.startActivity(modal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowModalAlarmManager.set(context);
    }
}
