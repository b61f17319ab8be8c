package app.codec;

import crypto.CipherParameters;
import crypto.CryptoException;

/**
 * A block-cipher entry of the provider registry.
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name; the
 * name, and with it the algorithm, is not known here, so asking it for a cipher reports that.
 */
public class XteaCipher3 extends CipherParameters {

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
        return new CryptoException("XteaCipher3: the cipher behind this registry entry is not in this tree");
    }
}
