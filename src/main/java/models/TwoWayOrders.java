/*
 * Gson-mapped response for "bundle_orders_list", a list of TwoWayOrder pairs, together with
 * warning and error message lists and an integer success flag. Error messages can also be added in
 * code through addErrorMessages.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import models.Fault.ErrorMessages;
import models.Fault.WarningMessages;

public class TwoWayOrders {


    @Expose
    @SerializedName("warning_messages")
    private ArrayList<WarningMessages> warningMessages;

    /**
     * Stays 0 when the JSON has no "success_flag".
     */
    @Expose
    @SerializedName("success_flag")
    private int successFlag;

    @Expose
    @SerializedName("error_messages")
    private ArrayList<ErrorMessages> errorMessages;


    /**
     * Starts as an empty list, so it stays empty rather than null when the JSON has no
     * "bundle_orders_list" key and Gson builds the object through its no-arg constructor.
     */
    @Expose
    @SerializedName("bundle_orders_list")
    private List<TwoWayOrder> activeOrders = new ArrayList<>();



    public List<TwoWayOrder> getActiveOrders() {
        return activeOrders;
    }

    /**
     * Replaces the whole list with the caller's list; no copy is made here.
     */
    public void setActiveOrders(List<TwoWayOrder> activeOrders) {
        this.activeOrders = activeOrders;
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
     * Appends a single error message to the error list.
     */
    public void addErrorMessages(ErrorMessages errorMessage){
        // Creates the list on the first call, since nothing sets errorMessages until Gson, the
        // setter or this method does.
        if (this.errorMessages == null){
            this.errorMessages = new ArrayList<>();
        }
        this.errorMessages.add(errorMessage);
    }

}
