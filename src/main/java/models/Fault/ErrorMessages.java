/*
 * Holds one error entry read by Gson from JSON and also kept as a locally stored entity.
 */
package models.Fault;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of "error_messages". Callers compare errorCode as a string, e.g. "466".
 */
public class ErrorMessages {
    /**
     * Local store key; it has no Gson annotations, and a put writes the assigned key back into it.
     */
    public long id;

    @Expose
    @SerializedName("error_code")
    private String errorCode;

    @Expose
    @SerializedName("error_msg")
    private String errorMsg;

    @Expose
    @SerializedName("message")
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMessage() {
        return message;
    }
}
