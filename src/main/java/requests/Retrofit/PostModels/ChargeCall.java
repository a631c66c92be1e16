package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of charge_account: the amount, digits only.
 */
public class ChargeCall {

    @SerializedName("amount")
    private String amount;

    public ChargeCall(String amount) {
        this.amount = amount;
    }
}
