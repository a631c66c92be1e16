// Stand-in for ObjectBox: subscribes an observer; it is told once at once, then after each change.
package io.objectbox.reactive;

public class SubscriptionBuilder<T> {
    public interface Subscriber<T> {
        DataSubscription subscribe(DataObserver<T> observer);
    }

    private final Subscriber<T> subscriber;

    public SubscriptionBuilder(Subscriber<T> subscriber) {
        this.subscriber = subscriber;
    }

    public DataSubscription observer(DataObserver<T> observer) {
        return subscriber.subscribe(observer);
    }
}
