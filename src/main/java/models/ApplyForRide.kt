/*
 * Gson fills one ride order from snake_case JSON keys. It covers sender and receiver details,
 * source and destination points, dispatch and update times, load size, payment and status. Every
 * field is nullable and starts null, so any key the JSON lacks reads back as null.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApplyForRide {
    @SerializedName("collectible_amount")
    @Expose
    var collectibleAmount: Float? = null
    @SerializedName("description")
    @Expose
    var description: String? = null
    @SerializedName("destination_address")
    @Expose
    var destinationAddress: String? = null
    /**
     * Coordinates arrive as strings, so callers must parse them before any numeric use.
     */
    @SerializedName("destination_lat")
    @Expose
    var destinationLat: String? = null
    @SerializedName("destination_lng")
    @Expose
    var destinationLng: String? = null
    /**
     * The date comes in two forms: this text value and the "_ms" twin below. That twin is also a
     * String, so it must be parsed before it can be compared as a number.
     */
    @SerializedName("dispatch_date")
    @Expose
    var dispatchDate: String? = null
    @SerializedName("dispatch_date_ms")
    @Expose
    var dispatchDateMs: String? = null
    @SerializedName("dispatch_hour")
    @Expose
    var dispatchHour: String? = null
    /**
     * Income is a Double, while collectibleAmount and the size fields are Float.
     */
    @SerializedName("driver_income")
    @Expose
    var driverIncome: Double? = null
    @SerializedName("driver_name")
    @Expose
    var driverName: String? = null
    /**
     * Height, length, width, volume, weight and load value share the Float type. No unit is
     * stated.
     */
    @SerializedName("height")
    @Expose
    var height: Float? = null
    @SerializedName("last_updated")
    @Expose
    var lastUpdated: String? = null
    @SerializedName("last_updated_ms")
    @Expose
    var lastUpdatedMs: String? = null
    @SerializedName("length")
    @Expose
    var length: Float? = null
    @SerializedName("load_type")
    @Expose
    var loadType: String? = null
    @SerializedName("load_value")
    @Expose
    var loadValue: Float? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("next_job_order_code")
    @Expose
    var nextJobOrderCode: String? = null
    @SerializedName("order_code")
    @Expose
    var orderCode: String? = null
    @SerializedName("packaging_type")
    @Expose
    var packagingType: String? = null
    /**
     * Packaging, payment method and status each pair a plain value with a separate "_farsi" text
     * that comes from its own JSON key.
     */
    @SerializedName("packaging_type_farsi")
    @Expose
    var packagingTypeFarsi: String? = null
    @SerializedName("payment_method")
    @Expose
    var paymentMethod: String? = null
    @SerializedName("payment_method_farsi")
    @Expose
    var paymentMethodFarsi: String? = null
    @SerializedName("receiver_name")
    @Expose
    var receiverName: String? = null
    @SerializedName("receiver_phone")
    @Expose
    var receiverPhone: String? = null
    @SerializedName("sender_name")
    @Expose
    var senderName: String? = null
    @SerializedName("sender_phone")
    @Expose
    var senderPhone: String? = null
    @SerializedName("source_address")
    @Expose
    var sourceAddress: String? = null
    @SerializedName("source_lat")
    @Expose
    var sourceLat: String? = null
    @SerializedName("source_lng")
    @Expose
    var sourceLng: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("status_farsi")
    @Expose
    var statusFarsi: String? = null
    @SerializedName("time_stamp")
    @Expose
    var timeStamp: String? = null
    @SerializedName("volume")
    @Expose
    var volume: Float? = null
    @SerializedName("weight")
    @Expose
    var weight: Float? = null
    @SerializedName("width")
    @Expose
    var width: Float? = null
}
