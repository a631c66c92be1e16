/*
 * Persists MyOrder entities through ObjectBox. The nested Factory builds a MyOrderCursor for the
 * store, and put writes one entity by streaming its properties into a chain of native collect
 * calls. Each property is addressed by a numeric id that the static fields read once from the
 * MyOrder_ metadata. An id of 0 tells the native side to skip that slot, which is how null values
 * are left out. The first collect call carries PUT_FLAG_FIRST and the last carries
 * PUT_FLAG_COMPLETE with the entity's id, so the calls must stay in that order within one put.
 */
package models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor used by MyOrder's CursorFactory to create Cursors.
 * <p>
 * Note: do not use or reference this class directly in your code.
 */
public final class MyOrderCursor extends Cursor<MyOrder> {
    /**
     * Reads the long id of a MyOrder; shared by every cursor instance and used only by getId.
     */
    private static final MyOrder_.MyOrderIdGetter ID_GETTER = MyOrder_.__ID_GETTER;

    /**
     * Property ids resolved once at class load from MyOrder_. In put each constant is sent only
     * when the matching getter returns non-null; otherwise 0 takes its place.
     */
    private final static int __ID_orderCode = MyOrder_.orderCode.id;
    private final static int __ID_statusFarsi = MyOrder_.statusFarsi.id;
    private final static int __ID_status = MyOrder_.status.id;
    private final static int __ID_message = MyOrder_.message.id;
    private final static int __ID_sourceCity = MyOrder_.sourceCity.id;
    private final static int __ID_destinationCity = MyOrder_.destinationCity.id;
    private final static int __ID_sourceLat = MyOrder_.sourceLat.id;
    private final static int __ID_sourceLng = MyOrder_.sourceLng.id;
    private final static int __ID_destinationLat = MyOrder_.destinationLat.id;
    private final static int __ID_destinationLng = MyOrder_.destinationLng.id;
    private final static int __ID_dispatchDate = MyOrder_.dispatchDate.id;
    private final static int __ID_dispatchHour = MyOrder_.dispatchHour.id;
    /**
     * dispatchDateMs and cancellationDateMs are Long properties, so put sends them through long
     * slots rather than with the string batches.
     */
    private final static int __ID_dispatchDateMs = MyOrder_.dispatchDateMs.id;
    private final static int __ID_creationDate = MyOrder_.creationDate.id;
    private final static int __ID_deliveryDate = MyOrder_.deliveryDate.id;
    private final static int __ID_pickupDate = MyOrder_.pickupDate.id;
    private final static int __ID_cancellationDate = MyOrder_.cancellationDate.id;
    /**
     * The money, size and score properties from here on are Float or Double, and put sends them
     * through the float and double slots of collect313311 and collect002033.
     */
    private final static int __ID_driverIncome = MyOrder_.driverIncome.id;
    private final static int __ID_surplusCost = MyOrder_.surplusCost.id;
    private final static int __ID_driverCredit = MyOrder_.driverCredit.id;
    private final static int __ID_ubaarCashPayed = MyOrder_.ubaarCashPayed.id;
    private final static int __ID_clientCashPayed = MyOrder_.clientCashPayed.id;
    private final static int __ID_driverCommission = MyOrder_.driverCommission.id;
    private final static int __ID_weight = MyOrder_.weight.id;
    private final static int __ID_volume = MyOrder_.volume.id;
    private final static int __ID_description = MyOrder_.description.id;
    private final static int __ID_destination_address = MyOrder_.destination_address.id;
    private final static int __ID_sourceAddress = MyOrder_.sourceAddress.id;
    private final static int __ID_driverName = MyOrder_.driverName.id;
    private final static int __ID_driverCellphone = MyOrder_.driverCellphone.id;
    private final static int __ID_senderName = MyOrder_.senderName.id;
    private final static int __ID_senderCompany = MyOrder_.senderCompany.id;
    private final static int __ID_senderPhone = MyOrder_.senderPhone.id;
    private final static int __ID_receiverName = MyOrder_.receiverName.id;
    private final static int __ID_receiverCompany = MyOrder_.receiverCompany.id;
    private final static int __ID_receiverPhone = MyOrder_.receiverPhone.id;
    private final static int __ID_creationDateShamsi = MyOrder_.creationDateShamsi.id;
    private final static int __ID_deliveryDateShamsi = MyOrder_.deliveryDateShamsi.id;
    private final static int __ID_assignmentDateShamsi = MyOrder_.assignmentDateShamsi.id;
    private final static int __ID_pickupDateShamsi = MyOrder_.pickupDateShamsi.id;
    private final static int __ID_cancellationDateShamsi = MyOrder_.cancellationDateShamsi.id;
    private final static int __ID_cancellationDateMs = MyOrder_.cancellationDateMs.id;
    private final static int __ID_userRole = MyOrder_.userRole.id;
    private final static int __ID_score = MyOrder_.score.id;
    private final static int __ID_transportationCost = MyOrder_.transportationCost.id;
    private final static int __ID_senderScore = MyOrder_.senderScore.id;
    private final static int __ID_senderScoreNoJobs = MyOrder_.senderScoreNoJobs.id;
    private final static int __ID_receiverScore = MyOrder_.receiverScore.id;
    private final static int __ID_receiverScoreNoJobs = MyOrder_.receiverScoreNoJobs.id;
    private final static int __ID_loadType = MyOrder_.loadType.id;
    private final static int __ID_paymentType = MyOrder_.paymentType.id;
    private final static int __ID_paymentTypeFarsi = MyOrder_.paymentTypeFarsi.id;
    private final static int __ID_length = MyOrder_.length.id;
    private final static int __ID_width = MyOrder_.width.id;
    private final static int __ID_height = MyOrder_.height.id;
    private final static int __ID_packagingType = MyOrder_.packagingType.id;
    private final static int __ID_baarnamehPhoto = MyOrder_.baarnamehPhoto.id;
    private final static int __ID_packagingTypeFarsi = MyOrder_.packagingTypeFarsi.id;
    private final static int __ID_clientPhone = MyOrder_.clientPhone.id;
    private final static int __ID_hasBaarnameh = MyOrder_.hasBaarnameh.id;
    private final static int __ID_sourceRegionName = MyOrder_.sourceRegionName.id;
    private final static int __ID_destinationRegionName = MyOrder_.destinationRegionName.id;
    private final static int __ID_loadValue = MyOrder_.loadValue.id;
    private final static int __ID_unloadOption = MyOrder_.unloadOption.id;
    private final static int __ID_baarnamehOptionsPersian = MyOrder_.baarnamehOptionsPersian.id;
    private final static int __ID_paymentMethod = MyOrder_.paymentMethod.id;
    private final static int __ID_deliveryConfCode = MyOrder_.deliveryConfCode.id;

    /**
     * Wraps the native cursor handle for the given transaction; MyOrder_.__INSTANCE supplies the
     * entity metadata the base Cursor needs. Instances come from Factory.
     */
    public MyOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MyOrder_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MyOrder entity) {
        // Delegates to the generated getter so the base Cursor can read ids without knowing
        // MyOrder's field layout.
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity as one native put spread over fifteen collect calls and returns its id.
     * Strings go first, four per collect400000 call, since that variant has exactly four string
     * slots; the numeric properties follow in one collect313311 and three collect002033 calls.
     */
    @Override
    public final long put(MyOrder entity) {
        String orderCode = entity.getOrderCode();
        // Each ternary pairs a value with its property id, or with 0 when the value is null; a 0
        // id makes the native side ignore the slot. Example: a null orderCode gives __id1 = 0, so
        // the orderCode slot is skipped and nothing is stored for it.
        int __id1 = orderCode != null ? __ID_orderCode : 0;
        String statusFarsi = entity.getStatusFarsi();
        int __id2 = statusFarsi != null ? __ID_statusFarsi : 0;
        String status = entity.getStatus();
        int __id3 = status != null ? __ID_status : 0;
        String message = entity.getMessage();
        int __id4 = message != null ? __ID_message : 0;

        // PUT_FLAG_FIRST opens the pending put on this cursor; the key is 0 because the id is
        // supplied only with the completing call. Every later call passes flags 0 and appends to
        // the same put, so each one must come after this call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, orderCode, __id2, statusFarsi, __id3, status, __id4, message);

        String sourceCity = entity.getSourceCity();
        int __id5 = sourceCity != null ? __ID_sourceCity : 0;
        String destinationCity = entity.getDestinationCity();
        int __id6 = destinationCity != null ? __ID_destinationCity : 0;
        // Coordinates are read as Strings, so they share the string batches rather than the float
        // or double slots.
        String sourceLat = entity.getSourceLat();
        int __id7 = sourceLat != null ? __ID_sourceLat : 0;
        String sourceLng = entity.getSourceLng();
        int __id8 = sourceLng != null ? __ID_sourceLng : 0;

        collect400000(cursor, 0, 0,
                __id5, sourceCity, __id6, destinationCity, __id7, sourceLat, __id8, sourceLng);

        String destinationLat = entity.getDestinationLat();
        int __id9 = destinationLat != null ? __ID_destinationLat : 0;
        String destinationLng = entity.getDestinationLng();
        int __id10 = destinationLng != null ? __ID_destinationLng : 0;
        String dispatchDate = entity.getDispatchDate();
        int __id11 = dispatchDate != null ? __ID_dispatchDate : 0;
        String dispatchHour = entity.getDispatchHour();
        int __id12 = dispatchHour != null ? __ID_dispatchHour : 0;

        collect400000(cursor, 0, 0,
                __id9, destinationLat, __id10, destinationLng, __id11, dispatchDate, __id12, dispatchHour);

        // These dates are Strings; the millisecond forms of the dispatch and cancellation dates
        // are separate Long properties written in collect313311.
        String creationDate = entity.getCreationDate();
        int __id13 = creationDate != null ? __ID_creationDate : 0;
        String deliveryDate = entity.getDeliveryDate();
        int __id14 = deliveryDate != null ? __ID_deliveryDate : 0;
        String pickupDate = entity.getPickupDate();
        int __id15 = pickupDate != null ? __ID_pickupDate : 0;
        String cancellationDate = entity.getCancellationDate();
        int __id16 = cancellationDate != null ? __ID_cancellationDate : 0;

        collect400000(cursor, 0, 0,
                __id13, creationDate, __id14, deliveryDate, __id15, pickupDate, __id16, cancellationDate);

        String description = entity.getDescription();
        int __id17 = description != null ? __ID_description : 0;
        String destination_address = entity.getDestination_address();
        int __id18 = destination_address != null ? __ID_destination_address : 0;
        String sourceAddress = entity.getSourceAddress();
        int __id19 = sourceAddress != null ? __ID_sourceAddress : 0;
        String driverName = entity.getDriverName();
        int __id20 = driverName != null ? __ID_driverName : 0;

        collect400000(cursor, 0, 0,
                __id17, description, __id18, destination_address, __id19, sourceAddress, __id20, driverName);

        String driverCellphone = entity.getDriverCellphone();
        int __id21 = driverCellphone != null ? __ID_driverCellphone : 0;
        String senderName = entity.getSenderName();
        int __id22 = senderName != null ? __ID_senderName : 0;
        String senderCompany = entity.getSenderCompany();
        int __id23 = senderCompany != null ? __ID_senderCompany : 0;
        String senderPhone = entity.getSenderPhone();
        int __id24 = senderPhone != null ? __ID_senderPhone : 0;

        collect400000(cursor, 0, 0,
                __id21, driverCellphone, __id22, senderName, __id23, senderCompany, __id24, senderPhone);

        String receiverName = entity.getReceiverName();
        int __id25 = receiverName != null ? __ID_receiverName : 0;
        String receiverCompany = entity.getReceiverCompany();
        int __id26 = receiverCompany != null ? __ID_receiverCompany : 0;
        String receiverPhone = entity.getReceiverPhone();
        int __id27 = receiverPhone != null ? __ID_receiverPhone : 0;
        String creationDateShamsi = entity.getCreationDateShamsi();
        int __id28 = creationDateShamsi != null ? __ID_creationDateShamsi : 0;

        collect400000(cursor, 0, 0,
                __id25, receiverName, __id26, receiverCompany, __id27, receiverPhone, __id28, creationDateShamsi);

        String deliveryDateShamsi = entity.getDeliveryDateShamsi();
        int __id29 = deliveryDateShamsi != null ? __ID_deliveryDateShamsi : 0;
        String assignmentDateShamsi = entity.getAssignmentDateShamsi();
        int __id30 = assignmentDateShamsi != null ? __ID_assignmentDateShamsi : 0;
        String pickupDateShamsi = entity.getPickupDateShamsi();
        int __id31 = pickupDateShamsi != null ? __ID_pickupDateShamsi : 0;
        String cancellationDateShamsi = entity.getCancellationDateShamsi();
        int __id32 = cancellationDateShamsi != null ? __ID_cancellationDateShamsi : 0;

        collect400000(cursor, 0, 0,
                __id29, deliveryDateShamsi, __id30, assignmentDateShamsi, __id31, pickupDateShamsi, __id32, cancellationDateShamsi);

        String userRole = entity.getUserRole();
        int __id33 = userRole != null ? __ID_userRole : 0;
        String loadType = entity.getLoadType();
        int __id34 = loadType != null ? __ID_loadType : 0;
        String paymentType = entity.getPaymentType();
        int __id35 = paymentType != null ? __ID_paymentType : 0;
        String paymentTypeFarsi = entity.getPaymentTypeFarsi();
        int __id36 = paymentTypeFarsi != null ? __ID_paymentTypeFarsi : 0;

        collect400000(cursor, 0, 0,
                __id33, userRole, __id34, loadType, __id35, paymentType, __id36, paymentTypeFarsi);

        String packagingType = entity.getPackagingType();
        int __id37 = packagingType != null ? __ID_packagingType : 0;
        String baarnamehPhoto = entity.getBaarnamehPhoto();
        int __id38 = baarnamehPhoto != null ? __ID_baarnamehPhoto : 0;
        String packagingTypeFarsi = entity.getPackagingTypeFarsi();
        int __id39 = packagingTypeFarsi != null ? __ID_packagingTypeFarsi : 0;
        String clientPhone = entity.getClientPhone();
        int __id40 = clientPhone != null ? __ID_clientPhone : 0;

        collect400000(cursor, 0, 0,
                __id37, packagingType, __id38, baarnamehPhoto, __id39, packagingTypeFarsi, __id40, clientPhone);

        // hasBaarnameh is read as a String, so it goes into a string slot like the text properties
        // around it.
        String hasBaarnameh = entity.getHasBaarnameh();
        int __id41 = hasBaarnameh != null ? __ID_hasBaarnameh : 0;
        String sourceRegionName = entity.getSourceRegionName();
        int __id42 = sourceRegionName != null ? __ID_sourceRegionName : 0;
        String destinationRegionName = entity.getDestinationRegionName();
        int __id43 = destinationRegionName != null ? __ID_destinationRegionName : 0;
        String unloadOption = entity.getUnloadOption();
        int __id44 = unloadOption != null ? __ID_unloadOption : 0;

        collect400000(cursor, 0, 0,
                __id41, hasBaarnameh, __id42, sourceRegionName, __id43, destinationRegionName, __id44, unloadOption);

        // Only three strings remain, so they go into the three string slots of collect313311
        // together with the numeric properties instead of into another collect400000 call.
        String baarnamehOptionsPersian = entity.getBaarnamehOptionsPersian();
        int __id45 = baarnamehOptionsPersian != null ? __ID_baarnamehOptionsPersian : 0;
        String paymentMethod = entity.getPaymentMethod();
        int __id46 = paymentMethod != null ? __ID_paymentMethod : 0;
        String deliveryConfCode = entity.getDeliveryConfCode();
        int __id47 = deliveryConfCode != null ? __ID_deliveryConfCode : 0;

        // Boxed numbers are read here but unboxed only inside the collect call, behind each id
        // check.
        Long dispatchDateMs = entity.getDispatchDateMs();
        int __id48 = dispatchDateMs != null ? __ID_dispatchDateMs : 0;
        Long cancellationDateMs = entity.getCancellationDateMs();
        int __id49 = cancellationDateMs != null ? __ID_cancellationDateMs : 0;

        // senderScoreNoJobs is an Integer, but it is passed in the third long slot of
        // collect313311 and widened to long; receiverScoreNoJobs and loadValue take the first two
        // int slots.
        Integer senderScoreNoJobs = entity.getSenderScoreNoJobs();
        int __id50 = senderScoreNoJobs != null ? __ID_senderScoreNoJobs : 0;
        Integer receiverScoreNoJobs = entity.getReceiverScoreNoJobs();
        int __id51 = receiverScoreNoJobs != null ? __ID_receiverScoreNoJobs : 0;
        Integer loadValue = entity.getLoadValue();
        int __id52 = loadValue != null ? __ID_loadValue : 0;
        Float score = entity.getScore();
        int __id53 = score != null ? __ID_score : 0;
        Double driverIncome = entity.getDriverIncome();
        int __id54 = driverIncome != null ? __ID_driverIncome : 0;

        // Slot order is three strings, one byte array, three longs, three ints, one float and one
        // double; the unused byte-array slot and third int slot are passed with id 0. Guards such
        // as __id48 != 0 ? dispatchDateMs : 0 unbox only non-null values, so a null Long gives id
        // 0 and value 0 instead of a NullPointerException from unboxing. Example: a null
        // cancellationDateMs gives __id49 = 0 and value 0, and the slot is skipped.
        collect313311(cursor, 0, 0,
                __id45, baarnamehOptionsPersian, __id46, paymentMethod, __id47, deliveryConfCode, 0, null,
                __id48, __id48 != 0 ? dispatchDateMs : 0, __id49, __id49 != 0 ? cancellationDateMs : 0,
                __id50, __id50 != 0 ? senderScoreNoJobs : 0, __id51, __id51 != 0 ? receiverScoreNoJobs : 0,
                __id52, __id52 != 0 ? loadValue : 0, 0, 0, __id53, __id53 != 0 ? score : 0, __id54, __id54 != 0 ? driverIncome : 0);

        // The remaining Float and Double properties fill collect002033 calls, whose slots are two
        // longs, three floats and three doubles.
        Float senderScore = entity.getSenderScore();
        int __id55 = senderScore != null ? __ID_senderScore : 0;
        Float receiverScore = entity.getReceiverScore();
        int __id56 = receiverScore != null ? __ID_receiverScore : 0;
        Float length = entity.getLength();
        int __id57 = length != null ? __ID_length : 0;
        Double surplusCost = entity.getSurplusCost();
        int __id58 = surplusCost != null ? __ID_surplusCost : 0;
        Double driverCredit = entity.getDriverCredit();
        int __id59 = driverCredit != null ? __ID_driverCredit : 0;
        Double ubaarCashPayed = entity.getUbaarCashPayed();
        int __id60 = ubaarCashPayed != null ? __ID_ubaarCashPayed : 0;

        // Both long slots are unused and get id 0; senderScore, receiverScore and length fill the
        // three float slots, and surplusCost, driverCredit and ubaarCashPayed fill the three
        // double slots.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, __id55, __id55 != 0 ? senderScore : 0,
                __id56, __id56 != 0 ? receiverScore : 0, __id57, __id57 != 0 ? length : 0, __id58, __id58 != 0 ? surplusCost : 0,
                __id59, __id59 != 0 ? driverCredit : 0, __id60, __id60 != 0 ? ubaarCashPayed : 0);

        Float width = entity.getWidth();
        int __id61 = width != null ? __ID_width : 0;
        Float height = entity.getHeight();
        int __id62 = height != null ? __ID_height : 0;
        Double clientCashPayed = entity.getClientCashPayed();
        int __id63 = clientCashPayed != null ? __ID_clientCashPayed : 0;
        Double driverCommission = entity.getDriverCommission();
        int __id64 = driverCommission != null ? __ID_driverCommission : 0;
        Double weight = entity.getWeight();
        int __id65 = weight != null ? __ID_weight : 0;

        // Only width and height are left as floats, so the third float slot gets id 0 ahead of the
        // three doubles.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, __id61, __id61 != 0 ? width : 0,
                __id62, __id62 != 0 ? height : 0, 0, 0, __id63, __id63 != 0 ? clientCashPayed : 0,
                __id64, __id64 != 0 ? driverCommission : 0, __id65, __id65 != 0 ? weight : 0);

        Double volume = entity.getVolume();
        int __id66 = volume != null ? __ID_volume : 0;
        Double transportationCost = entity.getTransportationCost();
        int __id67 = transportationCost != null ? __ID_transportationCost : 0;

        // The completing call carries PUT_FLAG_COMPLETE and the entity's current id. With id 0,
        // ObjectBox assigns a new id; otherwise the object stored under that id is replaced. Only
        // volume and transportationCost remain, in the first two double slots, and every other
        // slot gets id 0.
        long __insertedId = collect002033(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, __id66, __id66 != 0 ? volume : 0, __id67, __id67 != 0 ? transportationCost : 0, 0, 0);

        // Storing the returned id on the entity means a later put of the same instance updates
        // that object instead of inserting another.
        entity.id = __insertedId;
        return __insertedId;
    }

    /**
     * The CursorFactory used to create MyOrder cursors; it passes the transaction, native handle
     * and store straight to the constructor and adds no state of its own.
     */
    static final class Factory implements CursorFactory<MyOrder> {
        @Override
        public Cursor<MyOrder> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MyOrderCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
