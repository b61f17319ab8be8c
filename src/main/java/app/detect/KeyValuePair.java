/*
 * Pairs two final strings and returns them unchanged through KeyValueSource; the constructor
 * accepts null for either.
 */
package app.detect;

import event.KeyValueSource;

public class KeyValuePair implements KeyValueSource {

    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;  // Return the key
    }

    @Override
    public String getValue() {
        return value;  // Return the value
    }
}
