package models.transactions;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One credit transaction. amount is signed: positive raises the credit, negative lowers it. The
 * running balance is not sent; TransactionsAdapter works it out into balanceUptoNow.
 */
public class Transaction {
    @Expose
    @SerializedName("trans_id")
    private long transID;

    @Expose
    @SerializedName("amount")
    private int amount;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("reason")
    private String reason;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("variation_id")
    private String variationID;

    private transient String balanceUptoNow;

    public long getTransID() {
        return transID;
    }

    /**
     * The size of the change, without its sign.
     */
    public int getAmount() {
        return Math.abs(amount);
    }

    public int getSignedAmount() {
        return amount;
    }

    /**
     * "کاهش اعتبار" (credit lowered) for a negative amount, else "افزایش اعتبار" (credit raised).
     */
    public String getTitle(Context context) {
        return amount < 0 ? "کاهش اعتبار" : "افزایش اعتبار";
    }

    public SpannableStringBuilder getDesireDate() {
        return new SpannableStringBuilder(date == null ? "" : date);
    }

    public String getReason() {
        return reason;
    }

    public String getComment() {
        return comment;
    }

    public String getVariationID() {
        return variationID;
    }

    public String getBalanceUptoNow() {
        return balanceUptoNow;
    }

    public void setBalanceUptoNow(String balanceUptoNow) {
        this.balanceUptoNow = balanceUptoNow;
    }
}
