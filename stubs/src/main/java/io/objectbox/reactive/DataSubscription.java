// Stand-in for ObjectBox: an observer's subscription, ended by cancel().
package io.objectbox.reactive;

public interface DataSubscription {
    void cancel();

    boolean isCanceled();
}
