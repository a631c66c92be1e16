/*
 * Writes a UserData object into an ObjectBox store through a chain of seven native collect calls
 * on one cursor handle. put reads each of the 29 non-id properties once through the entity's
 * getters. It pairs each value with the property id that the static fields copy from UserData_. It
 * sends them in batches: five of four strings, one mixed batch with the last three strings, four
 * Integers and totalIncome, and a closing batch with totalDistance. The closing call returns the
 * stored id, which put copies into entity.id, and UserData_ exposes the nested Factory as its
 * cursor factory.
 */
package models.Profile;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserData}. Do not use.
 * <p>
 * Used by generated code in {@link UserData_}.
 */
@SuppressWarnings("unused")
public final class UserDataCursor extends Cursor<UserData> {
    /**
     * The same getter instance UserData_ returns from getIdGetter, so getId below and the metadata
     * class read the id the same way.
     */
    private static final UserData_.UserDataIdGetter ID_GETTER = UserData_.__ID_GETTER;

    /**
     * Property ids are read once from UserData_, so put does no lookups per call.
     */
    private final static int __ID_maxWeight = UserData_.maxWeight.id;
    private final static int __ID_driverSmartNo = UserData_.driverSmartNo.id;
    private final static int __ID_height = UserData_.height.id;
    private final static int __ID_vehicleOptions = UserData_.vehicleOptions.id;
    private final static int __ID_vehicleType = UserData_.vehicleType.id;
    private final static int __ID_phoneNo = UserData_.phoneNo.id;
    private final static int __ID_firstName = UserData_.firstName.id;
    private final static int __ID_lastName = UserData_.lastName.id;
    private final static int __ID_width = UserData_.width.id;
    private final static int __ID_photoLink = UserData_.photoLink.id;
    private final static int __ID_status = UserData_.status.id;
    private final static int __ID_address = UserData_.address.id;
    private final static int __ID_number_plate = UserData_.number_plate.id;
    private final static int __ID_length = UserData_.length.id;
    private final static int __ID_suspensionType = UserData_.suspensionType.id;
    private final static int __ID_noOfOrders = UserData_.noOfOrders.id;
    private final static int __ID_noOfDays = UserData_.noOfDays.id;
    private final static int __ID_driverScore = UserData_.driverScore.id;
    private final static int __ID_totalIncome = UserData_.totalIncome.id;
    private final static int __ID_totalDistance = UserData_.totalDistance.id;
    private final static int __ID_monthlyIncome = UserData_.monthlyIncome.id;
    private final static int __ID_totalCredit = UserData_.totalCredit.id;
    private final static int __ID_bankCard = UserData_.bankCard.id;
    private final static int __ID_shebaNum = UserData_.shebaNum.id;
    private final static int __ID_incomesTitle = UserData_.incomesTitle.id;
    private final static int __ID_incomesMessage = UserData_.incomesMessage.id;
    private final static int __ID_incomesMessageSheba = UserData_.incomesMessageSheba.id;
    private final static int __ID_cashoutRequest = UserData_.cashoutRequest.id;
    private final static int __ID_muteNotification = UserData_.muteNotification.id;

    /**
     * Binds the native cursor handle to UserData_.__INSTANCE, so the base class works with this
     * entity's metadata; Factory.createCursor is the caller in this code.
     */
    public UserDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserData_.__INSTANCE, boxStore);
    }

    /**
     * Returns entity.id exactly as the object holds it, 0 included, without any lookup in the
     * store.
     */
    @Override
    public final long getId(UserData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * The seven collect calls must run in this order on the same cursor: only the first passes
     * PUT_FLAG_FIRST, the earlier ones pass 0 as the id, and only the last passes the real
     * entity.id. Each getter is called once, and its local is reused both to choose the id and as
     * the written value.
     */
    @Override
    public final long put(UserData entity) {
        String maxWeight = entity.getMaxWeight();
        int __id_maxWeight = maxWeight != null ? __ID_maxWeight : 0;
        String driverSmartNo = entity.getDriverSmartNo();
        int __id_driverSmartNo = driverSmartNo != null ? __ID_driverSmartNo : 0;
        String height = entity.getHeight();
        int __id_height = height != null ? __ID_height : 0;
        String vehicleOptions = entity.getVehicleOptions();
        int __id_vehicleOptions = vehicleOptions != null ? __ID_vehicleOptions : 0;

        // The first call opens the put with PUT_FLAG_FIRST; calls in between pass 0, and the
        // last one closes it with PUT_FLAG_COMPLETE and the entity id. All strings go before any
        // scalar. A null value gets property id 0, so nothing is written for it.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_maxWeight, maxWeight,
                __id_driverSmartNo, driverSmartNo,
                __id_height, height,
                __id_vehicleOptions, vehicleOptions);

        String vehicleType = entity.getVehicleType();
        int __id_vehicleType = vehicleType != null ? __ID_vehicleType : 0;
        String phoneNo = entity.getPhoneNo();
        int __id_phoneNo = phoneNo != null ? __ID_phoneNo : 0;
        String firstName = entity.getFirstName();
        int __id_firstName = firstName != null ? __ID_firstName : 0;
        String lastName = entity.getLastName();
        int __id_lastName = lastName != null ? __ID_lastName : 0;
        // Middle batches pass id 0 and flag 0. Each call holds four id/string pairs, so the
        // grouping into fours is set by the call's shape, not by the ordinal order in UserData_.
        collect400000(cursor, 0, 0,
                __id_vehicleType, vehicleType,
                __id_phoneNo, phoneNo,
                __id_firstName, firstName,
                __id_lastName, lastName);

        String width = entity.getWidth();
        int __id_width = width != null ? __ID_width : 0;
        String photoLink = entity.getPhotoLink();
        int __id_photoLink = photoLink != null ? __ID_photoLink : 0;
        String status = entity.getStatus();
        int __id_status = status != null ? __ID_status : 0;
        String address = entity.getAddress();
        int __id_address = address != null ? __ID_address : 0;
        collect400000(cursor, 0, 0,
                __id_width, width,
                __id_photoLink, photoLink,
                __id_status, status,
                __id_address, address);

        String number_plate = entity.getNumber_plate();
        int __id_number_plate = number_plate != null ? __ID_number_plate : 0;
        String length = entity.getLength();
        int __id_length = length != null ? __ID_length : 0;
        String suspensionType = entity.getSuspensionType();
        int __id_suspensionType = suspensionType != null ? __ID_suspensionType : 0;
        String noOfOrders = entity.getNoOfOrders();
        int __id_noOfOrders = noOfOrders != null ? __ID_noOfOrders : 0;
        collect400000(cursor, 0, 0,
                __id_number_plate, number_plate,
                __id_length, length,
                __id_suspensionType, suspensionType,
                __id_noOfOrders, noOfOrders);

        String noOfDays = entity.getNoOfDays();
        int __id_noOfDays = noOfDays != null ? __ID_noOfDays : 0;
        String driverScore = entity.getDriverScore();
        int __id_driverScore = driverScore != null ? __ID_driverScore : 0;
        // bankCard and shebaNum (ids 24 and 25) go in this batch although their ordinals come
        // after totalIncome, totalDistance, monthlyIncome and totalCredit; the write order need
        // not follow the metadata order.
        String bankCard = entity.getBankCard();
        int __id_bankCard = bankCard != null ? __ID_bankCard : 0;
        String shebaNum = entity.getShebaNum();
        int __id_shebaNum = shebaNum != null ? __ID_shebaNum : 0;
        collect400000(cursor, 0, 0,
                __id_noOfDays, noOfDays,
                __id_driverScore, driverScore,
                __id_bankCard, bankCard,
                __id_shebaNum, shebaNum);

        String incomesTitle = entity.getIncomesTitle();
        int __id_incomesTitle = incomesTitle != null ? __ID_incomesTitle : 0;
        String incomesMessage = entity.getIncomesMessage();
        int __id_incomesMessage = incomesMessage != null ? __ID_incomesMessage : 0;
        String incomesMessageSheba = entity.getIncomesMessageSheba();
        int __id_incomesMessageSheba = incomesMessageSheba != null ? __ID_incomesMessageSheba : 0;
        // The numeric properties are boxed Integer and Double, so each can be null and goes
        // through the same id-0 choice as the strings.
        Integer monthlyIncome = entity.getMonthlyIncome();
        int __id_monthlyIncome = monthlyIncome != null ? __ID_monthlyIncome : 0;
        Integer totalCredit = entity.getTotalCredit();
        int __id_totalCredit = totalCredit != null ? __ID_totalCredit : 0;
        Integer cashoutRequest = entity.getCashoutRequest();
        int __id_cashoutRequest = cashoutRequest != null ? __ID_cashoutRequest : 0;
        Integer muteNotification = entity.getMuteNotification();
        int __id_muteNotification = muteNotification != null ? __ID_muteNotification : 0;
        Double totalIncome = entity.getTotalIncome();
        int __id_totalIncome = totalIncome != null ? __ID_totalIncome : 0;
        // Mixed batch: the last three strings, an empty (0, null) pair, then numeric pairs. Each
        // number is passed as "id != 0 ? value : 0", so a null Integer or Double is never unboxed,
        // which would throw NullPointerException. For example, monthlyIncome 1500 is sent as (22,
        // 1500), and a null monthlyIncome is sent as (0, 0). Every pair with id 0 is an empty
        // slot.
        collect313311(cursor, 0, 0,
                __id_incomesTitle, incomesTitle,
                __id_incomesMessage, incomesMessage,
                __id_incomesMessageSheba, incomesMessageSheba,
                0, null,
                __id_monthlyIncome, __id_monthlyIncome != 0 ? monthlyIncome : 0,
                __id_totalCredit, __id_totalCredit != 0 ? totalCredit : 0,
                __id_cashoutRequest, __id_cashoutRequest != 0 ? cashoutRequest : 0,
                __id_muteNotification, __id_muteNotification != 0 ? muteNotification : 0,
                0, 0,
                0, 0,
                0, 0,
                __id_totalIncome, __id_totalIncome != 0 ? totalIncome : 0);

        // totalDistance is held back for the closing call, whose pairs are all numeric.
        Double totalDistance = entity.getTotalDistance();
        int __id_totalDistance = totalDistance != null ? __ID_totalDistance : 0;
        // Closing call: it passes entity.id and PUT_FLAG_COMPLETE and returns the id the store
        // used. Only the totalDistance pair can carry data; every other pair has id 0.
        long __assignedId = collect002033(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                __id_totalDistance, __id_totalDistance != 0 ? totalDistance : 0,
                0, 0,
                0, 0);
        // Writes the assigned id back, so a later put of the same object updates it.
        entity.id = __assignedId;
        // The same value now held in entity.id, which is where getId reads it.
        return __assignedId;
    }

    /**
     * Each createCursor call returns a new UserDataCursor. UserData_ keeps one instance of this
     * factory as __CURSOR_FACTORY and returns it from getCursorFactory.
     */
    static final class Factory implements CursorFactory<UserData> {
        @Override
        public Cursor<UserData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserDataCursor(tx, cursor, boxStore);
        }
    }
}
