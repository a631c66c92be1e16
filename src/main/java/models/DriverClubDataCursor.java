/*
 * Writes DriverClubData entities into an ObjectBox store. put reads the entity's three nullable
 * fields, pairs each with its property id, and passes them to the native collect313311 call, which
 * stores the object and returns its id. The property ids are copied once from DriverClubData_ into
 * static fields, and the nested Factory lets the store build this cursor for a given transaction.
 */
package models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link DriverClubData}. Do not use.
 * <p>
 * Used by generated code in {@link DriverClubData_}.
 */
@SuppressWarnings("unused")
public final class DriverClubDataCursor extends Cursor<DriverClubData> {
    /**
     * Shares the single id getter held by DriverClubData_, so getId and the entity info read ids
     * the same way.
     */
    private static final DriverClubData_.DriverClubDataIdGetter ID_GETTER = DriverClubData_.__ID_GETTER;

    private final static int __ID_rankingHide = DriverClubData_.rankingHide.id;
    private final static int __ID_linkPoint = DriverClubData_.linkPoint.id;
    private final static int __ID_driverScore = DriverClubData_.driverScore.id;

    public DriverClubDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DriverClubData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DriverClubData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DriverClubData entity) {
        String linkPoint = entity.getLinkPoint();
        // A property id of 0 marks the slot as unused, so a null linkPoint is not written at all.
        int __id2 = linkPoint != null ? __ID_linkPoint : 0;

        Integer driverScore = entity.getDriverScore();
        int __id3 = driverScore != null ? __ID_driverScore : 0;

        Boolean rankingHide = entity.getRankingHide();
        int __id = rankingHide != null ? __ID_rankingHide : 0;

        // Slots this entity does not use are passed as id 0 with a null or 0 value, and
        // rankingHide goes in as 1 or 0 because its slot is numeric. The id check before each
        // value keeps a null Integer or Boolean from being unboxed.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, linkPoint, 0, null, 0, null, 0, null, __id3, __id3 != 0 ? driverScore : 0, __id, __id != 0 ? (rankingHide ? 1 : 0) : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back lets a later put of the same object update that record
        // instead of adding a new one.
        entity.setId(__assignedId);

        return __assignedId;
    }

    static final class Factory implements CursorFactory<DriverClubData> {
        @Override
        public Cursor<DriverClubData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DriverClubDataCursor(tx, cursor, boxStore);
        }
    }
}
