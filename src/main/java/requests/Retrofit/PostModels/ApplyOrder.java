/*
 * Wraps one order code as {"order_code": ...} for apply_order.
 */
package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of apply_order.
 */
public class ApplyOrder {

    @SerializedName("order_code")
    private String orderCode;

    public ApplyOrder(String orderCode) {
        this.orderCode = orderCode;
    }
}
