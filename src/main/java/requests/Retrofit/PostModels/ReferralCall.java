package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of post_referral: the driver's own code (the server spells the key "referal") and the
 * invited number.
 */
public class ReferralCall {

    @SerializedName("referal_code")
    private String referralCode;

    @SerializedName("cellphone_no")
    private String phone;

    public ReferralCall(String referralCode, String phone) {
        this.referralCode = referralCode;
        this.phone = phone;
    }
}
