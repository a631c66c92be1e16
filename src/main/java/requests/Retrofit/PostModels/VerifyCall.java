package requests.Retrofit.PostModels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of verify: the phone number and the code sent to it.
 */
public class VerifyCall {

    @SerializedName("cellphone_no")
    private String mobile;

    @SerializedName("verification_code")
    private String code;

    public VerifyCall(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
