package app.codec;

import crypto.CipherParameters;
import crypto.CryptoException;

/**
 * A 16-byte-block cipher entry of the provider registry (40 round-key words, 1024 table words).
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name; the
 * name, and with it the algorithm, is not known here, so asking it for a cipher reports that.
 */
public class CipherRounds extends CipherParameters {

    /** XORs the next keystream bytes of the RC4 generator into the block. */
    public static void xorKeyStream(byte[] block, Rc4Cipher cipher) {
        byte[] keyStream = new byte[block.length];
        cipher.write(keyStream);
        for (int i = 0; i < block.length; i++) {
            block[i] ^= keyStream[i];
        }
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
        return new CryptoException("CipherRounds: the cipher behind this registry entry is not in this tree");
    }
}
