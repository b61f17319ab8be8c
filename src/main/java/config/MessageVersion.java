/*
 * Holds the version text unchanged: fromValue checks nothing, and getValue and toString both
 * return the stored text. There is no equals override, so two instances with the same text compare
 * unequal.
 */
package config;

import androidx.annotation.NonNull;

/**
 * The EMV 3-D Secure protocol version a challenge result reports.
 */
public final class MessageVersion {

    private final String value;

    private MessageVersion(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public static MessageVersion fromValue(@NonNull String value) {
        return new MessageVersion(value);
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return value;
    }
}
