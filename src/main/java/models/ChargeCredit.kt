/*
 * Payment response that carries the payment URL and RefId returned by the server.
 */
package models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Locale

import requests.Retrofit.BaseResponse

class ChargeCredit : BaseResponse() {
    @Expose
    @SerializedName("payment_url")
    var paymentURL: String? = null
    @Expose
    @SerializedName("RefId")
    var refId: String? = null

    var detail: String? = null

    /**
     * Formatted with Locale.US on each read. A null part prints as "null", so base "p" with refId
     * 7 gives "p?RefId=7".
     */
    val redirectAddress: String
        get() = String.format(Locale.US, "%s?RefId=%s", paymentURL, refId)
}
