/*
 * Holds the parsed answer of a driver order demand: the base response plus a nested Data object
 * whose action, support number and message Gson fills from the "data" key.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import requests.Retrofit.BaseResponse;

/**
 * Answer of driver_order_demand. Action "make_call" asks the driver to call supportNumber; any
 * other action shows message.
 */
public class DriverOrderDemandResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        // Gson leaves this null when the JSON has no "data" object, so callers must check it
        // before reading the action.
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("action")
        private String action;

        @Expose
        @SerializedName("support_number")
        private String supportNumber;

        @Expose
        @SerializedName("message")
        private String message;

        public String getAction() {
            return action;
        }

        public String getSupportNumber() {
            return supportNumber;
        }

        public String getMessage() {
            return message;
        }
    }
}
