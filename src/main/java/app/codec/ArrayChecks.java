package app.codec;

import crypto.CipherParameters;
import crypto.CryptoException;
import security.ByteUtils;

/**
 * The base of the triple-key block cipher {@link BlockCipherEngine}: its sizes, the encrypting and decrypting
 * transforms under their own names, and the check of a key. Written from BlockCipherEngine.
 */
public abstract class ArrayChecks extends CipherParameters {
    public int blockSize;
    public int wordSize;

    public abstract Transform createEncryptor(byte[] keyBytes, byte[] ivBytes);

    public abstract Transform createDecryptor(byte[] keyBytes, byte[] ivBytes);

    @Override
    public Transform createKeySpec(byte[] keyBytes, byte[] nonceBytes) {
        return createDecryptor(keyBytes, nonceBytes);
    }

    @Override
    public Transform buildKeySpec(byte[] keyBytes, byte[] nonceBytes) {
        return createEncryptor(keyBytes, nonceBytes);
    }

    public void setKey(byte[] keyBytes) {
        super.setKeyBytes(keyBytes);
    }

    @Override
    public void setKeyBytes(byte[] keyBytes) {
        setKey(keyBytes);
    }

    @Override
    public void generateParams() {
        setKey(ByteUtils.newRandomBytes(allowedRanges[0].end / 8));
    }

    @Override
    public void initParams() {
        setNonce(ByteUtils.newRandomBytes(wordSize / 8));
    }

    /** A key is whole 8-byte parts. */
    public static void checkKey(byte[] key) {
        if (key == null || key.length == 0 || key.length % 8 != 0) {
            throw new CryptoException("bad key length");
        }
    }
}
