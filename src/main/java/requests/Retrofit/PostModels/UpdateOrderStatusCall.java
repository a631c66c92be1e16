package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of update_order_status. The delivery code is left out when null.
 */
public class UpdateOrderStatusCall {

    @SerializedName("order_code")
    private String orderCode;

    @SerializedName("status")
    private String status;

    @SerializedName("delivery_conf_code")
    private String verifCode;

    public UpdateOrderStatusCall(String orderCode, String status, String verifCode) {
        this.orderCode = orderCode;
        this.status = status;
        this.verifCode = verifCode;
    }
}
