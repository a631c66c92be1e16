package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import EventBusEvents.GpsEvent;

import services.GetLocationService;

/**
 * Registered for android.location.PROVIDERS_CHANGED. Posts a GpsEvent when GPS goes on or off
 * (the broadcast comes several times per switch, so only changes are posted) and takes a fix once
 * it is on.
 */
public class GpsChangeReceiver extends BroadcastReceiver {

    private Boolean lastState;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean on = new GpsUtils(context).isGpsOn();
            if (lastState != null && lastState == on)
                return;
            lastState = on;
            EventBus.getDefault().post(new GpsEvent(on, ""));
            if (on)
                context.startService(new Intent(context, GetLocationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
