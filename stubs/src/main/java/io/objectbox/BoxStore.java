// Stand-in for ObjectBox's BoxStore (the served objectbox-java needs a native library that no
// registry serves for Arm Linux): a small object store in plain Java. Each entity class has a box
// of rows kept as JSON and saved to one file in the store's directory after every write, so data
// survives a restart. Class subscriptions are told of changes on the main thread.
package io.objectbox;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;
import io.objectbox.reactive.SubscriptionBuilder;

public class BoxStore {
    static final Gson GSON = new Gson();
    private final File file;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final List<Object[]> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int txDepth;
    private boolean closed;

    BoxStore(File directory, List<EntityInfo<?>> entities) {
        directory.mkdirs();
        file = new File(directory, "data.json");
        Map<String, TreeMap<Long, String>> saved = new HashMap<>();
        if (file.exists()) {
            try (Reader in = new FileReader(file)) {
                saved = GSON.fromJson(in, new TypeToken<Map<String, TreeMap<Long, String>>>() {}.getType());
            } catch (Exception e) {
                throw new RuntimeException("Cannot read " + file, e);
            }
        }
        for (EntityInfo<?> info : entities)
            boxes.put(info.getEntityClass(), new Box<>(this, info, saved.get(info.getDbName())));
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        return box;
    }

    /** Runs the writes of runnable as one: they are saved, and subscribers told, once it ends. */
    public synchronized void runInTx(Runnable runnable) {
        txDepth++;
        try {
            runnable.run();
        } finally {
            txDepth--;
        }
        written(null);
    }

    public <T> SubscriptionBuilder<Class<T>> subscribe(Class<T> entityClass) {
        return new SubscriptionBuilder<>(observer -> {
            Object[] entry = {entityClass, observer};
            observers.add(entry);
            publish(entityClass, observer);
            return new DataSubscription() {
                private boolean canceled;

                @Override
                public void cancel() {
                    canceled = true;
                    observers.remove(entry);
                }

                @Override
                public boolean isCanceled() {
                    return canceled;
                }
            };
        });
    }

    @SuppressWarnings("unchecked")
    private void publish(Class<?> entityClass, DataObserver<?> observer) {
        main.post(() -> ((DataObserver<Class<?>>) observer).onData(entityClass));
    }

    private final List<Class<?>> changed = new ArrayList<>();

    /** Called after each write of a box; saves the store and tells subscribers, unless inside runInTx. */
    synchronized void written(Class<?> entityClass) {
        if (entityClass != null && !changed.contains(entityClass)) changed.add(entityClass);
        if (txDepth > 0) return;
        Map<String, TreeMap<Long, String>> all = new HashMap<>();
        for (Box<?> box : boxes.values()) all.put(box.info.getDbName(), box.rows);
        try (Writer out = new FileWriter(file)) {
            GSON.toJson(all, out);
        } catch (Exception e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
        for (Object[] entry : observers)
            if (changed.contains(entry[0])) publish((Class<?>) entry[0], (DataObserver<?>) entry[1]);
        changed.clear();
    }

    public synchronized void close() {
        closed = true;
        observers.clear();
    }

    public boolean isClosed() {
        return closed;
    }
}
