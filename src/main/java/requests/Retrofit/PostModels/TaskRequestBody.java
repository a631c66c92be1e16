package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of apply_quote_order/{order_code}: the offered price and a note.
 */
public class TaskRequestBody {

    @SerializedName("price")
    private int price;

    @SerializedName("description")
    private String description;

    public TaskRequestBody(int price, String description) {
        this.price = price;
        this.description = description;
    }
}
