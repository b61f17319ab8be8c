package app.util;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentCache {
    /**
     * Instances keep no fields, so any two caches behave the same.
     */
    public ConcurrentCache() {
        // The map is created but not kept.
        new ConcurrentHashMap<>();
    }
}
