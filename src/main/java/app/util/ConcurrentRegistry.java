package app.util;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentRegistry {
    /**
     * Instances keep no fields, so any two registries behave the same.
     */
    public ConcurrentRegistry() {
        // The map is created but not kept.
        new ConcurrentHashMap<>();
    }
}
