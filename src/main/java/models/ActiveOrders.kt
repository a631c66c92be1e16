/*
 * Response body whose JSON key "value" Gson reads into a list of ActiveOrder items.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import requests.Retrofit.BaseResponse

class ActiveOrders : BaseResponse() {
    @Expose
    @SerializedName("value")
    var activeOrders: List<ActiveOrder> = ArrayList()
}
