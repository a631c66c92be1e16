/*
 * Gson model for a response made of order data, warning messages, a success flag and error
 * messages. addErrorMessages lets code append errors even when the response carried none.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import models.Fault.ErrorMessages;
import models.Fault.WarningMessages;

public class ApplyForDualRideModel {

    /**
     * Filled from order_data; it has no setter and is null when the key is absent.
     */
    @SerializedName("order_data")
    @Expose
    private List<ApplyForRide> applyForRide;

    @SerializedName("warning_messages")
    @Expose
    private ArrayList<WarningMessages> warningMessages;

    /**
     * A primitive int, so a missing success_flag reads as 0.
     */
    @SerializedName("success_flag")
    @Expose
    private int successFlag;

    @SerializedName("error_messages")
    @Expose
    private ArrayList<ErrorMessages> errorMessages;



    public List<ApplyForRide> getApplyForRide() {
        return applyForRide;
    }

    public ArrayList<WarningMessages> getWarningMessages() {
        return warningMessages;
    }

    public void setWarningMessages(ArrayList<WarningMessages> warningMessages) {
        this.warningMessages = warningMessages;
    }

    public int getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(int successFlag) {
        this.successFlag = successFlag;
    }

    public ArrayList<ErrorMessages> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(ArrayList<ErrorMessages> errorMessages) {
        this.errorMessages = errorMessages;
    }

    /**
     * Creates the list on first use, so adding works after a response that had no error_messages
     * key.
     */
    public void addErrorMessages(ErrorMessages errorMessage) {

        if (null == this.errorMessages) {

            this.errorMessages = new ArrayList<>();
        }

        this.errorMessages.add(errorMessage);
    }
}
