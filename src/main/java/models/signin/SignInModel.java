package models.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import requests.Retrofit.BaseResponse;

/**
 * Answer of login. A success flag of 1 means the code was sent.
 */
public class SignInModel extends BaseResponse {
    @Expose
    @SerializedName("success_flag")
    private int successFlag;

    public int getSuccessFlag() {
        return successFlag;
    }
}
