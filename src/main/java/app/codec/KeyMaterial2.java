package app.codec;

import java.security.spec.KeySpec;

/** Encoded public-key bytes with their key size spec, handed to a KeyFactory's generatePublic. */
public class KeyMaterial2 implements KeySpec {
    public byte[] keyBytes;
    public KeySizeSpec2 params;

    public KeyMaterial2(byte[] keyBytes, KeySizeSpec2 params) {
        this.keyBytes = keyBytes;
        this.params = params;
    }
}
