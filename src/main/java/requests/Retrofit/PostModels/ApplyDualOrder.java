package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of apply_bundle_order: the outward order, then the return order.
 */
public class ApplyDualOrder {

    @SerializedName("first_order_code")
    private String firstOrderCode;

    @SerializedName("second_order_code")
    private String secondOrderCode;

    public ApplyDualOrder(String firstOrderCode, String secondOrderCode) {
        this.firstOrderCode = firstOrderCode;
        this.secondOrderCode = secondOrderCode;
    }
}
