/*
 * Wraps a JCA MessageDigest behind the BufferedCipher interface: update feeds bytes to it and
 * takeOutput finishes the hash. reset obtains a new instance by algorithm name, from the named
 * provider when one is given, and the constructor calls reset so that digest exists before any
 * update. Failures surface as an undeclared CheckedCryptoException.
 */
package app.codec;

import security.ByteUtils;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import java.security.MessageDigest;

public class MessageDigestHash extends BufferedCipher {

    public MessageDigest digest = null;

    public String provider;

    public String algorithm;

    public MessageDigestHash(String str, String provider) {
        this.provider = provider;
        this.position = ByteUtils.getKeySizeByName(str);
        // Upper-cased only after the key size lookup, which sees the name as given.
        this.algorithm = str.toUpperCase();
        reset();
    }

    @Override // crypto.BufferedCipher
    public byte[] takeOutput() {
        // MessageDigest.digest() also resets the digest, so later updates start a new hash.
        return this.digest.digest();
    }

    @Override // crypto.BufferedCipher
    public void reset() {
        try {
            if (this.provider == null) {
                this.digest = MessageDigest.getInstance(this.algorithm);
            } else {
                this.digest = MessageDigest.getInstance(this.algorithm, this.provider);
            }
        } catch (Exception e) {
            throw sneakyThrow(new CheckedCryptoException(e.getMessage()));
        }
    }

    @Override // crypto.BufferedCipher
    public void update(byte[] bArr, int offset, int length) {
        try {
            this.digest.update(bArr, offset, length);
        } catch (Exception e) {
            throw sneakyThrow(new CheckedCryptoException(e.getMessage()));
        }
    }

    // Rethrows the exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
