/*
 * Wraps one order code for fetch_order_detail. The relative path makes it work on either base.
 */
package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of fetch_order_detail (both bases).
 */
public class OrderDetailsCall {

    @SerializedName("order_code")
    private String orderCode;

    public OrderDetailsCall(String orderCode) {
        this.orderCode = orderCode;
    }
}
