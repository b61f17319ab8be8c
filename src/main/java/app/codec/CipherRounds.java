package app.codec;

import crypto.UnavailableCipherSpec;

/**
 * A cipher entry of the provider registry, which picks it by a hidden algorithm name. Its static
 * {@link #xorKeyStream} is written from {@link FeedbackMode}'s call.
 */
public class CipherRounds extends UnavailableCipherSpec {

    /** XORs the next keystream bytes of the RC4 generator into the block. */
    public static void xorKeyStream(byte[] block, Rc4Cipher cipher) {
        byte[] keyStream = new byte[block.length];
        cipher.write(keyStream);
        for (int i = 0; i < block.length; i++) {
            block[i] ^= keyStream[i];
        }
    }
}
