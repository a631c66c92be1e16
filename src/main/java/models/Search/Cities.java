package models.Search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list of provinces. getCities returns the list itself, so callers can add to it.
 */
public class Cities {
    @Expose
    @SerializedName("cities")
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
