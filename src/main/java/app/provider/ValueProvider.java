/*
 * Supplies a ValueStream of T values on demand through provide().
 */
package app.provider;

import app.stream.ValueStream;

public interface ValueProvider<T> {
    ValueStream<T> provide();
}
