/*
 * Wraps the "club_details" object, which stays null when the JSON lacks it.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import requests.Retrofit.BaseResponse

class DriverClubDataModel : BaseResponse() {
    @SerializedName("club_details")
    @Expose
    var clubDetails: DriverClubData? = null
}
