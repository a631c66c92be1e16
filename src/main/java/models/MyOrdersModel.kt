/*
 * Wraps "orders_list". The property is nullable but starts as an empty list.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import requests.Retrofit.BaseResponse

class MyOrdersModel : BaseResponse() {
    @Expose
    @SerializedName("orders_list")
    var myOrders: List<MyOrder>? = ArrayList()
}
