/*
 * Gson fills the driver club details: score, a points link, a nested DriverRanking, advertisements
 * and a flag for hiding the ranking.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DriverClubData {

    var id: Long = 0

    @SerializedName("driver_score")
    @Expose
    var driverScore: Int? = null

    @SerializedName("link_point")
    @Expose
    var linkPoint: String? = null

    @SerializedName("driver_ranking")
    @Expose
    var ranking: DriverRanking? = null

    /**
     * Starts as an empty list, so it stays empty when the JSON has no "advertisement_links" key.
     */
    @SerializedName("advertisement_links")
    @Expose
    var advertisements: List<Advertisement> = ArrayList()

    @SerializedName("ranking_hide")
    @Expose
    var rankingHide: Boolean? = false
}
