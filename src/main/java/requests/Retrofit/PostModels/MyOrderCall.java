package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of get_my_orders: page size and status ("ongoing" or "delivered").
 */
public class MyOrderCall {

    @SerializedName("count")
    private int count;

    @SerializedName("status")
    private String status;

    public MyOrderCall(int count, String status) {
        this.count = count;
        this.status = status;
    }
}
