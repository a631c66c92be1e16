package models.referral;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link CustomerIntroResponse}. Do not use.
 * <p>
 * Used by generated code in {@link CustomerIntroResponse_}.
 */
@SuppressWarnings("unused")
public final class CustomerIntroResponseCursor extends Cursor<CustomerIntroResponse> {
    private static final CustomerIntroResponse_.CustomerIntroResponseIdGetter ID_GETTER = CustomerIntroResponse_.__ID_GETTER;

    /**
     * Property ids are read once from CustomerIntroResponse_, so put does no lookups per call.
     */
    private final static int __ID_referralCode = CustomerIntroResponse_.referralCode.id;
    private final static int __ID_introCount = CustomerIntroResponse_.introCount.id;
    private final static int __ID_introRemained = CustomerIntroResponse_.introRemained.id;
    private final static int __ID_introLink = CustomerIntroResponse_.introLink.id;

    public CustomerIntroResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CustomerIntroResponse_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CustomerIntroResponse entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CustomerIntroResponse entity) {
        String referralCode = entity.getReferralCode();
        int __id_referralCode = referralCode != null ? __ID_referralCode : 0;
        String introLink = entity.getIntroLink();
        int __id_introLink = introLink != null ? __ID_introLink : 0;
        Integer introCount = entity.getIntroCount();
        int __id_introCount = introCount != null ? __ID_introCount : 0;
        Integer introRemained = entity.getIntroRemained();
        int __id_introRemained = introRemained != null ? __ID_introRemained : 0;

        // One call opens and closes the put. A null value gets property id 0, so nothing is
        // written for it; unused slots pass id 0 as well.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id_referralCode, referralCode,
                __id_introLink, introLink,
                0, null,
                0, null,
                __id_introCount, __id_introCount != 0 ? introCount : 0,
                __id_introRemained, __id_introRemained != 0 ? introRemained : 0,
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

    static final class Factory implements CursorFactory<CustomerIntroResponse> {
        @Override
        public Cursor<CustomerIntroResponse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CustomerIntroResponseCursor(tx, cursor, boxStore);
        }
    }
}
