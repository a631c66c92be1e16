/*
 * Holds one warning code and its text, read by Gson from JSON and stored locally under a long key
 * assigned on put.
 */
package models.Fault;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of "warning_messages".
 */
public class WarningMessages {
    public long id;

    @Expose
    @SerializedName("warning_code")
    private String warningCode;

    @Expose
    @SerializedName("warning_msg")
    private String warningMsg;

    public String getWarningCode() {
        return warningCode;
    }

    public String getWarningMsg() {
        return warningMsg;
    }
}
