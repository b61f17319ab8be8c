package at.upstream.ticketing;

/**
 * Type of a stop.
 */
public enum StopType {
    STATIONS,
    LOCATIONS;

    /**
     * All entries.
     *
     * @return Array of all entries.
     */
    public static final StopType[] all() {
        // Builds a new array on each call, so callers may change it freely.
        return new StopType[] { STATIONS, LOCATIONS };
    }
}
