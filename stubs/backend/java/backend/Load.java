// Part of the backend stand-in (StandInServer).
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One load of the seed data file (loads.json) and, once a driver has taken it, that driver's order.
 * The seed fields are read by Gson with lower_case_with_underscores names; the transient fields are
 * the stand-in's state.
 */
class Load {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // seed data
    String code, kind, pair;            // kind: ubaar | shipper | bundle (pair = the other leg's code)
    String from, fromCity, to, toCity;  // province and its city
    int day;                            // dispatch day, counted from the day the stand-in starts
    String hour;
    double weight, volume;              // kg, m3
    Float length, width, height;        // null: left out by the shipper
    String vehicle, loadType, packaging, packagingFarsi;
    double clientCash, gift, commission; // toman: paid by the client, the marketplace's gift and commission
    Integer loadValue;
    boolean quote;
    String baarnameh, deliveryCode;
    String senderName, senderPhone, receiverName, receiverPhone, sourceAddress, destinationAddress;
    String description, unloadOption, paymentMethod, baarbariName, badge;

    // state
    transient LocalDate dispatch;
    transient double[] src, dst;        // lat, lng of the two province centres
    transient Driver driver;            // null while the load is free
    transient String status;            // the order status while taken
    transient Integer offerPrice;
    transient String offerDescription, photoType;
    transient byte[] photo;
    transient LocalDateTime applied, pickedUp, delivered;

    boolean free() {
        return driver == null;
    }

    /** What the client pays: the driver's offer once a quote request is made, else the listed price. */
    double cash() {
        return offerPrice != null ? offerPrice : clientCash;
    }

    double income() {
        return cash() + gift - commission;
    }

    double credit() {
        return gift - commission;
    }

    double km() {
        double r = Math.PI / 180, dLat = (dst[0] - src[0]) * r, dLng = (dst[1] - src[1]) * r;
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(src[0] * r) * Math.cos(dst[0] * r) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 1.25); // road distance ~ 1.25 x straight line
    }

    static String statusFarsi(String status) {
        switch (status == null ? "" : status) {
            case "applied_for": return "درخواست ثبت شد، در انتظار تأیید اوبار";
            case "waiting_agreement": return "در انتظار توافق با صاحب بار";
            case "client_approved": return "تأیید شد، در انتظار بارگذاری بارنامه";
            case "assigned": return "در انتظار بارگیری";
            case "pickedup": return "بارگیری شده، در راه مقصد";
            case "delivered": return "تحویل داده شد";
            default: return "آزاد";
        }
    }

    String paymentFarsi() {
        switch (paymentMethod == null ? "" : paymentMethod) {
            case "cash_at_source": return "پرداخت نقدی در مبدأ";
            case "cash_at_destination": return "پرداخت نقدی در مقصد";
            default: return "پرداخت آنلاین به حساب اوبار";
        }
    }

    /** The keys of models.ActiveOrder. */
    Map<String, Object> activeOrder() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_code", code);
        m.put("source_state", from);
        m.put("destination_state", to);
        m.put("source_region_name", fromCity.equals(from) ? null : fromCity);
        m.put("destination_region_name", toCity.equals(to) ? null : toCity);
        m.put("source_lat", String.valueOf(src[0]));
        m.put("source_lng", String.valueOf(src[1]));
        m.put("destination_lat", String.valueOf(dst[0]));
        m.put("destination_lng", String.valueOf(dst[1]));
        m.put("dispatch_date", DAY.format(dispatch));
        m.put("dispatch_hour", hour);
        m.put("description", description);
        m.put("load_type", loadType);
        m.put("packaging_type", packaging);
        m.put("packaging_type_farsi", packagingFarsi);
        m.put("length", length);
        m.put("width", width);
        m.put("height", height);
        m.put("volume", volume);
        m.put("weight", weight);
        m.put("driver_income", income());
        m.put("order_credit", credit());
        m.put("baarnameh", baarnameh);
        m.put("driver_commission", commission);
        m.put("client_cash_payed", cash());
        m.put("ubaar_cash_payed", gift);
        m.put("baarbari_name", baarbariName);
        m.put("surplus_costs", 0.0);
        m.put("load_value", loadValue);
        m.put("baarnameh_options_persian", "Yes".equals(baarnameh) ? "صدور بارنامه توسط اوبار" : "بدون بارنامه");
        m.put("unload_option", unloadOption);
        m.put("sender_phone", senderPhone);
        m.put("receiver_phone", receiverPhone);
        m.put("status", free() ? "active" : status);
        m.put("status_farsi", statusFarsi(free() ? null : status));
        m.put("badge", badge);
        m.put("quote_enabled", quote);
        return m;
    }

    /** The order as the driver who took it sees it: the keys of models.MyOrder. */
    Map<String, Object> myOrder(String baseUrl) {
        Map<String, Object> m = activeOrder();
        m.put("message", message());
        m.put("dispatch_date_ms", dispatch.atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        m.put("creation_date", applied == null ? null : TIME.format(applied));
        m.put("pickup_date", pickedUp == null ? null : TIME.format(pickedUp));
        m.put("delivery_date", delivered == null ? null : TIME.format(delivered));
        m.put("source_address", sourceAddress);
        m.put("destination_address", destinationAddress);
        m.put("sender_name", senderName);
        m.put("receiver_name", receiverName);
        m.put("client_phone", senderPhone);
        m.put("driver_name", driver == null ? null : driver.firstName + " " + driver.lastName);
        m.put("driver_cellphone", driver == null ? null : driver.phone);
        m.put("user_role", "driver");
        m.put("payment_method", paymentFarsi());
        m.put("payment_type", paymentMethod);
        m.put("payment_type_farsi", paymentFarsi());
        m.put("transportation_cost", cash() + gift);
        m.put("delivery_conf_code", deliveryCode == null || deliveryCode.isEmpty() ? null : "required");
        m.put("baarnameh_photo", photo == null ? null : baseUrl + "photos/" + code + ".jpg");
        // The order pages show it as sent (the loads list's model turns the code into its label).
        m.put("unload_option", "day".equals(unloadOption) ? "روز تخلیه" : "night".equals(unloadOption) ? "شب تخلیه" : unloadOption);
        return m;
    }

    /** The keys of models.ApplyForRide. */
    Map<String, Object> applyForRide() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_code", code);
        m.put("status", status);
        m.put("status_farsi", statusFarsi(status));
        m.put("message", message());
        m.put("description", description);
        m.put("source_address", sourceAddress);
        m.put("destination_address", destinationAddress);
        m.put("source_lat", String.valueOf(src[0]));
        m.put("source_lng", String.valueOf(src[1]));
        m.put("destination_lat", String.valueOf(dst[0]));
        m.put("destination_lng", String.valueOf(dst[1]));
        m.put("dispatch_date", DAY.format(dispatch));
        m.put("dispatch_date_ms", String.valueOf(dispatch.atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        m.put("dispatch_hour", hour);
        m.put("driver_income", income());
        m.put("driver_name", driver.firstName + " " + driver.lastName);
        m.put("collectible_amount", "online".equals(paymentMethod) ? 0.0 : cash());
        m.put("length", length);
        m.put("width", width);
        m.put("height", height);
        m.put("volume", volume);
        m.put("weight", weight);
        m.put("load_type", loadType);
        m.put("load_value", loadValue);
        m.put("packaging_type", packaging);
        m.put("packaging_type_farsi", packagingFarsi);
        m.put("payment_method", paymentMethod);
        m.put("payment_method_farsi", paymentFarsi());
        m.put("sender_name", senderName);
        m.put("sender_phone", senderPhone);
        m.put("receiver_name", receiverName);
        m.put("receiver_phone", receiverPhone);
        m.put("next_job_order_code", pair);
        m.put("time_stamp", TIME.format(applied));
        return m;
    }

    String message() {
        switch (status == null ? "" : status) {
            case "applied_for":
                return offerPrice != null
                        ? "پیشنهاد قیمت شما ثبت شد و پس از بررسی نتیجه به شما اطلاع داده می‌شود."
                        : "درخواست شما ثبت شد. کارشناسان اوبار به زودی با شما تماس می‌گیرند.";
            case "waiting_agreement":
                return "درخواست شما برای صاحب بار فرستاده شد. برای توافق با صاحب بار تماس بگیرید.";
            case "client_approved":
                return "صاحب بار درخواست شما را تأیید کرد. عکس بارنامه را بارگذاری کنید.";
            default:
                return null;
        }
    }
}
