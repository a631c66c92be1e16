/*
 * Response for the old API that carries app update and runtime settings. It holds store links,
 * version limits, GPS intervals, support contacts and a message. Every text field starts null.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import requests.Retrofit.OldAPIBaseResponse

class ForceUpdateModel : OldAPIBaseResponse() {

    @SerializedName("app_url")
    @Expose
    var appUrl: String? = null
    @SerializedName("current_date")
    @Expose
    var currentDate: String? = null
    @SerializedName("google_play_url")
    @Expose
    var googlePlayUrl: String? = null
    /**
     * Long values default to 0 when the key is absent. The "_pickedup" variant is a separate
     * interval, and no unit is stated.
     */
    @SerializedName("gps_interval")
    @Expose
    var gpsInterval: Long = 0
    @SerializedName("gps_interval_pickedup")
    @Expose
    var gpsIntervalPickedUp: Long = 0
    /**
     * Version limits are kept as plain text, so callers must parse them before comparing.
     */
    @Expose
    @SerializedName("max_notify_version")
    var maxNotifyVersion: String? = null
    @SerializedName("message")
    @Expose
    var message: String?=null
    @SerializedName("min_supported_version")
    @Expose
    var minSupportedVersion: String? = null
    @SerializedName("server_IP")
    @Expose
    var serverIP: String?=null
    @SerializedName("driver_support_phone")
    @Expose
    var supportPhone: String?=null

    @SerializedName("driver_telegram_support_id")
    @Expose
    var telegramSupport: String?=null
}
