/*
 * Writes DriverRanking entities into an ObjectBox store. put reads six nullable Integer fields,
 * pairs each non-null one with its property id, and sends them all in a single native
 * collect313311 call that stores the object and returns its id, which is then written back to the
 * entity. The property ids are read once from DriverRanking_ into static fields, and the nested
 * Factory lets the store create this cursor within a transaction.
 */
package models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link DriverRanking}. Do not use.
 * <p>
 * Used by generated code in {@link DriverRanking_}.
 */
@SuppressWarnings("unused")
public final class DriverRankingCursor extends Cursor<DriverRanking> {
    /**
     * Reuses the id getter from DriverRanking_, so this cursor and the entity info read ids
     * through the same code.
     */
    private static final DriverRanking_.DriverRankingIdGetter ID_GETTER = DriverRanking_.__ID_GETTER;

    /**
     * These copies take their values from the DriverRanking_ Property fields when this class
     * loads. The property ids run from 2 to 7.
     */
    private final static int __ID_sixMonthRanking = DriverRanking_.sixMonthRanking.id;
    private final static int __ID_sixMonthPoints = DriverRanking_.sixMonthPoints.id;
    private final static int __ID_currentMonthPoints = DriverRanking_.currentMonthPoints.id;
    private final static int __ID_currentMonthRanking = DriverRanking_.currentMonthRanking.id;
    private final static int __ID_currentWeekPoints = DriverRanking_.currentWeekPoints.id;
    private final static int __ID_currentWeekRanking = DriverRanking_.currentWeekRanking.id;

    public DriverRankingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DriverRanking_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DriverRanking entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DriverRanking entity) {
        Integer sixMonthRanking = entity.getSixMonthRanking();
        // For example, a null sixMonthRanking gives __id3 = 0, and then the value passed for that
        // slot is 0 and is not written.
        int __id3 = sixMonthRanking != null ? __ID_sixMonthRanking : 0;

        Integer sixMonthPoints = entity.getSixMonthPoints();
        int __id4 = sixMonthPoints != null ? __ID_sixMonthPoints : 0;

        Integer currentMonthPoints = entity.getCurrentMonthPoints();
        int __id5 = currentMonthPoints != null ? __ID_currentMonthPoints : 0;

        Integer currentMonthRanking = entity.getCurrentMonthRanking();
        int __id6 = currentMonthRanking != null ? __ID_currentMonthRanking : 0;

        Integer currentWeekPoints = entity.getCurrentWeekPoints();
        int __id7 = currentWeekPoints != null ? __ID_currentWeekPoints : 0;

        Integer currentWeekRanking = entity.getCurrentWeekRanking();
        int __id8 = currentWeekRanking != null ? __ID_currentWeekRanking : 0;

        // The string and byte slots that follow the flag 3 are all unused here, passed as id 0
        // with null. The six ranking and points values fill the numeric pairs, and the trailing
        // zeros fill the remaining slots. With currentWeekPoints = 120 and currentWeekRanking
        // null, those two pairs become (__ID_currentWeekPoints, 120) and (0, 0). Because each
        // value is read only when its id is non-zero, a null Integer is never unboxed.
        long __assignedId = collect313311(cursor, entity.getId(), 3, 0, null, 0, null, 0, null, 0, null, __id3, __id3 != 0 ? sixMonthRanking : 0, __id4, __id4 != 0 ? sixMonthPoints : 0, __id5, __id5 != 0 ? currentMonthPoints : 0, __id6, __id6 != 0 ? currentMonthRanking : 0, __id7, __id7 != 0 ? currentWeekPoints : 0, __id8, __id8 != 0 ? currentWeekRanking : 0, 0, 0, 0, 0);
        // The returned id is stored on the entity, so putting the same object again updates the
        // record rather than adding another.
        entity.setId(__assignedId);

        return __assignedId;
    }

    /**
     * Returned by DriverRanking_.getCursorFactory, so this is how the store creates cursors for
     * this entity.
     */
    static final class Factory implements CursorFactory<DriverRanking> {
        @Override
        public Cursor<DriverRanking> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DriverRankingCursor(tx, cursor, boxStore);
        }
    }
}
