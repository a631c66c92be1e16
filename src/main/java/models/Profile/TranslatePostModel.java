/*
 * Gson response body carrying the lookup tables for vehicle, status, suspension, mute and date
 * options, plus the same error, warning and success envelope as ProfilePostModel. Each table is
 * kept as the raw map Gson builds, so callers read entries by key. getErrorString formats the
 * errors the same way as in ProfilePostModel.
 */
package models.Profile;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

import models.Fault.ErrorMessages;
import models.Fault.WarningMessages;

public class TranslatePostModel {

    @Expose
    @SerializedName("error_messages")
    private ArrayList<ErrorMessages> errorMessages;

    @Expose
    @SerializedName("warning_messages")
    private ArrayList<WarningMessages> warningMessages;

    @Expose
    @SerializedName("success_flag")
    private Integer successFlag;

    /**
     * Gson fills values typed Object with its generic types, so a nested JSON object arrives as a
     * map and a JSON number as a Double. Callers must cast accordingly.
     */
    @Expose
    @SerializedName("vehicle_types_options")
    private Map<String, Object> vehicleSubTypes;

    @Expose
    @SerializedName("vehicle_types_list")
    private Map<String, Object> vehicleMainTypes;

    @Expose
    @SerializedName("drivers_status")
    private Map<String, Object> status;

    /**
     * Values are read as strings rather than as Gson's generic types.
     */
    @Expose
    @SerializedName("mute_notif_options")
    private Map<String, String> muteTimes;

    @Expose
    @SerializedName("vehicle_models")
    private Map<String, Object> models;

    @Expose
    @SerializedName("suspenion_types")
    private Map<String, Object> suspension;

    /**
     * Gson converts each JSON key, always a string on the wire, to an Integer. Keys must therefore
     * be numeric text such as "3" for parsing to succeed.
     */
    @Expose
    @SerializedName("vehicle_dates_options_from")
    private Map<Integer, String> datesOptionsFrom;

    @Expose
    @SerializedName("vehicle_dates_options_to")
    private Map<Integer, String> datesOptionsTo;

    @Expose
    @SerializedName("vehicle_types_weights")
    private Map<String, Object> weights;


    public ArrayList<ErrorMessages> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(ArrayList<ErrorMessages> errorMessages) {
        this.errorMessages = errorMessages;
    }

    /**
     * Creates the list on first use, as Gson leaves it null when the JSON has no "error_messages".
     */
    public void addErrorMessages(ErrorMessages errorMessage) {
        if (this.errorMessages == null)
            this.errorMessages = new ArrayList<>();
        this.errorMessages.add(errorMessage);
    }

    public ArrayList<WarningMessages> getWarningMessages() {
        return warningMessages;
    }

    public void setWarningMessages(ArrayList<WarningMessages> warningMessages) {
        this.warningMessages = warningMessages;
    }

    public Integer getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(Integer successFlag) {
        this.successFlag = successFlag;
    }

    /**
     * A null error list throws inside the loop; the exception is logged and the method returns "",
     * so callers get text in every case.
     */
    public String getErrorString() {
        try {
            String result = "";
            for (ErrorMessages error : errorMessages)
                result += "- " + error.getErrorMsg() + "\n";
            return result.trim();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
        return "";
    }

    /**
     * These three maps have no setters and are filled only by Gson during parsing, so they stay
     * null on an object built in code.
     */
    public Map<String, Object> getVehicleSubType() {
        return vehicleSubTypes;
    }

    public Map<String, Object> getVehicleMainType() {
        return vehicleMainTypes;
    }

    public Map<String, Object> getStatus() {
        return status;
    }

    public Map<String, Object> getSuspension() {
        return suspension;
    }

    public void setSuspension(Map<String, Object> suspension) {
        this.suspension = suspension;
    }

    public Map<String, Object> getModels() {
        return models;
    }

    public void setModels(Map<String, Object> models) {
        this.models = models;
    }

    public Map<String, String> getMuteTimes() {
        return muteTimes;
    }

    public void setMuteTimes(Map<String, String> muteTimes) {
        this.muteTimes = muteTimes;
    }


    public Map<Integer, String> getDatesOptionsFrom() {
        return datesOptionsFrom;
    }

    public void setDatesOptionsFrom(Map<Integer, String> datesOptionsFrom) {
        this.datesOptionsFrom = datesOptionsFrom;
    }

    public Map<Integer, String> getDatesOptionsTo() {
        return datesOptionsTo;
    }

    public void setDatesOptionsTo(Map<Integer, String> datesOptionsTo) {
        this.datesOptionsTo = datesOptionsTo;
    }

    public Map<String, Object> getWeights() {
        return weights;
    }

    public void setWeights(Map<String, Object> weights) {
        this.weights = weights;
    }

}
