package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of login: the phone number and the push token.
 */
public class LoginCall {

    @SerializedName("cellphone_no")
    private String mobile;

    @SerializedName("push_id")
    private String pushToken;

    public LoginCall(String mobile, String pushToken) {
        this.mobile = mobile;
        this.pushToken = pushToken;
    }
}
