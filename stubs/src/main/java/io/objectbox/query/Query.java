// Stand-in for ObjectBox's Query: runs a built query over the box's rows.
package io.objectbox.query;

import java.util.List;
import java.util.function.Supplier;

public class Query<T> {
    private final Supplier<List<T>> results;

    Query(Supplier<List<T>> results) {
        this.results = results;
    }

    public List<T> find() {
        return results.get();
    }

    public T findFirst() {
        List<T> found = results.get();
        return found.isEmpty() ? null : found.get(0);
    }
}
