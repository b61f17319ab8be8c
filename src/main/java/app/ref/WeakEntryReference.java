package app.ref;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Once the referent is collected, this reference is enqueued on the given queue.
 */
public final class WeakEntryReference<T> extends WeakReference<T> {
    public WeakEntryReference(T referent, ReferenceQueue<T> queue) {
        super(referent, queue);
        // Computes the referent's hash code eagerly while it is still reachable.
        if (referent != null)
            referent.hashCode();
    }
}
