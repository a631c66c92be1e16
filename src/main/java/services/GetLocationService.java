/*
 * Runs one locate-and-upload cycle per start. onStartCommand calls requestFix, which registers a
 * single-update listener and a timeout on the main looper. Whichever of the two fires first
 * cancels the other and hands a Location to onFix. onFix stores and broadcasts the fix, then
 * sendLocations uploads the stored backlog, and the branch that finishes the run calls stopSelf.
 * The locationManager field is shared by requestFix, the listener, the timeout and onDestroy, so
 * requestFix must set it before the listener or the timeout can run.
 */
package services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import EventBusEvents.LocationEvent;

import io.objectbox.Box;

import models.location.DriverLocation;
import models.location.DriverLocation_;

import okhttp3.ResponseBody;

import requests.Retrofit.APIGenerator;
import requests.Retrofit.APIs;
import requests.Retrofit.BaseResponse;
import requests.Retrofit.PostModels.LocationCall;
import requests.Retrofit.RestResponse;

import retrofit2.Call;

import util.App;

/**
 * Takes one position fix, stores it (local database and SP "LAST_LOC", stamped with the server's
 * clock: device time plus SP "offset"), posts it as a LocationEvent, sends the fixes not yet sent
 * to the backend and stops.
 */
public class GetLocationService extends Service {

    /**
     * How long to wait for a fresh fix before taking the last known one.
     */
    private static final long FIX_TIMEOUT = 60000;

    /**
     * Set in requestFix after the permission check; it stays null when that check fails, which is
     * why onDestroy tests it.
     */
    private LocationManager locationManager;

    /**
     * Uses the main looper, which is also the looper the single update is delivered on, so the
     * timeout and the listener never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Cancels the pending timeout so it cannot call onFix a second time in this run.
            handler.removeCallbacks(timeout);
            locationManager.removeUpdates(this);
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        // Provider changes are ignored; if the provider goes off, the timeout still ends the run.
        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * After FIX_TIMEOUT ms with no fix, falls back to the newest cached fix; a null result makes
     * onFix stop the service.
     */
    private final Runnable timeout = () -> {
        locationManager.removeUpdates(listener);
        onFix(lastKnownLocation());
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestFix();
        // The service is not restarted after the process is killed; the next cycle needs a new
        // startService call.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancels the timeout and the listener so neither calls onFix after the service is
        // destroyed.
        handler.removeCallbacks(timeout);
        if (locationManager != null)
            locationManager.removeUpdates(listener);
        super.onDestroy();
    }

    private void requestFix() {
        try {
            // Stops only when neither fine nor coarse location is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                stopSelf();
                return;
            }
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            String provider;
            // GPS is preferred and network is the fallback; with both off there is nothing to wait
            // for.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                provider = LocationManager.GPS_PROVIDER;
            else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                provider = LocationManager.NETWORK_PROVIDER;
            else {
                stopSelf();
                return;
            }
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            handler.postDelayed(timeout, FIX_TIMEOUT);
        } catch (Exception e) {
            // Any failure while registering ends the run, since no listener or timeout would stop
            // the service later.
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * The newest last-known fix of any provider, or null.
     */
    private Location lastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest time; for example, GPS at 1000 and network at
                // 5000 gives the network fix.
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return best;
    }

    private void onFix(Location location) {
        if (location == null) {
            stopSelf();
            return;
        }
        try {
            // Example: device time 12:00:00 with an offset of 30000 ms gives the stamp 12:00:30;
            // Locale.US keeps the digits ASCII.
            long now = System.currentTimeMillis() + App.SP.getLong("offset", 0);
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now));
            DriverLocation driverLocation = new DriverLocation(location, timeStamp);
            // Stored before sendLocations runs its query, so this fix goes out in the same
            // request.
            App.getBoxStore().boxFor(DriverLocation.class).put(driverLocation);
            App.SP.edit().putString("LAST_LOC", new Gson().toJson(driverLocation)).apply();
            EventBus.getDefault().post(new LocationEvent(location));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when storing failed, so older unsent fixes are still uploaded.
        sendLocations();
    }

    /**
     * Sends every stored fix not sent yet and marks them sent once the backend took them; a
     * failed send leaves them for the next run.
     */
    private void sendLocations() {
        try {
            Box<DriverLocation> box = App.getBoxStore().boxFor(DriverLocation.class);
            // Includes fixes left over from earlier runs whose upload failed.
            List<DriverLocation> unsent = box.query().equal(DriverLocation_.isSentToServer, 0).build().find();
            if (unsent.isEmpty()) {
                stopSelf();
                return;
            }
            Call<ResponseBody> call = APIGenerator.createApiAuthentication(APIs.Apis.class).updateLocation(new LocationCall(unsent));
            call.enqueue(new RestResponse<BaseResponse, BaseResponse>(BaseResponse.class, BaseResponse.class) {
                @Override
                public void onResponseRequest(Call<ResponseBody> call, BaseResponse response) {
                    try {
                        // A null response or an empty error list counts as accepted; only then are
                        // the rows flagged 1 and written back.
                        if (response == null || response.getErrorMessages() == null || response.getErrorMessages().isEmpty()) {
                            for (DriverLocation location : unsent)
                                location.setIsSentToServer(1);
                            box.put(unsent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopSelf();
                }

                @Override
                public void onErrorRequest(Call<ResponseBody> call, BaseResponse error) {
                    // The rows stay at 0, so the next run sends them again.
                    stopSelf();
                }

                @Override
                public void onFailureRequest(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    stopSelf();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }
}
