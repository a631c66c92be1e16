/*
 * Wraps the "order_data" object. Reading applyForRide before it is set throws, because the
 * property is lateinit.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import requests.Retrofit.BaseResponse

class ApplyForRideModel : BaseResponse() {
    @Expose
    @SerializedName("order_data")
    lateinit var applyForRide: ApplyForRide
}
