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

    // The 4-bit permutations t0..t3 of q0 and of q1 (Twofish paper, section 4.3.5)
    private static final int[][] Q0_T = {
        {8, 1, 7, 13, 6, 15, 3, 2, 0, 11, 5, 9, 14, 12, 10, 4},
        {14, 12, 11, 8, 1, 2, 3, 5, 15, 4, 10, 6, 7, 0, 9, 13},
        {11, 10, 5, 14, 6, 13, 9, 0, 12, 8, 15, 3, 2, 4, 7, 1},
        {13, 7, 15, 4, 1, 2, 6, 14, 9, 11, 3, 0, 8, 5, 12, 10}};
    private static final int[][] Q1_T = {
        {2, 8, 11, 13, 15, 7, 6, 14, 3, 1, 9, 4, 0, 10, 12, 5},
        {1, 14, 2, 11, 4, 12, 3, 7, 6, 13, 10, 5, 15, 9, 0, 8},
        {4, 12, 7, 5, 1, 6, 9, 10, 0, 14, 13, 8, 2, 11, 3, 15},
        {11, 9, 5, 1, 12, 3, 13, 14, 6, 4, 7, 15, 2, 0, 8, 10}};
    private static final int[][] Q = {permutation(Q0_T), permutation(Q1_T)};
    // which q (0 or 1) each byte goes through at each stage, last key word first (h in section 4.3.2)
    private static final int[][] STAGES = {{1, 0, 0, 1}, {1, 1, 0, 0}, {0, 1, 0, 1}, {0, 0, 1, 1}, {1, 0, 1, 0}};
    private static final int[][] MDS = {{0x01, 0xef, 0x5b, 0x5b}, {0x5b, 0xef, 0xef, 0x01}, {0xef, 0x5b, 0x01, 0xef}, {0xef, 0x01, 0xef, 0x5b}};
    private static final int[][] RS = {
        {0x01, 0xa4, 0x55, 0x87, 0x5a, 0x58, 0xdb, 0x9e}, {0xa4, 0x56, 0x82, 0xf3, 0x1e, 0xc6, 0x68, 0xe5},
        {0x02, 0xa1, 0xfc, 0xc1, 0x47, 0xae, 0x3d, 0x19}, {0xa4, 0x55, 0x87, 0x5a, 0x58, 0xdb, 0x9e, 0x03}};

    private static int[] permutation(int[][] t) {
        int[] q = new int[256];
        for (int x = 0; x < 256; x++) {
            int a = x >> 4, b = x & 15;
            for (int stage = 0; stage < 2; stage++) {
                int a1 = a ^ b;
                int b1 = (a ^ (b >> 1 | b << 3) ^ 8 * a) & 15;
                a = t[2 * stage][a1];
                b = t[2 * stage + 1][b1];
            }
            q[x] = b << 4 | a;
        }
        return q;
    }

    private static int multiply(int a, int b, int poly) {
        int product = 0;
        for (; b != 0; b >>= 1) {
            if ((b & 1) != 0) {
                product ^= a;
            }
            a <<= 1;
            if ((a & 0x100) != 0) {
                a ^= poly;
            }
        }
        return product;
    }

    private static int wordLe(byte[] data, int offset) {
        return data[offset] & 0xff | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    /** Byte j of x after the q stages keyed by the words in list (list[0] innermost last), before the MDS. */
    private static int sbox(int j, int x, int[] list) {
        for (int stage = 4 - list.length; stage < 4; stage++) {
            x = Q[STAGES[stage][j]][x] ^ list[list.length - 1 - (stage - (4 - list.length))] >>> 8 * j & 0xff;
        }
        return Q[STAGES[4][j]][x];
    }

    /** h(x, list): the word x through the keyed q stages and the MDS matrix. */
    private static int h(int x, int[] list) {
        int result = 0;
        for (int j = 0; j < 4; j++) {
            int y = sbox(j, x >>> 8 * j & 0xff, list);
            for (int i = 0; i < 4; i++) {
                result ^= multiply(MDS[i][j], y, 0x169) << 8 * i;
            }
        }
        return result;
    }

    /**
     * Expands a 16-, 24- or 32-byte key (others are zero-padded to the next of these) into the 40 subkeys
     * and the four key-dependent S-boxes with the MDS matrix folded in (tables[256 * j + x]).
     */
    public static void expandKey(byte[] key, int[] subkeys, int[] tables) {
        int k = key.length <= 16 ? 2 : key.length <= 24 ? 3 : 4;
        byte[] padded = new byte[8 * k];
        System.arraycopy(key, 0, padded, 0, key.length);
        int[] even = new int[k], odd = new int[k], s = new int[k];
        for (int i = 0; i < k; i++) {
            even[i] = wordLe(padded, 8 * i);
            odd[i] = wordLe(padded, 8 * i + 4);
            for (int row = 0; row < 4; row++) {
                int value = 0;
                for (int column = 0; column < 8; column++) {
                    value ^= multiply(RS[row][column], padded[8 * i + column] & 0xff, 0x14d);
                }
                s[k - 1 - i] |= value << 8 * row;
            }
        }
        for (int i = 0; i < 20; i++) {
            int a = h(2 * i * 0x01010101, even);
            int b = Integer.rotateLeft(h((2 * i + 1) * 0x01010101, odd), 8);
            subkeys[2 * i] = a + b;
            subkeys[2 * i + 1] = Integer.rotateLeft(a + 2 * b, 9);
        }
        for (int j = 0; j < 4; j++) {
            for (int x = 0; x < 256; x++) {
                int y = sbox(j, x, s);
                int column = 0;
                for (int i = 0; i < 4; i++) {
                    column ^= multiply(MDS[i][j], y, 0x169) << 8 * i;
                }
                tables[256 * j + x] = column;
            }
        }
    }

    private static int g(int x, int[] tables) {
        return tables[x & 0xff] ^ tables[256 + (x >>> 8 & 0xff)] ^ tables[512 + (x >>> 16 & 0xff)] ^ tables[768 + (x >>> 24)];
    }

    /** Decrypts the 16-byte block in place: the rounds of encryptBlock undone, last round first. */
    public static void decryptBlock(byte[] block, int[] subkeys, int[] tables) {
        int[] r = new int[4];
        for (int i = 0; i < 4; i++) {
            r[(i + 2) & 3] = wordLe(block, 4 * i) ^ subkeys[i + 4];
        }
        for (int round = 15; round >= 0; round--) {
            int r0 = r[2], r1 = r[3];
            int t0 = g(r0, tables);
            int t1 = g(Integer.rotateLeft(r1, 8), tables);
            int f0 = t0 + t1 + subkeys[2 * round + 8];
            int f1 = t0 + 2 * t1 + subkeys[2 * round + 9];
            r[2] = Integer.rotateLeft(r[0], 1) ^ f0;
            r[3] = Integer.rotateRight(r[1] ^ f1, 1);
            r[0] = r0;
            r[1] = r1;
        }
        for (int i = 0; i < 4; i++) {
            int word = r[i] ^ subkeys[i];
            for (int b = 0; b < 4; b++) {
                block[4 * i + b] = (byte) (word >>> 8 * b);
            }
        }
    }

    /** Encrypts the 16-byte block in place. */
    public static void encryptBlock(byte[] block, int[] subkeys, int[] tables) {
        int[] r = new int[4];
        for (int i = 0; i < 4; i++) {
            r[i] = wordLe(block, 4 * i) ^ subkeys[i];
        }
        for (int round = 0; round < 16; round++) {
            int t0 = g(r[0], tables);
            int t1 = g(Integer.rotateLeft(r[1], 8), tables);
            int f0 = t0 + t1 + subkeys[2 * round + 8];
            int f1 = t0 + 2 * t1 + subkeys[2 * round + 9];
            int r2 = Integer.rotateRight(r[2] ^ f0, 1);
            int r3 = Integer.rotateLeft(r[3], 1) ^ f1;
            r[2] = r[0];
            r[3] = r[1];
            r[0] = r2;
            r[1] = r3;
        }
        for (int i = 0; i < 4; i++) {
            int word = r[(i + 2) & 3] ^ subkeys[i + 4];
            for (int b = 0; b < 4; b++) {
                block[4 * i + b] = (byte) (word >>> 8 * b);
            }
        }
    }
}
