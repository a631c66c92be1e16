/*
 * Describes the MyOrder entity to the ObjectBox library: its names, its entity id, how to build
 * cursors, how to read an object's id, and one Property per stored field. ObjectBox reads all of
 * this through the EntityInfo getters, and other code uses the static Property constants as
 * handles when it builds queries on MyOrder. Every Property is created with __INSTANCE as its
 * owner, so the field declarations depend on Java running static initializers from top to bottom.
 * __ALL_PROPERTIES then gathers the 68 properties in ordinal order, and __ID_PROPERTY points at
 * the one flagged as the id.
 */
package models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata holder with no per-instance state: each field is static and final, and each getter only
 * hands back one of them.
 */
public final class MyOrder_ implements EntityInfo<MyOrder> {

    /**
     * Both the database name and the entity name are "MyOrder"; getDbName returns this one and
     * getEntityName returns __ENTITY_NAME.
     */
    public static final String __DB_NAME = "MyOrder";

    /**
     * ObjectBox model id of the entity, returned unchanged by getEntityId.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "MyOrder";

    public static final Class<MyOrder> __ENTITY_CLASS = MyOrder.class;

    /**
     * One factory, shared by every caller, that ObjectBox uses to create the MyOrderCursor objects
     * that read and write MyOrder rows.
     */
    public static final CursorFactory<MyOrder> __CURSOR_FACTORY = new MyOrderCursor.Factory();

    /**
     * Package-private and shared; getIdGetter returns this same object each time.
     */
    static final MyOrderIdGetter __ID_GETTER = new MyOrderIdGetter();

    /**
     * Has to be declared above every Property field: the initializers run in textual order, and if
     * this were moved below them, each Property would be built with a null owner.
     */
    public final static MyOrder_ __INSTANCE = new MyOrder_();

    /**
     * Arguments are owner, ordinal, model property id, Java type, field name, then isId = true and
     * the database name "id"; Long.TYPE marks the id as a primitive long, so it cannot be null.
     */
    public final static Property<MyOrder> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    /**
     * Uses the shorter constructor, which takes the same owner, ordinal, id, type and name but no
     * id flag; the ordinal is the property's index in __ALL_PROPERTIES.
     */
    public final static Property<MyOrder> orderCode = new Property<>(__INSTANCE, 1, 2, String.class, "orderCode");

    public final static Property<MyOrder> statusFarsi = new Property<>(__INSTANCE, 2, 3, String.class, "statusFarsi");

    public final static Property<MyOrder> status = new Property<>(__INSTANCE, 3, 4, String.class, "status");

    /**
     * Ordinal and model id are separate numbers: here the ordinal is 4 (fifth in the array) while
     * the property id is 68, so neither can be derived from the other.
     */
    public final static Property<MyOrder> message = new Property<>(__INSTANCE, 4, 68, String.class, "message");

    public final static Property<MyOrder> sourceCity = new Property<>(__INSTANCE, 5, 5, String.class, "sourceCity");

    public final static Property<MyOrder> destinationCity = new Property<>(__INSTANCE, 6, 6, String.class, "destinationCity");

    public final static Property<MyOrder> sourceLat = new Property<>(__INSTANCE, 7, 7, String.class, "sourceLat");

    public final static Property<MyOrder> sourceLng = new Property<>(__INSTANCE, 8, 8, String.class, "sourceLng");

    public final static Property<MyOrder> destinationLat = new Property<>(__INSTANCE, 9, 9, String.class, "destinationLat");

    public final static Property<MyOrder> destinationLng = new Property<>(__INSTANCE, 10, 10, String.class, "destinationLng");

    public final static Property<MyOrder> dispatchDate = new Property<>(__INSTANCE, 11, 11, String.class, "dispatchDate");

    public final static Property<MyOrder> dispatchHour = new Property<>(__INSTANCE, 12, 12, String.class, "dispatchHour");

    /**
     * Boxed Long rather than Long.TYPE, so the stored value may be null, unlike id.
     */
    public final static Property<MyOrder> dispatchDateMs = new Property<>(__INSTANCE, 13, 13, Long.class, "dispatchDateMs");

    public final static Property<MyOrder> creationDate = new Property<>(__INSTANCE, 14, 14, String.class, "creationDate");

    public final static Property<MyOrder> deliveryDate = new Property<>(__INSTANCE, 15, 15, String.class, "deliveryDate");

    public final static Property<MyOrder> pickupDate = new Property<>(__INSTANCE, 16, 16, String.class, "pickupDate");

    public final static Property<MyOrder> cancellationDate = new Property<>(__INSTANCE, 17, 17, String.class, "cancellationDate");

    /**
     * Money and size fields use boxed Double, so a missing value stays null rather than becoming
     * 0.0.
     */
    public final static Property<MyOrder> driverIncome = new Property<>(__INSTANCE, 18, 18, Double.class, "driverIncome");

    public final static Property<MyOrder> surplusCost = new Property<>(__INSTANCE, 19, 19, Double.class, "surplusCost");

    public final static Property<MyOrder> driverCredit = new Property<>(__INSTANCE, 20, 20, Double.class, "driverCredit");

    public final static Property<MyOrder> ubaarCashPayed = new Property<>(__INSTANCE, 21, 21, Double.class, "ubaarCashPayed");

    public final static Property<MyOrder> clientCashPayed = new Property<>(__INSTANCE, 22, 22, Double.class, "clientCashPayed");

    public final static Property<MyOrder> driverCommission = new Property<>(__INSTANCE, 23, 23, Double.class, "driverCommission");

    public final static Property<MyOrder> weight = new Property<>(__INSTANCE, 24, 24, Double.class, "weight");

    public final static Property<MyOrder> volume = new Property<>(__INSTANCE, 25, 25, Double.class, "volume");

    public final static Property<MyOrder> description = new Property<>(__INSTANCE, 26, 26, String.class, "description");

    public final static Property<MyOrder> destination_address = new Property<>(__INSTANCE, 27, 27, String.class, "destination_address");

    public final static Property<MyOrder> sourceAddress = new Property<>(__INSTANCE, 28, 28, String.class, "sourceAddress");

    public final static Property<MyOrder> driverName = new Property<>(__INSTANCE, 29, 29, String.class, "driverName");

    public final static Property<MyOrder> driverCellphone = new Property<>(__INSTANCE, 30, 30, String.class, "driverCellphone");

    public final static Property<MyOrder> senderName = new Property<>(__INSTANCE, 31, 31, String.class, "senderName");

    public final static Property<MyOrder> senderCompany = new Property<>(__INSTANCE, 32, 32, String.class, "senderCompany");

    public final static Property<MyOrder> senderPhone = new Property<>(__INSTANCE, 33, 33, String.class, "senderPhone");

    public final static Property<MyOrder> receiverName = new Property<>(__INSTANCE, 34, 34, String.class, "receiverName");

    public final static Property<MyOrder> receiverCompany = new Property<>(__INSTANCE, 35, 35, String.class, "receiverCompany");

    public final static Property<MyOrder> receiverPhone = new Property<>(__INSTANCE, 36, 36, String.class, "receiverPhone");

    public final static Property<MyOrder> creationDateShamsi = new Property<>(__INSTANCE, 37, 37, String.class, "creationDateShamsi");

    public final static Property<MyOrder> deliveryDateShamsi = new Property<>(__INSTANCE, 38, 38, String.class, "deliveryDateShamsi");

    public final static Property<MyOrder> assignmentDateShamsi = new Property<>(__INSTANCE, 39, 39, String.class, "assignmentDateShamsi");

    public final static Property<MyOrder> pickupDateShamsi = new Property<>(__INSTANCE, 40, 40, String.class, "pickupDateShamsi");

    public final static Property<MyOrder> cancellationDateShamsi = new Property<>(__INSTANCE, 41, 41, String.class, "cancellationDateShamsi");

    public final static Property<MyOrder> cancellationDateMs = new Property<>(__INSTANCE, 42, 42, Long.class, "cancellationDateMs");

    public final static Property<MyOrder> userRole = new Property<>(__INSTANCE, 43, 43, String.class, "userRole");

    /**
     * Scores and dimensions are boxed Float, and counts such as senderScoreNoJobs are boxed
     * Integer, so each of them can be null as well.
     */
    public final static Property<MyOrder> score = new Property<>(__INSTANCE, 44, 44, Float.class, "score");

    public final static Property<MyOrder> transportationCost = new Property<>(__INSTANCE, 45, 45, Double.class, "transportationCost");

    public final static Property<MyOrder> senderScore = new Property<>(__INSTANCE, 46, 46, Float.class, "senderScore");

    public final static Property<MyOrder> senderScoreNoJobs = new Property<>(__INSTANCE, 47, 47, Integer.class, "senderScoreNoJobs");

    public final static Property<MyOrder> receiverScore = new Property<>(__INSTANCE, 48, 48, Float.class, "receiverScore");

    public final static Property<MyOrder> receiverScoreNoJobs = new Property<>(__INSTANCE, 49, 49, Integer.class, "receiverScoreNoJobs");

    public final static Property<MyOrder> loadType = new Property<>(__INSTANCE, 50, 50, String.class, "loadType");

    public final static Property<MyOrder> paymentType = new Property<>(__INSTANCE, 51, 51, String.class, "paymentType");

    public final static Property<MyOrder> paymentTypeFarsi = new Property<>(__INSTANCE, 52, 52, String.class, "paymentTypeFarsi");

    public final static Property<MyOrder> length = new Property<>(__INSTANCE, 53, 53, Float.class, "length");

    public final static Property<MyOrder> width = new Property<>(__INSTANCE, 54, 54, Float.class, "width");

    public final static Property<MyOrder> height = new Property<>(__INSTANCE, 55, 55, Float.class, "height");

    public final static Property<MyOrder> packagingType = new Property<>(__INSTANCE, 56, 56, String.class, "packagingType");

    public final static Property<MyOrder> baarnamehPhoto = new Property<>(__INSTANCE, 57, 57, String.class, "baarnamehPhoto");

    public final static Property<MyOrder> packagingTypeFarsi = new Property<>(__INSTANCE, 58, 58, String.class, "packagingTypeFarsi");

    public final static Property<MyOrder> clientPhone = new Property<>(__INSTANCE, 59, 59, String.class, "clientPhone");

    public final static Property<MyOrder> hasBaarnameh = new Property<>(__INSTANCE, 60, 60, String.class, "hasBaarnameh");

    public final static Property<MyOrder> sourceRegionName = new Property<>(__INSTANCE, 61, 61, String.class, "sourceRegionName");

    public final static Property<MyOrder> destinationRegionName = new Property<>(__INSTANCE, 62, 62, String.class, "destinationRegionName");

    public final static Property<MyOrder> loadValue = new Property<>(__INSTANCE, 63, 63, Integer.class, "loadValue");

    public final static Property<MyOrder> unloadOption = new Property<>(__INSTANCE, 64, 64, String.class, "unloadOption");

    public final static Property<MyOrder> baarnamehOptionsPersian = new Property<>(__INSTANCE, 65, 65, String.class, "baarnamehOptionsPersian");

    public final static Property<MyOrder> paymentMethod = new Property<>(__INSTANCE, 66, 66, String.class, "paymentMethod");

    public final static Property<MyOrder> deliveryConfCode = new Property<>(__INSTANCE, 67, 67, String.class, "deliveryConfCode");

    /**
     * Holds entries at ordinals 0 through 67 in declaration order, so position i holds the
     * property whose ordinal is i; the unchecked warning comes from creating a generic Property
     * array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MyOrder>[] __ALL_PROPERTIES = new Property[]{
            id,
            orderCode,
            statusFarsi,
            status,
            message,
            sourceCity,
            destinationCity,
            sourceLat,
            sourceLng,
            destinationLat,
            destinationLng,
            dispatchDate,
            dispatchHour,
            dispatchDateMs,
            creationDate,
            deliveryDate,
            pickupDate,
            cancellationDate,
            driverIncome,
            surplusCost,
            driverCredit,
            ubaarCashPayed,
            clientCashPayed,
            driverCommission,
            weight,
            volume,
            description,
            destination_address,
            sourceAddress,
            driverName,
            driverCellphone,
            senderName,
            senderCompany,
            senderPhone,
            receiverName,
            receiverCompany,
            receiverPhone,
            creationDateShamsi,
            deliveryDateShamsi,
            assignmentDateShamsi,
            pickupDateShamsi,
            cancellationDateShamsi,
            cancellationDateMs,
            userRole,
            score,
            transportationCost,
            senderScore,
            senderScoreNoJobs,
            receiverScore,
            receiverScoreNoJobs,
            loadType,
            paymentType,
            paymentTypeFarsi,
            length,
            width,
            height,
            packagingType,
            baarnamehPhoto,
            packagingTypeFarsi,
            clientPhone,
            hasBaarnameh,
            sourceRegionName,
            destinationRegionName,
            loadValue,
            unloadOption,
            baarnamehOptionsPersian,
            paymentMethod,
            deliveryConfCode
    };

    /**
     * Refers to the same object as id, so getIdProperty and MyOrder_.id compare equal by
     * reference.
     */
    public final static Property<MyOrder> __ID_PROPERTY = id;

    @Override
    public Class<MyOrder> getEntityClass() {
        // Returns MyOrder.class, the type ObjectBox creates and fills when it reads rows.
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
    public CursorFactory<MyOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<MyOrder> getIdGetter() {
        // Returns the shared MyOrderIdGetter, which reads the id straight from the object's field.
        return __ID_GETTER;
    }

    @Override
    public Property<MyOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MyOrder>[] getAllProperties() {
        // Returns the static array itself rather than a copy, so every caller sees the same
        // 68-element array.
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        // Supplies the name the entity has in the database, "MyOrder", the same as its entity
        // name.
        return __DB_NAME;
    }

    /**
     * Gives ObjectBox an object's id without reflection by reading its id field directly.
     */
    static final class MyOrderIdGetter implements IdGetter<MyOrder> {
        @Override
        public long getId(MyOrder object) {
            // The field is a primitive long, so the result is never null; a null object makes this
            // line throw NullPointerException.
            return object.id;
        }
    }

}
