package models.transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import requests.Retrofit.BaseResponse;

/**
 * Answer of get_transaction: one page of the driver's transactions.
 */
public class TransactionsModel extends BaseResponse {
    @Expose
    @SerializedName("transactions")
    private List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
