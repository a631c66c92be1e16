/*
 * Describes the WarningMessages entity to ObjectBox. The EntityInfo getters expose, from static
 * constants, its class, name, numeric id, three properties, id getter and cursor factory.
 * WarningMessagesCursor takes its id getter and property ids from this class, and the store
 * creates that cursor via the Factory given by getCursorFactory.
 */
package models.Fault;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for WarningMessages. Entity id 10 and property ids 1 to 3 identify stored
 * data and must stay stable.
 */
public final class WarningMessages_ implements EntityInfo<WarningMessages> {

    public static final Class<WarningMessages> __ENTITY_CLASS = WarningMessages.class;
    public static final CursorFactory<WarningMessages> __CURSOR_FACTORY = new WarningMessagesCursor.Factory();
    static final WarningMessagesIdGetter __ID_GETTER = new WarningMessagesIdGetter();
    /**
     * Must come before the Property constants, which are built with __INSTANCE; declared later,
     * they would receive null during static initialization.
     */
    public static final WarningMessages_ __INSTANCE = new WarningMessages_();

    /**
     * The trailing true flags this as the id property. In each property here the property id is
     * one above the ordinal: 0/1, 1/2, 2/3.
     */
    public static final Property<WarningMessages> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<WarningMessages> warningCode = new Property<>(__INSTANCE, 1, 2, String.class, "warningCode");

    /**
     * Property id 3 is what WarningMessagesCursor.put sends alongside a non-null warningMsg.
     */
    public static final Property<WarningMessages> warningMsg = new Property<>(__INSTANCE, 2, 3, String.class, "warningMsg");

    /**
     * Each entry's position equals its ordinal, 0 to 2. Reordering it breaks the lookup by
     * ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<WarningMessages>[] __ALL_PROPERTIES = new Property[]{
            id,
            warningCode,
            warningMsg
    };

    public static final Property<WarningMessages> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "WarningMessages";
    public static final int __ENTITY_ID = 10;
    public static final String __DB_NAME = "WarningMessages";

    @Override
    public Class<WarningMessages> getEntityClass() {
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
    public Property<WarningMessages>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<WarningMessages> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<WarningMessages> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WarningMessages> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the public id field of the entity.
     */
    static final class WarningMessagesIdGetter implements IdGetter<WarningMessages> {
        @Override
        public long getId(WarningMessages object) {
            // WarningMessagesCursor.put writes the store-assigned id into this same field.
            return object.id;
        }
    }
}
