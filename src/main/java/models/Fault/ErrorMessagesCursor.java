package models.Fault;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link ErrorMessages}. Do not use.
 * <p>
 * Used by generated code in {@link ErrorMessages_}.
 */
@SuppressWarnings("unused")
public final class ErrorMessagesCursor extends Cursor<ErrorMessages> {
    private static final ErrorMessages_.ErrorMessagesIdGetter ID_GETTER = ErrorMessages_.__ID_GETTER;

    /**
     * Property ids are read once from ErrorMessages_, so put does no lookups per call.
     */
    private final static int __ID_errorCode = ErrorMessages_.errorCode.id;
    private final static int __ID_errorMsg = ErrorMessages_.errorMsg.id;
    private final static int __ID_message = ErrorMessages_.message.id;

    public ErrorMessagesCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ErrorMessages_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ErrorMessages entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ErrorMessages entity) {
        String errorCode = entity.getErrorCode();
        int __id_errorCode = errorCode != null ? __ID_errorCode : 0;
        String errorMsg = entity.getErrorMsg();
        int __id_errorMsg = errorMsg != null ? __ID_errorMsg : 0;
        String message = entity.getMessage();
        int __id_message = message != null ? __ID_message : 0;

        // One call opens and closes the put. A null value gets property id 0, so nothing is
        // written for it; unused slots pass id 0 as well.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id_errorCode, errorCode,
                __id_errorMsg, errorMsg,
                __id_message, message,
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

    static final class Factory implements CursorFactory<ErrorMessages> {
        @Override
        public Cursor<ErrorMessages> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ErrorMessagesCursor(tx, cursor, boxStore);
        }
    }
}
