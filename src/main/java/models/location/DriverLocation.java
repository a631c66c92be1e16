package models.location;

import android.location.Location;

/**
 * A position fix, stored locally and as the Gson JSON of SP "LAST_LOC". Coordinates are kept as
 * text and timeStamp as "yyyy-MM-dd HH:mm:ss". isSentToServer is 0 until the row is uploaded.
 */
public class DriverLocation {
    public long id;

    private String lat;

    private String lng;

    private String timeStamp;

    private int isSentToServer;

    public DriverLocation() {
    }

    public DriverLocation(Location location, String timeStamp) {
        this.lat = String.valueOf(location.getLatitude());
        this.lng = String.valueOf(location.getLongitude());
        this.timeStamp = timeStamp;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getIsSentToServer() {
        return isSentToServer;
    }

    public void setIsSentToServer(int isSentToServer) {
        this.isSentToServer = isSentToServer;
    }
}
