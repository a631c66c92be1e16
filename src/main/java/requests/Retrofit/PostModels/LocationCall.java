/*
 * Turns stored DriverLocation rows into the update_location body, one JSON entry per row in list
 * order.
 */
package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import models.location.DriverLocation;

/**
 * Body of update_location: {"locations":[{"lat","lng","time_stamp"}]}, built from the stored rows.
 */
public class LocationCall {

    @SerializedName("locations")
    private List<Location> locations = new ArrayList<>();

    /**
     * An empty list sends an empty array. A null list throws NullPointerException in the loop.
     */
    public LocationCall(List<DriverLocation> driverLocations) {
        for (DriverLocation driverLocation : driverLocations)
            locations.add(new Location(driverLocation));
    }

    /**
     * Copies each row's values as strings, without converting them.
     */
    static class Location {

        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        @SerializedName("time_stamp")
        private String timeStamp;

        Location(DriverLocation driverLocation) {
            this.lat = driverLocation.getLat();
            this.lng = driverLocation.getLng();
            this.timeStamp = driverLocation.getTimeStamp();
        }
    }
}
