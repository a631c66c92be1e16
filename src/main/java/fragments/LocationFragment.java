package fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * A page that waits for a location fix: startLocationUpdate asks the LocationManager (GPS and
 * network) for updates, each fix is kept in {@link #location} and handed to
 * {@link #onLocationChanged(Location)}, and stopLocationUpdates ends them. Without the location
 * permission it is asked for once, and the updates start when it is granted.
 */
public abstract class LocationFragment extends BaseFragment {

    private static final int REQUEST_LOCATION_PERMISSION = 51;

    /**
     * The last fix received, null until one arrives.
     */
    protected Location location;
    private LocationManager locationManager;
    private boolean permissionAsked = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            location = fix;
            LocationFragment.this.onLocationChanged(fix);
        }

        // Needed on platforms where these have no default; provider changes need no action here.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Receives every fix while updates run.
     */
    public abstract void onLocationChanged(Location location);

    public void startLocationUpdate() {
        Context context = getContext();
        if (context == null)
            return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionAsked) {
                permissionAsked = true;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // A provider the device lacks, or a permission withdrawn meanwhile.
                e.printStackTrace();
            }
        }
    }

    public void stopLocationUpdates() {
        try {
            if (locationManager != null)
                locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION)
            return;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdate();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }
}
