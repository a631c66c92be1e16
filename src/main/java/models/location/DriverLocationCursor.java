package models.location;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link DriverLocation}. Do not use.
 * <p>
 * Used by generated code in {@link DriverLocation_}.
 */
@SuppressWarnings("unused")
public final class DriverLocationCursor extends Cursor<DriverLocation> {
    private static final DriverLocation_.DriverLocationIdGetter ID_GETTER = DriverLocation_.__ID_GETTER;

    /**
     * Property ids are read once from DriverLocation_, so put does no lookups per call.
     */
    private final static int __ID_lat = DriverLocation_.lat.id;
    private final static int __ID_lng = DriverLocation_.lng.id;
    private final static int __ID_timeStamp = DriverLocation_.timeStamp.id;
    private final static int __ID_isSentToServer = DriverLocation_.isSentToServer.id;

    public DriverLocationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DriverLocation_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DriverLocation entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DriverLocation entity) {
        String lat = entity.getLat();
        int __id_lat = lat != null ? __ID_lat : 0;
        String lng = entity.getLng();
        int __id_lng = lng != null ? __ID_lng : 0;
        String timeStamp = entity.getTimeStamp();
        int __id_timeStamp = timeStamp != null ? __ID_timeStamp : 0;
        int isSentToServer = entity.getIsSentToServer();

        // One call opens and closes the put. A null value gets property id 0, so nothing is
        // written for it; unused slots pass id 0 as well.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id_lat, lat,
                __id_lng, lng,
                __id_timeStamp, timeStamp,
                0, null,
                __ID_isSentToServer, isSentToServer,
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

    static final class Factory implements CursorFactory<DriverLocation> {
        @Override
        public Cursor<DriverLocation> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DriverLocationCursor(tx, cursor, boxStore);
        }
    }
}
