/*
 * Writes Advertisement entities into an ObjectBox store through two native collect calls per
 * object. A Factory builds one cursor for each transaction and native cursor handle, and property
 * ids are read from the Advertisement_ metadata when the class loads. put() first sends the four
 * link and text strings, then completes the write with title and hideFlag and copies the assigned
 * id back onto the entity.
 */
package models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AdvertisementCursor extends Cursor<Advertisement> {
    /**
     * ObjectBox reaches this factory through Advertisement_.__CURSOR_FACTORY to create a cursor
     * bound to a transaction.
     */
    final static class Factory implements CursorFactory<Advertisement> {
        @Override
        public Cursor<Advertisement> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AdvertisementCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Shared getter that reads the id stored on each entity.
     */
    private static final Advertisement_.AdvertisementIdGetter ID_GETTER = Advertisement_.__ID_GETTER;

    /**
     * Property ids copied once from Advertisement_; each tells the native collect call which
     * property a value fills.
     */
    private final static int __ID_link = Advertisement_.link.id;
    private final static int __ID_linkTitle = Advertisement_.linkTitle.id;
    private final static int __ID_subTitle = Advertisement_.subTitle.id;
    private final static int __ID_pictureLink = Advertisement_.pictureLink.id;
    private final static int __ID_title = Advertisement_.title.id;
    private final static int __ID_hideFlag = Advertisement_.hideFlag.id;

    public AdvertisementCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Advertisement_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Advertisement entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Advertisement entity) {
        String link = entity.getLink();
        // A null string gets id 0, which marks the slot as unused, so the property is skipped
        // instead of written.
        int __id1 = null != link ? __ID_link : 0;
        String linkTitle = entity.getLinkTitle();
        int __id2 = null != linkTitle ? __ID_linkTitle : 0;
        String subTitle = entity.getSubTitle();
        int __id3 = null != subTitle ? __ID_subTitle : 0;
        String pictureLink = entity.getPictureLink();
        int __id4 = null != pictureLink ? __ID_pictureLink : 0;

        // The first call uses PUT_FLAG_FIRST and id 0 and carries link, linkTitle, subTitle and
        // pictureLink; the object is not stored until the PUT_FLAG_COMPLETE call that follows.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, link, __id2, linkTitle, __id3, subTitle, __id4, pictureLink);

        String title = entity.getTitle();
        int __id5 = null != title ? __ID_title : 0;
        Boolean hideFlag = entity.getHideFlag();
        // Because of the short-circuit in the next call, a null hideFlag is never unboxed; with id
        // 0 its value is sent as 0 and the slot is ignored.
        int __id6 = null != hideFlag ? __ID_hideFlag : 0;

        // Passes the entity's own id, where 0 asks ObjectBox to assign a new one. It also sends
        // title and hideFlag, and every unused slot is zero or null.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id5, title, 0, null, 0, null, 0, null,
                __id6, __id6 != 0 && hideFlag ? 1 : 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0);
        // Writing the assigned id back means a later put of the same object updates its record
        // instead of inserting a copy.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
