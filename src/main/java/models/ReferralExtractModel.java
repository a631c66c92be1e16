/*
 * Gson-mapped holder for one string read from the JSON key "referral_id"; it is null when that key
 * is absent.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralExtractModel {

    @Expose
    @SerializedName("referral_id")
    private String referralId;

    public String getReferralId() {
        return referralId;
    }

    public void setReferralId(String referralId) {
        this.referralId = referralId;
    }
}
