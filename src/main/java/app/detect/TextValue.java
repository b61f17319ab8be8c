/*
 * Serializable Result2 that keeps only the last constructor argument and returns it from getValue;
 * the other six parameters are accepted but not stored.
 */
package app.detect;

import java.io.Serializable;

import transaction.Result2;

/**
 * Text value implementation
 */
public class TextValue implements Result2, Serializable {

    public final String text;

    public TextValue(String name, String email, String msisdn, String id, String token, String mac, String text) {
        this.text = text;
    }

    @Override
    public String getValue() {
        return this.text;  // Return the text content
    }
}
