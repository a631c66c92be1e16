/*
 * Describes the CustomerIntroResponse entity to ObjectBox with its five Property objects, an id
 * getter and a cursor factory, all static and returned as they are by the EntityInfo methods.
 * CustomerIntroResponseCursor reads its property ids from these fields at class initialization. An
 * id changed here therefore changes which property that cursor writes, and the stored data depends
 * on those ids.
 */
package models.referral;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for CustomerIntroResponse. Entity id 1 and property ids 1 to 5 identify
 * stored data and must stay stable.
 */
public final class CustomerIntroResponse_ implements EntityInfo<CustomerIntroResponse> {

    public static final Class<CustomerIntroResponse> __ENTITY_CLASS = CustomerIntroResponse.class;
    public static final CursorFactory<CustomerIntroResponse> __CURSOR_FACTORY = new CustomerIntroResponseCursor.Factory();
    static final CustomerIntroResponseIdGetter __ID_GETTER = new CustomerIntroResponseIdGetter();
    /**
     * __INSTANCE has to be initialized before the Property fields below, because static
     * initializers run top to bottom.
     */
    public static final CustomerIntroResponse_ __INSTANCE = new CustomerIntroResponse_();

    /**
     * The only property built with the id flag: ordinal 0, id 1, type long, and __ID_PROPERTY
     * refers to it.
     */
    public static final Property<CustomerIntroResponse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<CustomerIntroResponse> referralCode = new Property<>(__INSTANCE, 1, 2, String.class, "referralCode");

    /**
     * introCount and introRemained are Integer, so null is allowed. Their ordinals sit between the
     * two strings, while the cursor writes both strings first.
     */
    public static final Property<CustomerIntroResponse> introCount = new Property<>(__INSTANCE, 2, 3, Integer.class, "introCount");

    public static final Property<CustomerIntroResponse> introRemained = new Property<>(__INSTANCE, 3, 4, Integer.class, "introRemained");

    public static final Property<CustomerIntroResponse> introLink = new Property<>(__INSTANCE, 4, 5, String.class, "introLink");

    /**
     * Each entry's position equals its ordinal, 0 to 4. Reordering it breaks the lookup by
     * ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CustomerIntroResponse>[] __ALL_PROPERTIES = new Property[]{
            id,
            referralCode,
            introCount,
            introRemained,
            introLink
    };

    /**
     * Points at the id field, which is also the first entry of __ALL_PROPERTIES.
     */
    public static final Property<CustomerIntroResponse> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "CustomerIntroResponse";
    public static final int __ENTITY_ID = 1;
    public static final String __DB_NAME = "CustomerIntroResponse";

    @Override
    public Class<CustomerIntroResponse> getEntityClass() {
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

    /**
     * Returns the shared array itself, not a copy.
     */
    @Override
    public Property<CustomerIntroResponse>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CustomerIntroResponse> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CustomerIntroResponse> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CustomerIntroResponse> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the public id field of the entity.
     */
    static final class CustomerIntroResponseIdGetter implements IdGetter<CustomerIntroResponse> {
        /**
         * Reads the field that CustomerIntroResponseCursor.put overwrites with the id returned by
         * its collect call.
         */
        @Override
        public long getId(CustomerIntroResponse object) {
            return object.id;
        }
    }
}
