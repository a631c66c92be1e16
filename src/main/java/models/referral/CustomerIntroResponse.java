package models.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer-invite data (customer_intro), stored locally as a single row. The code key keeps
 * the server's spelling "referal", as in GamificationData.
 */
public class CustomerIntroResponse {
    public long id;

    @Expose
    @SerializedName("referal_code")
    private String referralCode;

    @Expose
    @SerializedName("intro_count")
    private Integer introCount;

    @Expose
    @SerializedName("intro_remained")
    private Integer introRemained;

    @Expose
    @SerializedName("intro_link")
    private String introLink;

    public String getReferralCode() {
        return referralCode;
    }

    public Integer getIntroCount() {
        return introCount;
    }

    public Integer getIntroRemained() {
        return introRemained;
    }

    public String getIntroLink() {
        return introLink;
    }
}
