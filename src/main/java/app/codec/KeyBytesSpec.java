package app.codec;

import java.security.spec.KeySpec;

/** Encoded private-key bytes with their key size spec, handed to a KeyFactory's generatePrivate. */
public class KeyBytesSpec implements KeySpec {
    public byte[] keyBytes;
    public KeySizeSpec2 params;

    public KeyBytesSpec(byte[] keyBytes, KeySizeSpec2 params) {
        this.keyBytes = keyBytes;
        this.params = params;
    }
}
