/*
 * Holds the driver's profile as Gson fills it from JSON and as the local store keeps it, mostly as
 * raw text. A few helpers turn stored values into display strings or codes. Income and distance
 * are rounded and grouped with commas, the vehicle type text is looked up in a fixed list of five
 * names to give a numeric code, and first and last names are joined. The only setter changes the
 * mute notification value.
 */
package models.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Locale;

/**
 * The driver's profile ("user_data" of get_profile), stored locally as a single row. Field names
 * and types are fixed by the stored model (UserData_); height, width, length and the counts are
 * text there.
 */
public class UserData {
    /**
     * Local store key; it carries no Gson annotations, unlike the profile fields.
     */
    public long id;

    /**
     * Kept as text, so callers that need a number must parse it and cope with null.
     */
    @Expose
    @SerializedName("max_weight")
    private String maxWeight;

    @Expose
    @SerializedName("driver_smart_no")
    private String driverSmartNo;

    @Expose
    @SerializedName("height")
    private String height;

    @Expose
    @SerializedName("vehicle_options")
    private String vehicleOptions;

    @Expose
    @SerializedName("vehicle_type")
    private String vehicleType;

    @Expose
    @SerializedName("cellphone_no")
    private String phoneNo;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("width")
    private String width;

    @Expose
    @SerializedName("photo_link")
    private String photoLink;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("address")
    private String address;

    /**
     * The field and its getter keep the underscore spelling of the JSON key.
     */
    @Expose
    @SerializedName("number_plate")
    private String number_plate;

    @Expose
    @SerializedName("length")
    private String length;

    @Expose
    @SerializedName("suspension_type")
    private String suspensionType;

    @Expose
    @SerializedName("no_of_orders")
    private String noOfOrders;

    @Expose
    @SerializedName("no_of_days")
    private String noOfDays;

    @Expose
    @SerializedName("driver_score")
    private String driverScore;

    /**
     * Boxed Double, so null means the key was absent; the getCustom helpers format these two
     * totals.
     */
    @Expose
    @SerializedName("total_income")
    private Double totalIncome;

    @Expose
    @SerializedName("total_distance")
    private Double totalDistance;

    /**
     * Boxed Integer: null when the key is missing, and unboxing it then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("monthly_income")
    private Integer monthlyIncome;

    @Expose
    @SerializedName("total_credit")
    private Integer totalCredit;

    @Expose
    @SerializedName("bank_card")
    private String bankCard;

    @Expose
    @SerializedName("sheba_num")
    private String shebaNum;

    @Expose
    @SerializedName("incomes_title")
    private String incomesTitle;

    @Expose
    @SerializedName("incomes_message")
    private String incomesMessage;

    @Expose
    @SerializedName("incomes_message_sheba")
    private String incomesMessageSheba;

    @Expose
    @SerializedName("cashout_request")
    private Integer cashoutRequest;

    /**
     * The only field with a setter in this class.
     */
    @Expose
    @SerializedName("mute_notification")
    private Integer muteNotification;

    public String getMaxWeight() {
        return maxWeight;
    }

    public String getDriverSmartNo() {
        return driverSmartNo;
    }

    public String getHeight() {
        return height;
    }

    public String getVehicleOptions() {
        return vehicleOptions;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getWidth() {
        return width;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber_plate() {
        return number_plate;
    }

    public String getLength() {
        return length;
    }

    public String getSuspensionType() {
        return suspensionType;
    }

    public String getNoOfOrders() {
        return noOfOrders;
    }

    public String getNoOfDays() {
        return noOfDays;
    }

    public String getDriverScore() {
        return driverScore;
    }

    /**
     * Raw value, possibly null; getCustomTotalIncome gives the display form.
     */
    public Double getTotalIncome() {
        return totalIncome;
    }

    public Double getTotalDistance() {
        return totalDistance;
    }

    public Integer getMonthlyIncome() {
        return monthlyIncome;
    }

    public Integer getTotalCredit() {
        return totalCredit;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getShebaNum() {
        return shebaNum;
    }

    public String getIncomesTitle() {
        return incomesTitle;
    }

    public String getIncomesMessage() {
        return incomesMessage;
    }

    public String getIncomesMessageSheba() {
        return incomesMessageSheba;
    }

    public Integer getCashoutRequest() {
        return cashoutRequest;
    }

    public Integer getMuteNotification() {
        return muteNotification;
    }

    /**
     * Sets the value in memory only; nothing here writes it back to the store.
     */
    public void setMuteNotification(Integer muteNotification) {
        this.muteNotification = muteNotification;
    }

    /**
     * Total distance rounded and grouped, e.g. "12,346"; null while unknown.
     */
    public String getCustomTotalDistance() {
        // Math.round on a double returns a long, which %,d needs, and Locale.US fixes the grouping
        // comma. For example, 999.5 rounds up to 1000 and prints "1,000".
        return totalDistance == null ? null : String.format(Locale.US, "%,d", Math.round(totalDistance));
    }

    /**
     * Total income rounded and grouped, e.g. "1,250,000"; null while unknown.
     */
    public String getCustomTotalIncome() {
        // Uses the same rounding and grouping as getCustomTotalDistance, so 1249999.6 prints
        // "1,250,000".
        return totalIncome == null ? null : String.format(Locale.US, "%,d", Math.round(totalIncome));
    }

    /**
     * Code of the vehicle type, 1 to 5 for khavar, treili, tak, joft and nissan; -1 when unknown.
     * WeightDialog sends weight filters as code * 10 + the index of the weight option.
     */
    public int getVehicleTypeCode() {
        // indexOf compares with equals, so matching is exact and case-sensitive: "tak" is at index
        // 2 and gives code 3, while "Tak", an unlisted name or null gives -1.
        int index = Arrays.asList("khavar", "treili", "tak", "joft", "nissan").indexOf(vehicleType);
        // Shifting by one makes the codes start at 1 and leaves -1 free for no match.
        return index < 0 ? -1 : index + 1;
    }

    public String getDriverName() {
        // Joins the two names with one space and no trimming. String concatenation writes a null
        // part as the text "null", so "A" and null give "A null".
        return firstName + " " + lastName;
    }
}
