package util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * GPS state, and a way for the driver to turn it on.
 */
public class GpsUtils {

    private final Context context;
    private final LocationManager locationManager;

    public GpsUtils(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isGpsOn() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Reports true when GPS is already on. Otherwise opens the system location settings and
     * reports false; the change arrives later through GpsChangeReceiver.
     */
    public void turnGPSOn(OnGpsListener listener) {
        if (isGpsOn()) {
            listener.gpsStatus(true);
            return;
        }
        listener.isLoading(true);
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(settings);
        listener.isLoading(false);
        listener.gpsStatus(false);
    }

    public interface OnGpsListener {
        void gpsStatus(boolean isGPSEnable);

        void isLoading(boolean isLoading);
    }
}
