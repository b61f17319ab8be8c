package app.codec;

import crypto.BufferedCipher;
import crypto.CryptoException;

/**
 * A digest entry of the provider registry, written from that one caller, which picks it by a hidden
 * algorithm name; the algorithm is not known here, so feeding it data reports that.
 */
public class BlockTransform extends BufferedCipher {

    @Override
    public byte[] takeOutput() {
        throw unavailable();
    }

    @Override
    public void reset() {
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        throw unavailable();
    }

    private static CryptoException unavailable() {
        return new CryptoException("BlockTransform: the digest behind this registry entry is not in this tree");
    }
}
