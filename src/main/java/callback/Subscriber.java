/*
 * Receiver of streamed items, a subscription callback, completion and errors.
 */
package callback;

public interface Subscriber<T> {

    void onNext(T item);

    void onSubscribe(Callback callback);

    void onComplete();

    void onError(final Throwable error);

}
