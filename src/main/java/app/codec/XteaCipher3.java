package app.codec;

import crypto.UnavailableCipherSpec;

/**
 * A block-cipher entry of the provider registry. Its statics are XXTEA (corrected block TEA, Wheeler and
 * Needham 1998) over blocks of whole 32-bit words, as {@link IntKeyCipher} runs them; words are big-endian like
 * those of {@link TeaCipher} and {@link XteaCipher}. The registry picks the entry by a hidden name, so asking
 * the entry itself for a cipher reports that.
 */
public class XteaCipher3 extends UnavailableCipherSpec {

    /** The four key words from the 16 key bytes. */
    public static void loadKey(byte[] key, int[] words) {
        TeaCipher.readKey(key, words);
    }

    /** Encrypts the block (a whole number of words, at least two) in place. */
    public static void encryptBlock(byte[] block, int[] key) {
        int n = block.length / 4;
        int[] v = new int[n];
        for (int i = 0; i < n; i++) {
            v[i] = TeaCipher.readInt(block, 4 * i);
        }
        int rounds = 6 + 52 / n;
        int sum = 0;
        int z = v[n - 1];
        while (rounds-- > 0) {
            sum += TeaCipher.DELTA;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p < n; p++) {
                int y = v[(p + 1) % n];
                int mx = ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (key[(p & 3) ^ e] ^ z));
                z = v[p] += mx;
            }
        }
        for (int i = 0; i < n; i++) {
            TeaCipher.writeInt(v[i], block, 4 * i);
        }
    }
}
