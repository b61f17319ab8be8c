package app.codec;

import crypto.CipherParameters;
import crypto.CryptoException;

/**
 * A block-cipher entry of the provider registry (its static key-expansion and round passes serve the triple-key cipher).
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name; the
 * name, and with it the algorithm, is not known here, so asking it for a cipher reports that.
 */
public class KeyUtil extends CipherParameters {

    /** Expands the 8 key bytes at offset into the 32 round-key words. */
    public static void expandKey(byte[] key, int offset, int[] subkeys) {
        throw new UnsupportedOperationException("KeyUtil.expandKey is not in this tree");
    }

    /** Runs the rounds forwards over the two block words. */
    public static void forwardPass(int[] words, int[] subkeys) {
        throw new UnsupportedOperationException("KeyUtil.forwardPass is not in this tree");
    }

    /** Encrypts the 8-byte block in place with the 32 round-key words. */
    public static void processBlock(byte[] block, int[] subkeys) {
        throw new UnsupportedOperationException("KeyUtil.processBlock is not in this tree");
    }

    /** Runs the rounds backwards over the two block words. */
    public static void inversePass(int[] words, int[] subkeys) {
        throw new UnsupportedOperationException("KeyUtil.inversePass is not in this tree");
    }

    @Override
    public void generateParams() {
        throw unavailable();
    }

    @Override
    public void initParams() {
        throw unavailable();
    }

    @Override
    public Transform createKeySpec(byte[] keyBytes, byte[] nonceBytes) {
        throw unavailable();
    }

    @Override
    public Transform buildKeySpec(byte[] keyBytes, byte[] nonceBytes) {
        throw unavailable();
    }

    private static CryptoException unavailable() {
        return new CryptoException("KeyUtil: the cipher behind this registry entry is not in this tree");
    }
}
