/*
 * Describes the DriverRanking entity to ObjectBox: its class, name, entity id 2, seven properties
 * led by the id property, and the id getter and cursor factory the store needs to read ids and to
 * build DriverRankingCursor instances. DriverRankingCursor reads its property ids from the
 * Property fields declared here. Because static fields are initialised in text order, __INSTANCE
 * must be set before the Property constructors that take it as their owner.
 */
package models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DriverRanking_ implements EntityInfo<DriverRanking> {

    public static final Class<DriverRanking> __ENTITY_CLASS = DriverRanking.class;
    public static final CursorFactory<DriverRanking> __CURSOR_FACTORY = new DriverRankingCursor.Factory();
    static final DriverRankingIdGetter __ID_GETTER = new DriverRankingIdGetter();
    /**
     * This must stay above the Property fields; if it were placed below them, they would be built
     * with a null owner.
     */
    public static final DriverRanking_ __INSTANCE = new DriverRanking_();

    /**
     * The arguments are the ordinal 0, the property id 1, the type, the name, true to mark the id
     * property, and the database name.
     */
    public static final Property<DriverRanking> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Each property's property id is its ordinal plus one, so sixMonthRanking is ordinal 1 with
     * property id 2.
     */
    public static final Property<DriverRanking> sixMonthRanking = new Property<>(__INSTANCE, 1, 2, Integer.class, "sixMonthRanking");

    public static final Property<DriverRanking> sixMonthPoints = new Property<>(__INSTANCE, 2, 3, Integer.class, "sixMonthPoints");

    public static final Property<DriverRanking> currentMonthPoints = new Property<>(__INSTANCE, 3, 4, Integer.class, "currentMonthPoints");

    public static final Property<DriverRanking> currentMonthRanking = new Property<>(__INSTANCE, 4, 5, Integer.class, "currentMonthRanking");

    public static final Property<DriverRanking> currentWeekPoints = new Property<>(__INSTANCE, 5, 6, Integer.class, "currentWeekPoints");

    /**
     * This is the last property, with ordinal 6 and property id 7, which matches the seven entries
     * in __ALL_PROPERTIES.
     */
    public static final Property<DriverRanking> currentWeekRanking = new Property<>(__INSTANCE, 6, 7, Integer.class, "currentWeekRanking");

    /**
     * Entries appear in ordinal order, 0 to 6, so each entry's index matches the first number in
     * its constructor.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DriverRanking>[] __ALL_PROPERTIES = new Property[]{
            id,
            sixMonthRanking,
            sixMonthPoints,
            currentMonthPoints,
            currentMonthRanking,
            currentWeekPoints,
            currentWeekRanking
    };

    public static final Property<DriverRanking> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "DriverRanking";
    /**
     * The entity id 2 distinguishes this entity in the store from DriverClubData, which uses 3.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __DB_NAME = "DriverRanking";

    @Override
    public Class<DriverRanking> getEntityClass() {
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
    public Property<DriverRanking>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DriverRanking> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DriverRanking> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * The factory builds DriverRankingCursor, which is the class that performs put for this
     * entity.
     */
    @Override
    public CursorFactory<DriverRanking> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Called by the cursor's getId and returned from getIdGetter, so all id reads for this entity
     * go through the entity's own getter.
     */
    static final class DriverRankingIdGetter implements IdGetter<DriverRanking> {
        @Override
        public long getId(DriverRanking object) {
            return object.getId();
        }
    }
}
