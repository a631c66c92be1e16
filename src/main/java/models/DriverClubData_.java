/*
 * Describes the DriverClubData entity to ObjectBox: its class, name, entity id 3, four properties
 * with the id property among them, and the id getter and cursor factory the store uses to read ids
 * and to create DriverClubDataCursor instances. DriverClubDataCursor takes its property ids from
 * the static Property fields here. Static fields are initialised in text order, so __INSTANCE has
 * to come before the Property fields that take it as their owner.
 */
package models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DriverClubData_ implements EntityInfo<DriverClubData> {

    public static final Class<DriverClubData> __ENTITY_CLASS = DriverClubData.class;
    public static final CursorFactory<DriverClubData> __CURSOR_FACTORY = new DriverClubDataCursor.Factory();
    static final DriverClubDataIdGetter __ID_GETTER = new DriverClubDataIdGetter();
    /**
     * If this line moved below the Property fields, they would be built with a null owner, because
     * static initialisers run top to bottom.
     */
    public static final DriverClubData_ __INSTANCE = new DriverClubData_();

    /**
     * The arguments are the ordinal 0, the property id 1, the Java type, the name, true to mark it
     * as the id property, and the database name.
     */
    public static final Property<DriverClubData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id the
     * cursor passes to put. For rankingHide these are 1 and 2.
     */
    public static final Property<DriverClubData> rankingHide = new Property<>(__INSTANCE, 1, 2, Boolean.class, "rankingHide");

    public static final Property<DriverClubData> linkPoint = new Property<>(__INSTANCE, 2, 3, String.class, "linkPoint");

    public static final Property<DriverClubData> driverScore = new Property<>(__INSTANCE, 3, 4, Integer.class, "driverScore");

    /**
     * Entries follow the ordinals 0 to 3, so an entry's index here equals the first number in its
     * Property constructor.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DriverClubData>[] __ALL_PROPERTIES = new Property[]{
            id,
            rankingHide,
            linkPoint,
            driverScore
    };

    public static final Property<DriverClubData> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "DriverClubData";
    /**
     * The entity id 3 identifies this entity within the store and differs from the 2 used for
     * DriverRanking.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __DB_NAME = "DriverClubData";

    @Override
    public Class<DriverClubData> getEntityClass() {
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
    public Property<DriverClubData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DriverClubData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DriverClubData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DriverClubData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * getId on the cursor and getIdGetter here both go through this class, so every id read uses
     * the entity's own getter.
     */
    static final class DriverClubDataIdGetter implements IdGetter<DriverClubData> {
        @Override
        public long getId(DriverClubData object) {
            return object.getId();
        }
    }
}
