/*
 * Gson fills points and a ranking position for three periods: current week, current month and six
 * months.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DriverRanking {

    var id: Long = 0

    /**
     * Each period has two nullable Int values, points and ranking, so a missing key stays null
     * instead of 0.
     */
    @SerializedName("current_month_points")
    @Expose
    var currentMonthPoints: Int? = null

    @SerializedName("current_month_ranking")
    @Expose
    var currentMonthRanking: Int? = null

    @SerializedName("current_week_points")
    @Expose
    var currentWeekPoints: Int? = null

    @SerializedName("current_week_ranking")
    @Expose
    var currentWeekRanking: Int? = null

    @SerializedName("six_month_points")
    @Expose
    var sixMonthPoints: Int? = null

    @SerializedName("six_month_ranking")
    @Expose
    var sixMonthRanking: Int? = null


}
