package app.codec;

import java.math.BigInteger;

import crypto.UnavailableCipherSpec;

/**
 * A block-cipher entry of the provider registry.
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name.
 * Its statics are the Blowfish core that {@link BlowfishEngine} calls: the P-array and S-boxes start as
 * the fractional hex digits of pi, then the key is mixed in.
 */
public class BlockXor extends UnavailableCipherSpec {

    private static int[] piWords;

    /** The first 18 + 4 * 256 words of pi's fraction (pi = 16 atan 1/5 - 4 atan 1/239, in fixed point). */
    private static synchronized int[] piWords() {
        if (piWords == null) {
            int count = 18 + 4 * 256;
            int bits = 32 * count + 64;
            BigInteger pi = atanInverse(5, bits).shiftLeft(4).subtract(atanInverse(239, bits).shiftLeft(2));
            BigInteger fraction = pi.subtract(BigInteger.valueOf(3).shiftLeft(bits)).shiftRight(64);
            int[] words = new int[count];
            for (int i = 0; i < count; i++) {
                words[i] = fraction.shiftRight(32 * (count - 1 - i)).intValue();
            }
            piWords = words;
        }
        return piWords;
    }

    private static BigInteger atanInverse(int x, int bits) {
        BigInteger term = BigInteger.ONE.shiftLeft(bits).divide(BigInteger.valueOf(x));
        BigInteger square = BigInteger.valueOf((long) x * x);
        BigInteger sum = BigInteger.ZERO;
        for (int k = 0; term.signum() != 0; k++) {
            BigInteger part = term.divide(BigInteger.valueOf(2L * k + 1));
            sum = (k & 1) == 0 ? sum.add(part) : sum.subtract(part);
            term = term.divide(square);
        }
        return sum;
    }

    public static void initTables(int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
        int[] words = piWords();
        System.arraycopy(words, 0, p, 0, 18);
        System.arraycopy(words, 18, s0, 0, 256);
        System.arraycopy(words, 18 + 256, s1, 0, 256);
        System.arraycopy(words, 18 + 512, s2, 0, 256);
        System.arraycopy(words, 18 + 768, s3, 0, 256);
    }

    private static int f(int x, int[] s0, int[] s1, int[] s2, int[] s3) {
        return ((s0[x >>> 24] + s1[x >>> 16 & 0xff]) ^ s2[x >>> 8 & 0xff]) + s3[x & 0xff];
    }

    private static void encrypt(int[] lr, int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
        int l = lr[0], r = lr[1];
        for (int i = 0; i < 16; i += 2) {
            l ^= p[i];
            r ^= f(l, s0, s1, s2, s3);
            r ^= p[i + 1];
            l ^= f(r, s0, s1, s2, s3);
        }
        lr[0] = r ^ p[17];
        lr[1] = l ^ p[16];
    }

    private static int wordAt(byte[] data, int[] position) {
        int word = 0;
        for (int i = 0; i < 4; i++) {
            word = word << 8 | data[position[0]] & 0xff;
            position[0] = (position[0] + 1) % data.length;
        }
        return word;
    }

    /** XORs the key (cycled) into the P-array, then replaces P and the S-boxes by successive encryptions
     * of a block that starts at zero. The second argument is not used (the one caller passes null). */
    public static void expandKey(byte[] key, byte[] salt, int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
        int[] keyPosition = {0};
        for (int i = 0; i < 18; i++) {
            p[i] ^= wordAt(key, keyPosition);
        }
        int[] lr = new int[2];
        int[][] tables = {p, s0, s1, s2, s3};
        for (int[] table : tables) {
            for (int i = 0; i < table.length; i += 2) {
                encrypt(lr, p, s0, s1, s2, s3);
                table[i] = lr[0];
                table[i + 1] = lr[1];
            }
        }
    }

    private static int[] read(byte[] block) {
        int[] lr = new int[2];
        for (int i = 0; i < 8; i++) {
            lr[i >> 2] = lr[i >> 2] << 8 | block[i] & 0xff;
        }
        return lr;
    }

    public static void encryptBlock(byte[] block, int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
        int[] lr = read(block);
        encrypt(lr, p, s0, s1, s2, s3);
        write(lr, block);
    }

    public static void decryptBlock(byte[] block, int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
        int[] lr = read(block);
        int l = lr[0], r = lr[1];
        for (int i = 17; i > 1; i -= 2) {
            l ^= p[i];
            r ^= f(l, s0, s1, s2, s3);
            r ^= p[i - 1];
            l ^= f(r, s0, s1, s2, s3);
        }
        lr[0] = r ^ p[0];
        lr[1] = l ^ p[1];
        write(lr, block);
    }

    private static void write(int[] lr, byte[] block) {
        for (int i = 0; i < 4; i++) {
            block[i] = (byte) (lr[0] >>> 24 - 8 * i);
            block[4 + i] = (byte) (lr[1] >>> 24 - 8 * i);
        }
    }
}
