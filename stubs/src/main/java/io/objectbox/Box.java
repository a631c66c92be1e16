// Stand-in for ObjectBox's Box: the rows of one entity class, kept as JSON by id. Put goes through
// the entity's generated Cursor, which assigns a new id to an entity whose id is 0.
package io.objectbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private static final AtomicLong HANDLES = new AtomicLong();
    static final Map<Long, Box<?>> BY_HANDLE = new ConcurrentHashMap<>();

    final BoxStore store;
    final EntityInfo<T> info;
    final TreeMap<Long, String> rows;
    private final long handle = HANDLES.incrementAndGet();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info, TreeMap<Long, String> rows) {
        this.store = store;
        this.info = info;
        this.rows = rows != null ? rows : new TreeMap<>();
        lastId = this.rows.isEmpty() ? 0 : this.rows.lastKey();
        BY_HANDLE.put(handle, this);
    }

    /** Ids are never given twice in a run: a removed row's id is not reused. */
    long nextId() {
        return ++lastId;
    }

    public long put(T entity) {
        long id;
        synchronized (store) {
            id = info.getCursorFactory().createCursor(new Transaction(), handle, store).put(entity);
            rows.put(id, BoxStore.GSON.toJson(entity));
        }
        store.written(info.getEntityClass());
        return id;
    }

    public void put(Collection<T> entities) {
        store.runInTx(() -> {
            for (T entity : entities) put(entity);
        });
    }

    public synchronized T get(long id) {
        String json = rows.get(id);
        return json == null ? null : BoxStore.GSON.fromJson(json, info.getEntityClass());
    }

    public List<T> getAll() {
        List<T> all = new ArrayList<>();
        synchronized (store) {
            for (String json : rows.values()) all.add(BoxStore.GSON.fromJson(json, info.getEntityClass()));
        }
        return all;
    }

    public long count() {
        return rows.size();
    }

    public void remove(T entity) {
        remove(info.getIdGetter().getId(entity));
    }

    public void remove(long id) {
        synchronized (store) {
            rows.remove(id);
        }
        store.written(info.getEntityClass());
    }

    public void removeAll() {
        synchronized (store) {
            rows.clear();
        }
        store.written(info.getEntityClass());
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this::getAll);
    }
}
