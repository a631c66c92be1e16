/*
 * Gson-mapped response that carries one ActiveOrder under "order_details", plus a list of warning
 * messages and an integer success flag.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.Fault.WarningMessages;

public class OrderDetailsModel {

    @Expose
    @SerializedName("order_details")
    private ActiveOrder orderDetails;

    @Expose
    @SerializedName("warning_messages")
    private ArrayList<WarningMessages> warningMessages;

    /**
     * Primitive int, so if the JSON has no "success_flag", the value stays 0.
     */
    @Expose
    @SerializedName("success_flag")
    private int successFlag;

    /**
     * Returns null when the response had no "order_details" key.
     */
    public ActiveOrder getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(ActiveOrder orderDetails) {
        this.orderDetails = orderDetails;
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

}
