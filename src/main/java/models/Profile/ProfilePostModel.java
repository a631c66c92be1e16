/*
 * Gson response body for a profile post, holding the returned user data, the server's error and
 * warning lists and a success flag. getErrorString turns the errors into one bulleted block of
 * text.
 */
package models.Profile;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.Fault.ErrorMessages;
import models.Fault.WarningMessages;

public class ProfilePostModel {

    @Expose
    @SerializedName("user_data")
    private UserData userData;

    @Expose
    @SerializedName("error_messages")
    private ArrayList<ErrorMessages> errorMessages;

    @Expose
    @SerializedName("warning_messages")
    private ArrayList<WarningMessages> warningMessages;

    /**
     * Declared as a boxed Integer, so it stays null when the JSON has no "success_flag", and
     * unboxing it without a check throws.
     */
    @Expose
    @SerializedName("success_flag")
    private Integer successFlag;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public ArrayList<ErrorMessages> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(ArrayList<ErrorMessages> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public ArrayList<WarningMessages> getWarningMessages() {
        return warningMessages;
    }

    public void setWarningMessages(ArrayList<WarningMessages> warningMessages) {
        this.warningMessages = warningMessages;
    }

    /**
     * Creates the list on first use, since Gson leaves it null when the response had no error
     * list.
     */
    public void addErrorMessages(ErrorMessages errorMessage) {
        if (this.errorMessages == null)
            this.errorMessages = new ArrayList<>();
        this.errorMessages.add(errorMessage);
    }

    public Integer getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(Integer successFlag) {
        this.successFlag = successFlag;
    }

    /**
     * Joins each message as "- msg\n" and then trims the end, so errors "a" and "b" give "- a\n-
     * b". A null list makes the loop throw; the exception is logged and the method returns "".
     */
    public String getErrorString() {
        try {
            String result = "";
            for (ErrorMessages error : errorMessages)
                result += "- " + error.getErrorMsg() + "\n";

            return result.trim();
        } catch (Exception e) {
            // Nested so that a failure inside Crashlytics itself cannot escape, and the method
            // still returns "".
            try {
                Crashlytics.logException(e);
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
        return "";
    }
}
