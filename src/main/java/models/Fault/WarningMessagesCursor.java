package models.Fault;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link WarningMessages}. Do not use.
 * <p>
 * Used by generated code in {@link WarningMessages_}.
 */
@SuppressWarnings("unused")
public final class WarningMessagesCursor extends Cursor<WarningMessages> {
    private static final WarningMessages_.WarningMessagesIdGetter ID_GETTER = WarningMessages_.__ID_GETTER;

    /**
     * Property ids are read once from WarningMessages_, so put does no lookups per call.
     */
    private final static int __ID_warningCode = WarningMessages_.warningCode.id;
    private final static int __ID_warningMsg = WarningMessages_.warningMsg.id;

    public WarningMessagesCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WarningMessages_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WarningMessages entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WarningMessages entity) {
        String warningCode = entity.getWarningCode();
        int __id_warningCode = warningCode != null ? __ID_warningCode : 0;
        String warningMsg = entity.getWarningMsg();
        int __id_warningMsg = warningMsg != null ? __ID_warningMsg : 0;

        // One call opens and closes the put. A null value gets property id 0, so nothing is
        // written for it; unused slots pass id 0 as well.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id_warningCode, warningCode,
                __id_warningMsg, warningMsg,
                0, null,
                0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // Writes the assigned id back, so a later put of the same object updates it.
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<WarningMessages> {
        @Override
        public Cursor<WarningMessages> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WarningMessagesCursor(tx, cursor, boxStore);
        }
    }
}
