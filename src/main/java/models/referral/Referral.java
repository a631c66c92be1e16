package models.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One invited number and its status label, which InvitationAdapter matches exactly.
 */
public class Referral {
    @Expose
    @SerializedName("info")
    private String info;

    @Expose
    @SerializedName("referral_status")
    private String referralStatus;

    public String getInfo() {
        return info;
    }

    public String getReferralStatus() {
        return referralStatus;
    }
}
