/*
 * Describes the UserData entity to ObjectBox: its class, name, entity id, id getter and cursor
 * factory. It also holds the 30 Property objects with their ordinals, ids and Java types. The
 * EntityInfo methods return these static constants as they are. UserDataCursor copies the ids from
 * the Property fields into its own static fields and passes __INSTANCE to its base class, so both
 * classes must agree on every id. A Property's second argument is its ordinal and its third is its
 * id; here the id is always the ordinal plus one.
 */
package models.Profile;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for UserData. Entity id 8 and property ids 1 to 30 identify stored data
 * and must stay stable.
 */
public final class UserData_ implements EntityInfo<UserData> {

    public static final Class<UserData> __ENTITY_CLASS = UserData.class;
    /**
     * A single factory instance, returned by every getCursorFactory call.
     */
    public static final CursorFactory<UserData> __CURSOR_FACTORY = new UserDataCursor.Factory();
    /**
     * The same instance UserDataCursor keeps as ID_GETTER.
     */
    static final UserDataIdGetter __ID_GETTER = new UserDataIdGetter();
    /**
     * __INSTANCE has to be initialized before the Property fields below, because static
     * initializers run top to bottom.
     */
    public static final UserData_ __INSTANCE = new UserData_();

    /**
     * The id property: ordinal 0, id 1, type long. Its extra arguments are the true flag and the
     * name "id", and __ID_PROPERTY refers to this field.
     */
    public static final Property<UserData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Each later property uses the shorter constructor without the id flag. For example, maxWeight
     * has ordinal 1 and id 2, and id 2 is the value UserDataCursor holds as __ID_maxWeight.
     */
    public static final Property<UserData> maxWeight = new Property<>(__INSTANCE, 1, 2, String.class, "maxWeight");

    public static final Property<UserData> driverSmartNo = new Property<>(__INSTANCE, 2, 3, String.class, "driverSmartNo");

    public static final Property<UserData> height = new Property<>(__INSTANCE, 3, 4, String.class, "height");

    public static final Property<UserData> vehicleOptions = new Property<>(__INSTANCE, 4, 5, String.class, "vehicleOptions");

    public static final Property<UserData> vehicleType = new Property<>(__INSTANCE, 5, 6, String.class, "vehicleType");

    public static final Property<UserData> phoneNo = new Property<>(__INSTANCE, 6, 7, String.class, "phoneNo");

    public static final Property<UserData> firstName = new Property<>(__INSTANCE, 7, 8, String.class, "firstName");

    public static final Property<UserData> lastName = new Property<>(__INSTANCE, 8, 9, String.class, "lastName");

    public static final Property<UserData> width = new Property<>(__INSTANCE, 9, 10, String.class, "width");

    public static final Property<UserData> photoLink = new Property<>(__INSTANCE, 10, 11, String.class, "photoLink");

    public static final Property<UserData> status = new Property<>(__INSTANCE, 11, 12, String.class, "status");

    public static final Property<UserData> address = new Property<>(__INSTANCE, 12, 13, String.class, "address");

    public static final Property<UserData> number_plate = new Property<>(__INSTANCE, 13, 14, String.class, "number_plate");

    public static final Property<UserData> length = new Property<>(__INSTANCE, 14, 15, String.class, "length");

    public static final Property<UserData> suspensionType = new Property<>(__INSTANCE, 15, 16, String.class, "suspensionType");

    public static final Property<UserData> noOfOrders = new Property<>(__INSTANCE, 16, 17, String.class, "noOfOrders");

    public static final Property<UserData> noOfDays = new Property<>(__INSTANCE, 17, 18, String.class, "noOfDays");

    public static final Property<UserData> driverScore = new Property<>(__INSTANCE, 18, 19, String.class, "driverScore");

    /**
     * totalIncome and totalDistance are Double, so null is accepted; UserDataCursor writes them in
     * two different collect calls.
     */
    public static final Property<UserData> totalIncome = new Property<>(__INSTANCE, 19, 20, Double.class, "totalIncome");

    public static final Property<UserData> totalDistance = new Property<>(__INSTANCE, 20, 21, Double.class, "totalDistance");

    /**
     * Integer, not int, so a null value is possible, and UserDataCursor then passes id 0 and
     * writes nothing for it.
     */
    public static final Property<UserData> monthlyIncome = new Property<>(__INSTANCE, 21, 22, Integer.class, "monthlyIncome");

    public static final Property<UserData> totalCredit = new Property<>(__INSTANCE, 22, 23, Integer.class, "totalCredit");

    /**
     * bankCard comes after the numeric properties in ordinal order, yet the cursor writes it among
     * the string batches.
     */
    public static final Property<UserData> bankCard = new Property<>(__INSTANCE, 23, 24, String.class, "bankCard");

    public static final Property<UserData> shebaNum = new Property<>(__INSTANCE, 24, 25, String.class, "shebaNum");

    public static final Property<UserData> incomesTitle = new Property<>(__INSTANCE, 25, 26, String.class, "incomesTitle");

    public static final Property<UserData> incomesMessage = new Property<>(__INSTANCE, 26, 27, String.class, "incomesMessage");

    public static final Property<UserData> incomesMessageSheba = new Property<>(__INSTANCE, 27, 28, String.class, "incomesMessageSheba");

    public static final Property<UserData> cashoutRequest = new Property<>(__INSTANCE, 28, 29, Integer.class, "cashoutRequest");

    public static final Property<UserData> muteNotification = new Property<>(__INSTANCE, 29, 30, Integer.class, "muteNotification");

    /**
     * Each entry's position equals its ordinal, 0 to 29. Reordering it breaks the lookup by
     * ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UserData>[] __ALL_PROPERTIES = new Property[]{
            id,
            maxWeight,
            driverSmartNo,
            height,
            vehicleOptions,
            vehicleType,
            phoneNo,
            firstName,
            lastName,
            width,
            photoLink,
            status,
            address,
            number_plate,
            length,
            suspensionType,
            noOfOrders,
            noOfDays,
            driverScore,
            totalIncome,
            totalDistance,
            monthlyIncome,
            totalCredit,
            bankCard,
            shebaNum,
            incomesTitle,
            incomesMessage,
            incomesMessageSheba,
            cashoutRequest,
            muteNotification
    };

    /**
     * The same object as the id field and as the first entry of __ALL_PROPERTIES.
     */
    public static final Property<UserData> __ID_PROPERTY = id;
    /**
     * Entity name and database name are both "UserData".
     */
    public static final String __ENTITY_NAME = "UserData";
    public static final int __ENTITY_ID = 8;
    public static final String __DB_NAME = "UserData";

    @Override
    public Class<UserData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<UserData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserData> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the single UserDataIdGetter created above.
     */
    @Override
    public IdGetter<UserData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the public id field of the entity.
     */
    static final class UserDataIdGetter implements IdGetter<UserData> {
        /**
         * Reads the field that UserDataCursor.put overwrites with the id returned by its closing
         * call.
         */
        @Override
        public long getId(UserData object) {
            return object.id;
        }
    }
}
