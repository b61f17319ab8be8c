package at.upstream.route.repository;

/**
 * Direction of a route.
 */
public enum RouteDirection {
    forward,
    backward;

    /**
     * Array containing all enum entries.
     *
     * @return supported enum entries.
     */
    public static final RouteDirection[] all() {
        // Builds a new array on each call, so callers may change it freely.
        return new RouteDirection[] { forward, backward };
    }
}
