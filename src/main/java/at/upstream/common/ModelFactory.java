package at.upstream.common;

/**
 * Creates new {@link DisposableDelegate} instances.
 */
public final class ModelFactory {

    /**
     * Returns a new instance on every call; nothing is cached or shared.
     */
    public static final DisposableDelegate create() {
        return new DisposableDelegate();
    }

}
