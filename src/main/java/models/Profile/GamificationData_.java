/*
 * Describes GamificationData to ObjectBox: the entity's name and id 7, one Property per stored
 * field, the id property, an id getter and the cursor factory. Each Property gives an ordinal and
 * a property id. GamificationDataCursor reads those ids when writing, and queries can use the same
 * constants to name fields. The EntityInfo methods only return these static values, so any change
 * to the entity's fields must be mirrored here, in __ALL_PROPERTIES and in the cursor's put.
 */
package models.Profile;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "GamificationData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class GamificationData_ implements EntityInfo<GamificationData> {

    public static final String __DB_NAME = "GamificationData";

    /**
     * Must equal the value returned by getEntityId, which repeats the literal 7.
     */
    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "GamificationData";

    /**
     * Internal use only.
     */
    public static final GamificationData_ __INSTANCE = new GamificationData_();

    /**
     * The arguments are entity, ordinal, property id, type and name, and the true flag with db
     * name "id" marks this as the primary key. Ordinals run 0 to 10 and property ids 1 to 11, each
     * id one more than its ordinal.
     */
    public static final Property<GamificationData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<GamificationData> referralCode = new Property<>(__INSTANCE, 1, 2, String.class, "referralCode");
    public static final Property<GamificationData> driverTextIntro = new Property<>(__INSTANCE, 2, 3, String.class, "driverTextIntro");
    public static final Property<GamificationData> userTextIntro = new Property<>(__INSTANCE, 3, 4, String.class, "userTextIntro");
    public static final Property<GamificationData> driverSMS = new Property<>(__INSTANCE, 4, 5, String.class, "driverSMS");
    public static final Property<GamificationData> userSMS = new Property<>(__INSTANCE, 5, 6, String.class, "userSMS");
    public static final Property<GamificationData> mainTitle = new Property<>(__INSTANCE, 6, 7, String.class, "mainTitle");
    public static final Property<GamificationData> userMainTitle = new Property<>(__INSTANCE, 7, 8, String.class, "userMainTitle");
    public static final Property<GamificationData> downloadLink = new Property<>(__INSTANCE, 8, 9, String.class, "downloadLink");
    public static final Property<GamificationData> creditDetail = new Property<>(__INSTANCE, 9, 10, String.class, "creditDetail");
    public static final Property<GamificationData> userCreditDetail = new Property<>(__INSTANCE, 10, 11, String.class, "userCreditDetail");

    /**
     * Listed in ordinal order, with one entry for each of the 11 Property constants above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<GamificationData>[] __ALL_PROPERTIES = new Property[]{
            id,
            referralCode,
            driverTextIntro,
            userTextIntro,
            driverSMS,
            userSMS,
            mainTitle,
            userMainTitle,
            downloadLink,
            creditDetail,
            userCreditDetail
    };

    public static final Property<GamificationData> __ID_PROPERTY = id;

    @Override
    public Property<GamificationData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GamificationData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        // Repeats __DB_NAME as a literal, so a rename must change both.
        return "GamificationData";
    }

    @Override
    public Class<GamificationData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 7;
    }

    @Override
    public String getEntityName() {
        return "GamificationData";
    }

    @Override
    public IdGetter<GamificationData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GamificationData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Shared with GamificationDataCursor, which copies it into its own ID_GETTER.
     */
    static final GamificationDataIdGetter __ID_GETTER = new GamificationDataIdGetter();

    @SuppressWarnings("unused")
    static final class GamificationDataIdGetter implements IdGetter<GamificationData> {
        @Override
        public long getId(GamificationData object) {
            // Reads the field directly, so it returns 0 for an object that has not been put yet.
            return object.id;
        }
    }

    /**
     * Internal use only.
     */
    public static final Class<GamificationData> __ENTITY_CLASS = GamificationData.class;

    /**
     * Internal use only.
     */
    public static final CursorFactory<GamificationData> __CURSOR_FACTORY = new GamificationDataCursor.Factory();
}
