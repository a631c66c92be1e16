package models.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import requests.Retrofit.BaseResponse;

/**
 * Answer of referral_list: how many invites are left and the numbers already invited.
 */
public class ReferralListModel extends BaseResponse {
    @Expose
    @SerializedName("invite_limit")
    private int inviteLimit;

    @Expose
    @SerializedName("referrals")
    private List<Referral> referrals;

    public int getInviteLimit() {
        return inviteLimit;
    }

    public List<Referral> getReferrals() {
        return referrals;
    }
}
