/*
 * Gson-mapped order-status response holding an OrderStatus, warning and error message lists, and
 * an integer success flag; the error list can also be filled in code through addErrorMessages.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.Fault.ErrorMessages;
import models.Fault.WarningMessages;

public class OrderStatusModel {

    @Expose
    @SerializedName("order_status")
    private OrderStatus orderStatus;

    @Expose
    @SerializedName("warning_messages")
    private ArrayList<WarningMessages> warningMessages;

    /**
     * Stays 0 when the JSON has no "success_flag", since an int field cannot hold null.
     */
    @Expose
    @SerializedName("success_flag")
    private int successFlag;

    /**
     * Starts out null and is only set by Gson, by setErrorMessages, or lazily by addErrorMessages.
     */
    @Expose
    @SerializedName("error_messages")
    private ArrayList<ErrorMessages> errorMessages;

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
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
     * Appends a single error message; calling it twice with the same message stores it twice.
     */
    public void addErrorMessages(ErrorMessages errorMessage){
        // Creates the list on first use, so callers can add errors even when the JSON had no
        // "error_messages" key.
        if (this.errorMessages == null){
            this.errorMessages = new ArrayList<>();
        }
        this.errorMessages.add(errorMessage);
    }
}
