/*
 * Carries one order as Gson fills it from JSON and as the local store keeps it, with each JSON
 * value held as text or as a boxed number, so an absent key stays null. Beyond plain getters it
 * adds a few derived views: a yes/no test on the baarnameh text, and place labels that fall back
 * from city to region to a fixed placeholder. Value equality is built from one array of all
 * fields, and equals and hashCode both use it. The only setter changes the order code, and nothing
 * here parses or checks the text values.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Locale;

/**
 * One of the driver's own orders ("orders_list" of get_my_orders), stored locally. Field names and
 * types are fixed by the stored model (MyOrder_, MyOrderCursor); the JSON keys follow ActiveOrder
 * where both have the value. The getters return the stored values unchanged, since MyOrderCursor
 * writes what they return.
 */
public class MyOrder {
    public long id;

    @Expose
    @SerializedName("order_code")
    private String orderCode;

    @Expose
    @SerializedName("status_farsi")
    private String statusFarsi;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Filled from the "source_state" key although the field is named for a city;
     * getSourcePlaceInfo uses it as the first part of the label.
     */
    @Expose
    @SerializedName("source_state")
    private String sourceCity;

    /**
     * Filled from "destination_state"; it is the first part of getDestPlaceInfo.
     */
    @Expose
    @SerializedName("destination_state")
    private String destinationCity;

    /**
     * Coordinates stay strings as sent, so any code that needs numbers must parse them and handle
     * null or malformed text itself.
     */
    @Expose
    @SerializedName("source_lat")
    private String sourceLat;

    @Expose
    @SerializedName("source_lng")
    private String sourceLng;

    @Expose
    @SerializedName("destination_lat")
    private String destinationLat;

    @Expose
    @SerializedName("destination_lng")
    private String destinationLng;

    @Expose
    @SerializedName("dispatch_date")
    private String dispatchDate;

    @Expose
    @SerializedName("dispatch_hour")
    private String dispatchHour;

    /**
     * Boxed so that a missing key leaves null instead of 0; dispatchDate and dispatchHour are kept
     * separately and are not derived from it.
     */
    @Expose
    @SerializedName("dispatch_date_ms")
    private Long dispatchDateMs;

    @Expose
    @SerializedName("creation_date")
    private String creationDate;

    @Expose
    @SerializedName("delivery_date")
    private String deliveryDate;

    @Expose
    @SerializedName("pickup_date")
    private String pickupDate;

    @Expose
    @SerializedName("cancellation_date")
    private String cancellationDate;

    /**
     * Money fields are boxed Double, so each may be null when its key is absent.
     */
    @Expose
    @SerializedName("driver_income")
    private Double driverIncome;

    @Expose
    @SerializedName("surplus_costs")
    private Double surplusCost;

    /**
     * Filled from the "order_credit" key, not from a key named for the driver.
     */
    @Expose
    @SerializedName("order_credit")
    private Double driverCredit;

    @Expose
    @SerializedName("ubaar_cash_payed")
    private Double ubaarCashPayed;

    @Expose
    @SerializedName("client_cash_payed")
    private Double clientCashPayed;

    @Expose
    @SerializedName("driver_commission")
    private Double driverCommission;

    @Expose
    @SerializedName("weight")
    private Double weight;

    @Expose
    @SerializedName("volume")
    private Double volume;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The field keeps the JSON spelling with an underscore, and so does its getter
     * getDestination_address.
     */
    @Expose
    @SerializedName("destination_address")
    private String destination_address;

    @Expose
    @SerializedName("source_address")
    private String sourceAddress;

    @Expose
    @SerializedName("driver_name")
    private String driverName;

    @Expose
    @SerializedName("driver_cellphone")
    private String driverCellphone;

    @Expose
    @SerializedName("sender_name")
    private String senderName;

    @Expose
    @SerializedName("sender_company")
    private String senderCompany;

    @Expose
    @SerializedName("sender_phone")
    private String senderPhone;

    @Expose
    @SerializedName("receiver_name")
    private String receiverName;

    @Expose
    @SerializedName("receiver_company")
    private String receiverCompany;

    @Expose
    @SerializedName("receiver_phone")
    private String receiverPhone;

    @Expose
    @SerializedName("creation_date_shamsi")
    private String creationDateShamsi;

    @Expose
    @SerializedName("delivery_date_shamsi")
    private String deliveryDateShamsi;

    @Expose
    @SerializedName("assignment_date_shamsi")
    private String assignmentDateShamsi;

    @Expose
    @SerializedName("pickup_date_shamsi")
    private String pickupDateShamsi;

    @Expose
    @SerializedName("cancellation_date_shamsi")
    private String cancellationDateShamsi;

    /**
     * Boxed like dispatchDateMs, so an order without this key holds null.
     */
    @Expose
    @SerializedName("cancellation_date_ms")
    private Long cancellationDateMs;

    @Expose
    @SerializedName("user_role")
    private String userRole;

    @Expose
    @SerializedName("score")
    private Float score;

    @Expose
    @SerializedName("transportation_cost")
    private Double transportationCost;

    @Expose
    @SerializedName("sender_score")
    private Float senderScore;

    /**
     * The job counts are boxed Integer beside Float scores; either may be null.
     */
    @Expose
    @SerializedName("sender_score_no_jobs")
    private Integer senderScoreNoJobs;

    @Expose
    @SerializedName("receiver_score")
    private Float receiverScore;

    @Expose
    @SerializedName("receiver_score_no_jobs")
    private Integer receiverScoreNoJobs;

    @Expose
    @SerializedName("load_type")
    private String loadType;

    @Expose
    @SerializedName("payment_type")
    private String paymentType;

    @Expose
    @SerializedName("payment_type_farsi")
    private String paymentTypeFarsi;

    @Expose
    @SerializedName("length")
    private Float length;

    @Expose
    @SerializedName("width")
    private Float width;

    @Expose
    @SerializedName("height")
    private Float height;

    @Expose
    @SerializedName("packaging_type")
    private String packagingType;

    @Expose
    @SerializedName("baarnameh_photo")
    private String baarnamehPhoto;

    @Expose
    @SerializedName("packaging_type_farsi")
    private String packagingTypeFarsi;

    @Expose
    @SerializedName("client_phone")
    private String clientPhone;

    /**
     * Raw text of the "baarnameh" key. The boolean hasBaarnameh() reads it, while getHasBaarnameh
     * returns the text unchanged.
     */
    @Expose
    @SerializedName("baarnameh")
    private String hasBaarnameh;

    /**
     * Region names are the second part of the place labels, or the whole label when the city is
     * missing.
     */
    @Expose
    @SerializedName("source_region_name")
    private String sourceRegionName;

    @Expose
    @SerializedName("destination_region_name")
    private String destinationRegionName;

    @Expose
    @SerializedName("load_value")
    private Integer loadValue;

    @Expose
    @SerializedName("unload_option")
    private String unloadOption;

    @Expose
    @SerializedName("baarnameh_options_persian")
    private String baarnamehOptionsPersian;

    @Expose
    @SerializedName("payment_method")
    private String paymentMethod;

    @Expose
    @SerializedName("delivery_conf_code")
    private String deliveryConfCode;

    /**
     * Leaves every field null, and id 0, until Gson or the store fills it.
     */
    public MyOrder() {
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getStatusFarsi() {
        return statusFarsi;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getSourceLat() {
        return sourceLat;
    }

    public String getSourceLng() {
        return sourceLng;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public String getDestinationLng() {
        return destinationLng;
    }

    public String getDispatchDate() {
        return dispatchDate;
    }

    public String getDispatchHour() {
        return dispatchHour;
    }

    /**
     * Returns null when the key was absent; unboxing that null to a long throws
     * NullPointerException.
     */
    public Long getDispatchDateMs() {
        return dispatchDateMs;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getCancellationDate() {
        return cancellationDate;
    }

    /**
     * May be null like the other money getters, so callers should check it before doing
     * arithmetic.
     */
    public Double getDriverIncome() {
        return driverIncome;
    }

    public Double getSurplusCost() {
        return surplusCost;
    }

    public Double getDriverCredit() {
        return driverCredit;
    }

    public Double getUbaarCashPayed() {
        return ubaarCashPayed;
    }

    public Double getClientCashPayed() {
        return clientCashPayed;
    }

    public Double getDriverCommission() {
        return driverCommission;
    }

    public Double getWeight() {
        return weight;
    }

    public Double getVolume() {
        return volume;
    }

    public String getDescription() {
        return description;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverCellphone() {
        return driverCellphone;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderCompany() {
        return senderCompany;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverCompany() {
        return receiverCompany;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getCreationDateShamsi() {
        return creationDateShamsi;
    }

    public String getDeliveryDateShamsi() {
        return deliveryDateShamsi;
    }

    public String getAssignmentDateShamsi() {
        return assignmentDateShamsi;
    }

    public String getPickupDateShamsi() {
        return pickupDateShamsi;
    }

    public String getCancellationDateShamsi() {
        return cancellationDateShamsi;
    }

    public Long getCancellationDateMs() {
        return cancellationDateMs;
    }

    public String getUserRole() {
        return userRole;
    }

    public Float getScore() {
        return score;
    }

    public Double getTransportationCost() {
        return transportationCost;
    }

    public Float getSenderScore() {
        return senderScore;
    }

    public Integer getSenderScoreNoJobs() {
        return senderScoreNoJobs;
    }

    public Float getReceiverScore() {
        return receiverScore;
    }

    public Integer getReceiverScoreNoJobs() {
        return receiverScoreNoJobs;
    }

    public String getLoadType() {
        return loadType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeFarsi() {
        return paymentTypeFarsi;
    }

    public Float getLength() {
        return length;
    }

    public Float getWidth() {
        return width;
    }

    public Float getHeight() {
        return height;
    }

    public String getPackagingType() {
        return packagingType;
    }

    public String getBaarnamehPhoto() {
        return baarnamehPhoto;
    }

    public String getPackagingTypeFarsi() {
        return packagingTypeFarsi;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public String getHasBaarnameh() {
        return hasBaarnameh;
    }

    public String getSourceRegionName() {
        return sourceRegionName;
    }

    public String getDestinationRegionName() {
        return destinationRegionName;
    }

    public Integer getLoadValue() {
        return loadValue;
    }

    public String getUnloadOption() {
        return unloadOption;
    }

    public String getBaarnamehOptionsPersian() {
        return baarnamehOptionsPersian;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getDeliveryConfCode() {
        return deliveryConfCode;
    }

    /**
     * This is the only mutator. Changing the code changes equals and hashCode, so an order should
     * not be changed while it sits in a hash-based collection.
     */
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Only "Yes", "yes" and "YES" count, as in ActiveOrder.
     */
    public boolean hasBaarnameh() {
        // Exact match on three spellings: "Yes" gives true, while "yEs", "Y", "true" and null all
        // give false. A null field is harmless here because equals is called on the literal.
        return "Yes".equals(hasBaarnameh) || "yes".equals(hasBaarnameh) || "YES".equals(hasBaarnameh);
    }

    /**
     * City and region joined with a Persian comma, whichever is present, or a placeholder, as in
     * ActiveOrder.
     */
    public String getSourcePlaceInfo() {
        return placeInfo(sourceCity, sourceRegionName);
    }

    /**
     * Applies the same rule as getSourcePlaceInfo to the destination city and region.
     */
    public String getDestPlaceInfo() {
        return placeInfo(destinationCity, destinationRegionName);
    }

    /**
     * Empty strings count as missing, just like null. For example, city "A" with region "B" gives
     * "A، B", city "" with region "B" gives "B", and city "A" with region null gives "A".
     */
    private static String placeInfo(String city, String region) {
        boolean hasCity = city != null && !city.isEmpty();
        boolean hasRegion = region != null && !region.isEmpty();
        if (hasCity && hasRegion)
            return String.format(Locale.US, "%s، %s", city, region);
        if (hasCity)
            return city;
        if (hasRegion)
            return region;
        // Returned only when neither part has any text; callers get this fixed label rather than
        // null.
        return "نامشخص";
    }

    /**
     * Value equality over every stored field, so a reload from the store that changed nothing
     * compares equal to the order on screen.
     */
    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares element by element with each boxed value's equals, so null
        // matches null. A null argument fails the instanceof test and gives false.
        return o instanceof MyOrder && Arrays.equals(values(), ((MyOrder) o).values());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so orders that are equal always have the same hash.
        return Arrays.hashCode(values());
    }

    /**
     * This is the single list of compared fields. A new field left out of it is ignored by equals
     * and hashCode, so a change to only that field would not make two orders differ. A fresh
     * array, with id autoboxed, is built on each call.
     */
    private Object[] values() {
        return new Object[]{id, orderCode, statusFarsi, status, message, sourceCity,
                destinationCity, sourceLat, sourceLng, destinationLat, destinationLng, dispatchDate,
                dispatchHour, dispatchDateMs, creationDate, deliveryDate, pickupDate, cancellationDate,
                driverIncome, surplusCost, driverCredit, ubaarCashPayed, clientCashPayed, driverCommission,
                weight, volume, description, destination_address, sourceAddress, driverName,
                driverCellphone, senderName, senderCompany, senderPhone, receiverName, receiverCompany,
                receiverPhone, creationDateShamsi, deliveryDateShamsi, assignmentDateShamsi,
                pickupDateShamsi, cancellationDateShamsi, cancellationDateMs, userRole, score,
                transportationCost, senderScore, senderScoreNoJobs, receiverScore, receiverScoreNoJobs,
                loadType, paymentType, paymentTypeFarsi, length, width, height, packagingType,
                baarnamehPhoto, packagingTypeFarsi, clientPhone, hasBaarnameh, sourceRegionName,
                destinationRegionName, loadValue, unloadOption, baarnamehOptionsPersian, paymentMethod,
                deliveryConfCode};
    }
}
