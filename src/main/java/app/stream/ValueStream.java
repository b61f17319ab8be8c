package app.stream;

/**
 * A stream of values of T, as app.provider.ValueProvider hands them out. Nothing reads one yet, so it
 * holds no members.
 */
public interface ValueStream<T> {
}
