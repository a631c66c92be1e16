/*
 * Holds one order as Gson maps it from JSON keys through @SerializedName, with plain accessors and
 * several derived display getters. Some numeric getters turn a missing value into zero, while
 * others return the raw boxed value, which may be null. The helper getters pick the first
 * non-empty phone number, join city and region names, map the unload option to a Persian label and
 * shorten the badge. Setters store values without any validation.
 */
package models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class ActiveOrder {
    @SerializedName("order_code")
    @Expose
    private String orderCode;

    /**
     * Filled from the JSON key source_state, even though the field is named as a city.
     */
    @SerializedName("source_state")
    @Expose
    private String sourceCity;

    /**
     * Filled from the JSON key destination_state.
     */
    @SerializedName("destination_state")
    @Expose
    private String destinationCity;

    /**
     * Coordinates stay as the strings received and are not parsed anywhere in this class.
     */
    @SerializedName("source_lat")
    @Expose
    private String sourceLat;

    @SerializedName("source_lng")
    @Expose
    private String sourceLng;

    @SerializedName("destination_lat")
    @Expose
    private String destinationLat;

    @SerializedName("destination_lng")
    @Expose
    private String destinationLng;

    /**
     * Date and hour arrive as two separate strings and are never combined or checked here.
     */
    @SerializedName("dispatch_date")
    @Expose
    private String dispatchDate;

    @SerializedName("dispatch_hour")
    @Expose
    private String dispatchHour;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("load_type")
    @Expose
    private String loadType;

    @SerializedName("packaging_type")
    @Expose
    private String packagingType;

    @SerializedName("packaging_type_farsi")
    @Expose
    private String packagingTypeFarsi;

    /**
     * Dimensions are boxed Float so that a missing key stays null; their getters give 0 for it.
     */
    @SerializedName("length")
    @Expose
    private Float length;

    @SerializedName("width")
    @Expose
    private Float width;

    @SerializedName("height")
    @Expose
    private Float height;

    /**
     * Volume and weight are nullable, and unlike income and credit their getters apply no default.
     */
    @SerializedName("volume")
    @Expose
    private Double volume;

    @SerializedName("weight")
    @Expose
    private Double weight;

    @SerializedName("driver_name")
    @Expose
    private String driverName;

    @SerializedName("driver_income")
    @Expose
    private Double driverIncome;

    /**
     * Filled from the JSON key order_credit.
     */
    @SerializedName("order_credit")
    @Expose
    private Double driverCredit;

    /**
     * Holds the raw string from the payload; hasBaarnameh() interprets it as a yes/no value.
     */
    @SerializedName("baarnameh")
    @Expose
    private String hasBaarnameh;

    @SerializedName("driver_commission")
    @Expose
    private Double driverCommision;

    @SerializedName("client_cash_payed")
    @Expose
    private Double clientCashPayed;

    @SerializedName("ubaar_cash_payed")
    @Expose
    private Double ubaarCashPayed;

    @SerializedName("baarbari_name")
    @Expose
    private String baarbariName;

    @SerializedName("surplus_costs")
    @Expose
    private Double surplusCost;

    @SerializedName("source_region_name")
    @Expose
    private String sourceRegionName;

    @SerializedName("destination_region_name")
    @Expose
    private String destinationRegionName;

    /**
     * Nullable Integer, so an absent key gives null rather than 0.
     */
    @SerializedName("load_value")
    @Expose
    private Integer loadValue;

    @SerializedName("baarnameh_options_persian")
    @Expose
    private String baarnamehOptionsPersian;

    /**
     * Raw option code; getUnloadOption() turns it into a label instead of returning it as is.
     */
    @SerializedName("unload_option")
    @Expose
    private String unloadOption;

    /**
     * The three phone fields are tried in the order sender mobile, sender phone, receiver phone by
     * getClientPhone().
     */
    @SerializedName("sender_mobile_phone")
    @Expose
    private String senderMobilePhone;

    @SerializedName("sender_phone")
    @Expose
    private String senderPhone;

    @SerializedName("receiver_phone")
    @Expose
    private String receiverPhone;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status_farsi")
    @Expose
    private String statusFarsi;

    /**
     * Full badge text; getBriefBadge() gives a shortened form of it.
     */
    @SerializedName("badge")
    @Expose
    private String badge;

    /**
     * Starts as false, so an object that never receives this key reports false instead of null.
     */
    @SerializedName("quote_enabled")
    @Expose
    private Boolean quoteEnabled = false;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public void setSourceCity(String sourceCity) {
        this.sourceCity = sourceCity;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getSourceLat() {
        return sourceLat;
    }

    public void setSourceLat(String sourceLat) {
        this.sourceLat = sourceLat;
    }

    public String getSourceLng() {
        return sourceLng;
    }

    public void setSourceLng(String sourceLng) {
        this.sourceLng = sourceLng;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(String destinationLat) {
        this.destinationLat = destinationLat;
    }

    public String getDestinationLng() {
        return destinationLng;
    }

    public void setDestinationLng(String destinationLng) {
        this.destinationLng = destinationLng;
    }

    public String getDispatchDate() {
        return dispatchDate;
    }

    public void setDispatchDate(String dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    public String getDispatchHour() {
        return dispatchHour;
    }

    public void setDispatchHour(String dispatchHour) {
        this.dispatchHour = dispatchHour;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public String getPackagingType() {
        return packagingType;
    }

    public void setPackagingType(String packagingType) {
        this.packagingType = packagingType;
    }

    public String getPackagingTypeFarsi() {
        return packagingTypeFarsi;
    }

    public void setPackagingTypeFarsi(String packagingTypeFarsi) {
        this.packagingTypeFarsi = packagingTypeFarsi;
    }

    public float getLength() {
        return length != null ? length : 0;
    }

    /**
     * The setter takes a primitive float, so once it has been called the boxed field can no longer
     * be null.
     */
    public void setLength(float length) {
        this.length = length;
    }

    public float getWidth() {
        return width != null ? width : 0;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height != null ? height : 0;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Double getDriverIncome() {
        // In the ternary, Double and int are promoted to double and the result is boxed again, so
        // a null field yields 0.0; the unboxing is safe because null is tested first.
        return null != driverIncome ? driverIncome : 0;
    }

    public void setDriverIncome(Double driverIncome) {
        this.driverIncome = driverIncome;
    }

    public Double getDriverCredit() {
        // Same zero default as income: a missing order_credit gives 0.0.
        return null != driverCredit ? driverCredit : 0;
    }

    public void setDriverCredit(Double driverCredit) {
        this.driverCredit = driverCredit;
    }

    /**
     * May return null; a caller that unboxes it must check for null first.
     */
    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getBaarbariName() {
        return baarbariName;
    }

    public void setBaarbariName(String baarbariName) {
        this.baarbariName = baarbariName;
    }

    /**
     * Returned raw and may be null, because no default is applied.
     */
    public Double getClientCashPayed() {
        return clientCashPayed;
    }

    public void setClientCashPayed(Double clientCashPayed) {
        this.clientCashPayed = clientCashPayed;
    }

    public Double getUbaarCashPayed() {
        return ubaarCashPayed;
    }

    public void setUbaarCashPayed(Double ubaarCashPayed) {
        this.ubaarCashPayed = ubaarCashPayed;
    }

    public Double getSurplusCost() {
        // Gives 0.0 when surplus_costs was absent.
        return surplusCost != null ? surplusCost : 0;
    }

    public void setSurplusCost(Double surplusCost) {
        this.surplusCost = surplusCost;
    }

    /**
     * Returns true only for the exact strings "Yes", "yes" or "YES"; null, "yEs" or " yes" all
     * give false.
     */
    public boolean hasBaarnameh() {
        if (hasBaarnameh == null) {

            return false;
        }

        return hasBaarnameh.equals("Yes") || hasBaarnameh.equals("yes") || hasBaarnameh.equals("YES");
    }

    public Double getDriverCommision() {
        return driverCommision;
    }

    public void setDriverCommision(Double driverCommision) {
        this.driverCommision = driverCommision;
    }

    public String getSourceRegionName() {
        return sourceRegionName;
    }

    public void setSourceRegionName(String sourceRegionName) {
        this.sourceRegionName = sourceRegionName;
    }

    public String getDestinationRegionName() {
        return destinationRegionName;
    }

    public void setDestinationRegionName(String destinationRegionName) {
        this.destinationRegionName = destinationRegionName;
    }

    public String getUnloadOption() {
        // The null check must come before the switch, because a switch on a null String throws
        // NullPointerException.
        if (unloadOption == null)
            return "-";
        // Only "day" and "night" map to fixed Persian labels; any other code, including different
        // casing, falls to "-".
        switch (unloadOption) {
            case "day":
                return "روز تخلیه";

            case "night":
                return "شب تخلیه";

            default:
                return "-";
        }
    }

    public void setUnloadOption(String unloadOption) {
        this.unloadOption = unloadOption;
    }

    public String getBaarnamehOptionsPersian() {
        return baarnamehOptionsPersian;
    }

    public void setBaarnamehOptionsPersian(String baarnamehOptionsPersian) {
        this.baarnamehOptionsPersian = baarnamehOptionsPersian;
    }

    public Integer getLoadValue() {
        return loadValue;
    }

    public void setLoadValue(Integer loadValue) {
        this.loadValue = loadValue;
    }

    /**
     * Returns the first non-null, non-empty number in priority order, e.g. an empty sender mobile
     * and a sender phone of "123" give "123"; with all three empty it returns "" and never null.
     */
    public String getClientPhone() {
        if (null != senderMobilePhone && senderMobilePhone.length() > 0) {

            return this.senderMobilePhone;
        }

        if (null != senderPhone && senderPhone.length() > 0) {

            return this.senderPhone;
        }

        if (null != receiverPhone && receiverPhone.length() > 0) {

            return this.receiverPhone;
        }

        return "";
    }

    public String getSenderMobilePhone() {
        return senderMobilePhone;
    }

    public void setSenderMobilePhone(String senderMobilePhone) {
        this.senderMobilePhone = senderMobilePhone;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusFarsi() {
        return statusFarsi;
    }

    public void setStatusFarsi(String statusFarsi) {
        this.statusFarsi = statusFarsi;
    }

    /**
     * Joins city and region with the Persian comma when both are present, e.g. "A" and "B" give
     * "A، B". If only one is present it returns that one, and if neither is, it returns a fixed
     * Persian fallback label.
     */
    public String getSourcePlaceInfo() {

        if (null != this.sourceCity && !this.sourceCity.isEmpty()) {

            if (null != this.sourceRegionName && !this.sourceRegionName.isEmpty()) {

                return String.format(
                        Locale.US,
                        "%s، %s",
                        this.sourceCity,
                        this.sourceRegionName
                );
            }

            return this.sourceCity;
        }

        if (null != this.sourceRegionName && !this.sourceRegionName.isEmpty()) {

            return this.sourceRegionName;
        }

        return "نامشخص";
    }


    /**
     * Mirrors getSourcePlaceInfo() using the destination city and region fields.
     */
    public String getDestPlaceInfo() {

        if (null != this.destinationCity && !this.destinationCity.isEmpty()) {

            if (null != this.destinationRegionName && !this.destinationRegionName.isEmpty()) {

                return String.format(
                        Locale.US,
                        "%s، %s",
                        this.destinationCity,
                        this.destinationRegionName
                );
            }

            return this.destinationCity;
        }

        if (null != this.destinationRegionName && !this.destinationRegionName.isEmpty()) {

            return this.destinationRegionName;
        }

        return "نامشخص";
    }

    public String getBadge() {
        return badge;
    }

    /**
     * A null or empty badge comes back unchanged, so null stays null. Badges shorter than 15
     * characters are returned whole. Longer ones keep their first 14 characters plus "...", so a
     * 20-character badge becomes 17 characters.
     */
    public String getBriefBadge() {
        if (TextUtils.isEmpty(badge)) {
            return badge;

        } else {

            if (badge.length() < 15) {

                return badge;

            } else {

                return badge.substring(0, 14) + "...";
            }
        }
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public Boolean getQuoteEnabled() {
        return quoteEnabled;
    }

    /**
     * Accepts null, so getQuoteEnabled() can return null after this setter is used even though the
     * field starts as false.
     */
    public void setQuoteEnabled(Boolean quoteEnabled) {
        this.quoteEnabled = quoteEnabled;
    }
}
