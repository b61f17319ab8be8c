package app.reactive;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;

import streams.Observable;

import disposables.Disposable;

import functions.ResultConsumer;

import operators.PublishFlowable;
import operators.RefCountFlowable;

/**
 * An {@link Observable} whose upstream is connected explicitly through {@link #connect}.
 *
 * @param <T> the value type
 */
public abstract class ConnectableFlowable<T> extends Observable<T> {
    /**
     * Shorthand for refCount(1).
     */
    public Observable<T> refCountOne() {
        return refCount(1);
    }

    public Observable<T> refCount(int subscriberCount) {
        return refCountWithConnection(subscriberCount, Functions.e());
    }

    public Observable<T> refCountWithConnection(int subscriberCount, ResultConsumer<? super Disposable> connection) {
        // This check comes first, so a null consumer fails even when the count would connect at
        // once.
        Objects.requireNonNull(connection, "connection is null");
        // Without a positive subscriber count there is nothing to wait for: connect right away.
        if (subscriberCount <= 0) {
            connect(connection);
            return RxJavaPlugins.k(this);
        }
        // With a positive count, the count and the consumer are passed to RefCountFlowable
        // unchanged.
        return RxJavaPlugins.o(new RefCountFlowable<>(this, subscriberCount, connection));
    }

    public Observable<T> publish() {
        return RxJavaPlugins.o(new PublishFlowable<>(this));
    }

    /**
     * Implementations receive the consumer passed to refCountWithConnection. For a count of zero
     * or less, connect finishes before the stream is returned.
     */
    public abstract void connect(ResultConsumer<? super Disposable> connection);

    public abstract void reset();
}
