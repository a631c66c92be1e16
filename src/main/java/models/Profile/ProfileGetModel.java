/*
 * Gson response body that adds a "user_data" object, parsed into GamificationData, to the fields
 * it inherits from BaseResponse.
 */
package models.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import requests.Retrofit.BaseResponse;

public class ProfileGetModel extends BaseResponse{

    @Expose
    @SerializedName("user_data")
    private GamificationData gamificationData;

    public GamificationData getGamificationData() {
        return gamificationData;
    }

    public void setGamificationData(GamificationData gamificationData) {
        this.gamificationData = gamificationData;
    }
}
