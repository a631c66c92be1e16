/*
 * Describes the Advertisement entity to ObjectBox: its class, database name, entity id, the seven
 * properties with their ordinals and ids, the id property, the id getter and the cursor factory.
 * AdvertisementCursor reads the property ids from here to label the values it writes. Every
 * interface method returns one of the static constants.
 */
package models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Advertisement_ implements io.objectbox.EntityInfo<Advertisement> {

    // @formatter:off
    public static final Class<Advertisement> __ENTITY_CLASS = Advertisement.class;
    public static final String __DB_NAME = "Advertisement";
    /**
     * The entity id and the property ids below must match the store's model, or writes would
     * target the wrong entity or properties.
     */
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "Advertisement";
    /**
     * Factory that ObjectBox uses to create an AdvertisementCursor for each transaction.
     */
    public static final CursorFactory<Advertisement> __CURSOR_FACTORY = new AdvertisementCursor.Factory();
    static final AdvertisementIdGetter __ID_GETTER = new AdvertisementIdGetter();
    /**
     * Declared before the Property fields because each Property constructor receives __INSTANCE;
     * moving it after them would pass null during static initialisation.
     */
    public static final Advertisement_ __INSTANCE = new Advertisement_();

    /**
     * Arguments are the entity info, ordinal, property id, type and name; the trailing true and
     * "id" mark this as the id property, with ordinal 0 and property id 1.
     */
    public final static io.objectbox.Property<Advertisement> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static io.objectbox.Property<Advertisement> link = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "link");
    public final static io.objectbox.Property<Advertisement> linkTitle = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "linkTitle");
    public final static io.objectbox.Property<Advertisement> subTitle = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "subTitle");
    public final static io.objectbox.Property<Advertisement> pictureLink = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "pictureLink");
    public final static io.objectbox.Property<Advertisement> title = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "title");
    /**
     * A boxed Boolean lets hideFlag be null, and the cursor then leaves that property unset.
     */
    public final static io.objectbox.Property<Advertisement> hideFlag = new io.objectbox.Property<>(__INSTANCE, 6, 7, Boolean.class, "hideFlag");

    /**
     * The array order follows the ordinals 0 to 6 given to each property.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<Advertisement>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            link,
            linkTitle,
            subTitle,
            pictureLink,
            title,
            hideFlag
    };

    public final static io.objectbox.Property<Advertisement> __ID_PROPERTY = id;
    // @formatter:on

    @Override
    public Class<Advertisement> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Advertisement>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Property<Advertisement> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Advertisement> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Advertisement> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the id straight from the entity's getId(), which the cursor uses when it puts the
     * entity.
     */
    static final class AdvertisementIdGetter implements IdGetter<Advertisement> {
        @Override
        public long getId(Advertisement object) {
            return object.getId();
        }
    }
}
