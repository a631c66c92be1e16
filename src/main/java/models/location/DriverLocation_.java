/*
 * Describes the DriverLocation entity to ObjectBox: its class, names, property list, id property,
 * id getter and cursor factory. DriverLocationCursor reads the property ids from here once and
 * uses this class's id getter in put, so the two files must agree. The static fields initialize
 * top to bottom, and each Property takes __INSTANCE, so the instance must exist before them.
 */
package models.location;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for DriverLocation. Entity id 6 and property ids 1 to 5 identify stored data
 * and must stay stable. isSentToServer is a primitive int (flags 4).
 */
public final class DriverLocation_ implements EntityInfo<DriverLocation> {

    public static final Class<DriverLocation> __ENTITY_CLASS = DriverLocation.class;
    public static final CursorFactory<DriverLocation> __CURSOR_FACTORY = new DriverLocationCursor.Factory();
    static final DriverLocationIdGetter __ID_GETTER = new DriverLocationIdGetter();
    /**
     * Must stay above the Property fields; declared after them, they would receive null as their
     * entity.
     */
    public static final DriverLocation_ __INSTANCE = new DriverLocation_();

    /**
     * The arguments are ordinal, property id, type and name; true marks the primary key and the
     * last argument is the stored name.
     */
    public static final Property<DriverLocation> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1, id 2: DriverLocationCursor takes this 2 as __ID_lat and writes lat under it.
     */
    public static final Property<DriverLocation> lat = new Property<>(__INSTANCE, 1, 2, String.class, "lat");

    public static final Property<DriverLocation> lng = new Property<>(__INSTANCE, 2, 3, String.class, "lng");

    public static final Property<DriverLocation> timeStamp = new Property<>(__INSTANCE, 3, 4, String.class, "timeStamp");

    public static final Property<DriverLocation> isSentToServer = new Property<>(__INSTANCE, 4, 5, int.class, "isSentToServer");

    /**
     * Each entry's position equals its ordinal, 0 to 4. Reordering it breaks the lookup by
     * ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DriverLocation>[] __ALL_PROPERTIES = new Property[]{
            id,
            lat,
            lng,
            timeStamp,
            isSentToServer
    };

    /**
     * Same object as id, so the id property and the key field that put fills agree.
     */
    public static final Property<DriverLocation> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "DriverLocation";
    public static final int __ENTITY_ID = 6;
    public static final String __DB_NAME = "DriverLocation";

    @Override
    public Class<DriverLocation> getEntityClass() {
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
    public Property<DriverLocation>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DriverLocation> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DriverLocation> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DriverLocation> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the public id field of the entity.
     */
    static final class DriverLocationIdGetter implements IdGetter<DriverLocation> {
        @Override
        public long getId(DriverLocation object) {
            // Before the first put this is the field's default 0 unless assigned;
            // DriverLocationCursor.put writes the new id back here.
            return object.id;
        }
    }
}
