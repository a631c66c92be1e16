package requests.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.Fault.ErrorMessages;
import models.Fault.WarningMessages;

/**
 * Envelope shared by the responses. It reads both error styles: the old API's "error_messages"
 * list and the new API's "error" text with its numeric "code". It declares no "success_flag":
 * subclasses read that key with the type they need.
 */
public class BaseResponse {

    @Expose
    @SerializedName("error_messages")
    private ArrayList<ErrorMessages> errorMessages;

    @Expose
    @SerializedName("warning_messages")
    private ArrayList<WarningMessages> warningMessages;

    @Expose
    @SerializedName("error")
    private String error;

    @Expose
    @SerializedName("code")
    private int code;

    public ArrayList<ErrorMessages> getErrorMessages() {
        return errorMessages;
    }

    public ArrayList<WarningMessages> getWarningMessages() {
        return warningMessages;
    }

    public String getError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    /**
     * Joins the messages as lines prefixed "- ", trimmed; "" when there are none. Never null.
     */
    public String getErrorString() {
        String result = "";
        if (errorMessages != null)
            for (ErrorMessages error : errorMessages)
                result += "- " + error.getErrorMsg() + "\n";
        return result.trim();
    }
}
