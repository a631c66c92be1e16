package models.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import requests.Retrofit.BaseResponse;

/**
 * Answer of verify: the token and the role of the number. Role "potential_driver" means the token
 * is temporary and sign-up goes on.
 */
public class SmsModel extends BaseResponse {
    @Expose
    @SerializedName("user_data")
    private SmsUserData userData;

    public SmsUserData getUserData() {
        return userData;
    }

    public static class SmsUserData {
        @Expose
        @SerializedName("token")
        private String token;

        @Expose
        @SerializedName("user_role")
        private String userRole;

        public String getToken() {
            return token;
        }

        public String getUserRole() {
            return userRole;
        }
    }
}
