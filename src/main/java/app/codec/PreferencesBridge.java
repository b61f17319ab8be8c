package app.codec;

/**
 * Reads a value from the system's settings store under a root key (0x80000001, the current
 * user's). Android has no such store, so no value is found.
 */
public final class PreferencesBridge {
    private PreferencesBridge() {
    }

    public static String readString(int root, String key, String name) {
        return null;
    }
}
