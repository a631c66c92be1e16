// Stand-in for ObjectBox: told of the data (for a class subscription, the entity class) that changed.
package io.objectbox.reactive;

public interface DataObserver<T> {
    void onData(T data);
}
