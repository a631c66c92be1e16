package models.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import requests.Retrofit.BaseResponse;

/**
 * Answer of post_referral. Here the success flag is text: "Success" means the number was
 * recorded.
 */
public class ReferralResponseModel extends BaseResponse {
    @Expose
    @SerializedName("success_flag")
    private String successFlag;

    public String getSuccessFlag() {
        return successFlag;
    }
}
