// Stand-in for ObjectBox's QueryBuilder: conditions and order over an entity's fields, read by
// property name; booleans compare as 0 and 1.
package io.objectbox.query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Supplier<List<T>> rows;
    private final List<Predicate<T>> conditions = new ArrayList<>();
    private Comparator<T> order;

    public QueryBuilder(Supplier<List<T>> rows) {
        this.rows = rows;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(row -> {
            Object v = read(row, property);
            if (v instanceof Boolean) return ((Boolean) v ? 1 : 0) == value;
            return v instanceof Number && ((Number) v).longValue() == value;
        });
        return this;
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        order = Comparator.comparing((T row) -> ((Number) read(row, property)).doubleValue()).reversed();
        return this;
    }

    public Query<T> build() {
        return new Query<>(() -> {
            List<T> found = new ArrayList<>();
            for (T row : rows.get())
                if (conditions.stream().allMatch(c -> c.test(row))) found.add(row);
            if (order != null) found.sort(order);
            return found;
        });
    }

    static Object read(Object row, Property<?> property) {
        try {
            Field field = row.getClass().getDeclaredField(property.name);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(property.name, e);
        }
    }
}
