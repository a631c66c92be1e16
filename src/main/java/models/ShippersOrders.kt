/*
 * Same shape as ActiveOrders: Gson reads the JSON key "value" into ActiveOrder items.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import requests.Retrofit.BaseResponse

class ShippersOrders : BaseResponse() {

    @Expose
    @SerializedName("value")
    var activeOrders: List<ActiveOrder> = ArrayList()

}
