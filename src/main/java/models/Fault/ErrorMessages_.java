/*
 * Describes the ErrorMessages entity to ObjectBox. Each EntityInfo getter returns one static
 * constant: the class, name, numeric id, properties, id getter and cursor factory.
 * ErrorMessagesCursor reads __ID_GETTER and the property ids from here, and the store builds that
 * cursor through the Factory returned by getCursorFactory.
 */
package models.Fault;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for ErrorMessages. Entity id 9 and property ids 1 to 4 identify stored data
 * and must stay stable.
 */
public final class ErrorMessages_ implements EntityInfo<ErrorMessages> {

    public static final Class<ErrorMessages> __ENTITY_CLASS = ErrorMessages.class;
    public static final CursorFactory<ErrorMessages> __CURSOR_FACTORY = new ErrorMessagesCursor.Factory();
    static final ErrorMessagesIdGetter __ID_GETTER = new ErrorMessagesIdGetter();
    /**
     * Declared before the properties because each Property is built with __INSTANCE; placed after
     * them, static initialization would hand them null.
     */
    public static final ErrorMessages_ __INSTANCE = new ErrorMessages_();

    /**
     * Arguments are the entity info, ordinal, property id, type and name, then a flag marking the
     * id property, and last the database name.
     */
    public static final Property<ErrorMessages> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 is the slot in __ALL_PROPERTIES, while property id 2 is what
     * ErrorMessagesCursor.put passes when errorCode is non-null.
     */
    public static final Property<ErrorMessages> errorCode = new Property<>(__INSTANCE, 1, 2, String.class, "errorCode");

    public static final Property<ErrorMessages> errorMsg = new Property<>(__INSTANCE, 2, 3, String.class, "errorMsg");

    public static final Property<ErrorMessages> message = new Property<>(__INSTANCE, 3, 4, String.class, "message");

    /**
     * Each entry's position equals its ordinal, 0 to 3. Reordering it breaks the lookup by
     * ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ErrorMessages>[] __ALL_PROPERTIES = new Property[]{
            id,
            errorCode,
            errorMsg,
            message
    };

    public static final Property<ErrorMessages> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "ErrorMessages";
    public static final int __ENTITY_ID = 9;
    public static final String __DB_NAME = "ErrorMessages";

    @Override
    public Class<ErrorMessages> getEntityClass() {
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
    public Property<ErrorMessages>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ErrorMessages> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ErrorMessages> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ErrorMessages> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the public id field of the entity.
     */
    static final class ErrorMessagesIdGetter implements IdGetter<ErrorMessages> {
        @Override
        public long getId(ErrorMessages object) {
            // This is the same field ErrorMessagesCursor.put overwrites with the id the store
            // assigns.
            return object.id;
        }
    }
}
