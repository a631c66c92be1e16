/*
 * Writes GamificationData objects into ObjectBox, which obtains instances of this cursor through
 * the nested Factory. put reads each string through the entity's getters and pairs it with its
 * property id from GamificationData_, or with 0 when the value is null. It hands these pairs to
 * the native cursor in three batches: the first opens the write with PUT_FLAG_FIRST, the middle
 * one adds fields, and the last carries the entity id with PUT_FLAG_COMPLETE. That last call
 * returns the id the store assigned, which put copies back into the entity.
 */
package models.Profile;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for GamificationData.
 */
public final class GamificationDataCursor extends Cursor<GamificationData> {
    /**
     * Property ids are looked up once at class load. For example, referralCode resolves to 2, the
     * third argument of its Property in GamificationData_.
     */
    private final static int __ID_referralCode = GamificationData_.referralCode.id;
    private final static int __ID_driverTextIntro = GamificationData_.driverTextIntro.id;
    private final static int __ID_userTextIntro = GamificationData_.userTextIntro.id;
    private final static int __ID_driverSMS = GamificationData_.driverSMS.id;
    private final static int __ID_userSMS = GamificationData_.userSMS.id;
    private final static int __ID_mainTitle = GamificationData_.mainTitle.id;
    private final static int __ID_userMainTitle = GamificationData_.userMainTitle.id;
    private final static int __ID_downloadLink = GamificationData_.downloadLink.id;
    private final static int __ID_creditDetail = GamificationData_.creditDetail.id;
    private final static int __ID_userCreditDetail = GamificationData_.userCreditDetail.id;


    /**
     * Handed to ObjectBox through GamificationData_.__CURSOR_FACTORY so the store can open a
     * cursor bound to a native cursor handle inside a transaction.
     */
    static final class Factory implements CursorFactory<GamificationData> {
        @Override
        public Cursor<GamificationData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GamificationDataCursor(tx, cursor, boxStore);
        }
    }

    private static final GamificationData_.GamificationDataIdGetter ID_GETTER = GamificationData_.__ID_GETTER;


    public GamificationDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GamificationData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GamificationData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the entity (newly inserted if it was not assigned before).
     */
    @Override
    public final long put(GamificationData entity) {
        String referralCode = entity.getReferralCode();
        // A property id of 0 makes the native side skip the slot, so a null string leaves the
        // property unset instead of storing text.
        int __id3 = referralCode != null ? __ID_referralCode : 0;
        String driverTextIntro = entity.getDriverTextIntro();
        int __id4 = driverTextIntro != null ? __ID_driverTextIntro : 0;
        String userTextIntro = entity.getUserTextIntro();
        int __id5 = userTextIntro != null ? __ID_userTextIntro : 0;
        String driverSMS = entity.getDriverSMS();
        int __id6 = driverSMS != null ? __ID_driverSMS : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, referralCode,
                __id4, driverTextIntro,
                __id5, userTextIntro,
                __id6, driverSMS);
        String userSMS = entity.getUserSMS();
        int __id7 = userSMS != null ? __ID_userSMS : 0;
        String mainTitle = entity.getMainTitle();
        int __id8 = mainTitle != null ? __ID_mainTitle : 0;
        String userMainTitle = entity.getUserMainTitle();
        int __id9 = userMainTitle != null ? __ID_userMainTitle : 0;
        String downloadLink = entity.getDownloadLink();
        int __id10 = downloadLink != null ? __ID_downloadLink : 0;

        // Flag 0 marks a middle batch that neither starts nor finishes the put, so the calls must
        // stay in this first, middle, last order.
        collect400000(cursor, 0, 0,
                __id7, userSMS,
                __id8, mainTitle,
                __id9, userMainTitle,
                __id10, downloadLink);
        String creditDetail = entity.getCreditDetail();
        int __id11 = creditDetail != null ? __ID_creditDetail : 0;
        String userCreditDetail = entity.getUserCreditDetail();
        int __id12 = userCreditDetail != null ? __ID_userCreditDetail : 0;

        // Only the first two string slots carry properties; every other slot passes id 0. An
        // entity.id of 0 gets a newly assigned id, while a nonzero id writes over the object
        // stored under it.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id11, creditDetail,
                __id12, userCreditDetail,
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
        entity.id = __assignedId;
        return __assignedId;
    }
}
