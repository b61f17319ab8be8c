/*
 * Enumerates four log levels that Moshi reads and writes under their exact constant names, such as
 * "WARNING".
 */
package at.upstream.common.api.base;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum LogLevel {
    ERROR,
    WARNING,
    DEBUG,
    OK;

    public static final LogLevel[] all() {
        return LogLevel.values();
    }
}
