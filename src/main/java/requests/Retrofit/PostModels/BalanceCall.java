/*
 * One page request for get_transaction.
 */
package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of get_transaction: page size and offset.
 */
public class BalanceCall {

    @SerializedName("count")
    private int count;

    @SerializedName("offset")
    private int offset;

    /**
     * count comes before offset here, unlike ActiveOrderCall, so swapped arguments still compile.
     */
    public BalanceCall(int count, int offset) {
        this.count = count;
        this.offset = offset;
    }
}
