/*
 * Carries a key and an IV together as two public byte arrays.
 */
package app.codec;

public class KeyIvPair {
    public byte keyBytes[];
    public byte ivBytes[];
}
