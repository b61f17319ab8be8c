package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * The bcrypt hash of OpenBSD's bcrypt_pbkdf, which CertKeyStore.deriveKey runs for each block: a Blowfish key
 * schedule made expensive with the (hashed) password and salt, which then encrypts a fixed 32-byte text
 * 64 times. The result is written as little-endian words.
 */
public class ParamsD {
    private static final byte[] TEXT = "OxychromaticBlowfishSwatDynamite".getBytes(StandardCharsets.US_ASCII);

    /** Writes the 32-byte hash of the password and salt digests into out. */
    public static void apply(byte[] password, byte[] salt, byte[] out) {
        int[] p = new int[18];
        int[] s0 = new int[256];
        int[] s1 = new int[256];
        int[] s2 = new int[256];
        int[] s3 = new int[256];
        BlockXor.initTables(p, s0, s1, s2, s3);
        expand(password, salt, p, s0, s1, s2, s3);
        for (int i = 0; i < 64; i++) {
            expand(salt, null, p, s0, s1, s2, s3);
            expand(password, null, p, s0, s1, s2, s3);
        }
        byte[] data = TEXT.clone();
        for (int i = 0; i < 64; i++) {
            for (int j = 0; j < data.length; j += 8) {
                byte[] block = Base64Codec.copyRange(data, j, 8);
                BlockXor.encryptBlock(block, p, s0, s1, s2, s3);
                System.arraycopy(block, 0, data, j, 8);
            }
        }
        for (int i = 0; i < 32; i++) {
            out[i] = data[(i & ~3) + 3 - (i & 3)];
        }
    }

    /** Mixes the key into P, then refills P and the S-boxes by encryptions of a block that takes in the data, when given. */
    private static void expand(byte[] key, byte[] data, int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
        int[] keyPosition = {0};
        for (int i = 0; i < 18; i++) {
            p[i] ^= word(key, keyPosition);
        }
        int[] dataPosition = {0};
        byte[] block = new byte[8];
        int[][] tables = {p, s0, s1, s2, s3};
        for (int[] table : tables) {
            for (int i = 0; i < table.length; i += 2) {
                int left = readWord(block, 0);
                int right = readWord(block, 4);
                if (data != null) {
                    left ^= word(data, dataPosition);
                    right ^= word(data, dataPosition);
                }
                writeWord(block, 0, left);
                writeWord(block, 4, right);
                BlockXor.encryptBlock(block, p, s0, s1, s2, s3);
                table[i] = readWord(block, 0);
                table[i + 1] = readWord(block, 4);
            }
        }
    }

    /** The next big-endian word of the bytes, taken cyclically. */
    private static int word(byte[] bytes, int[] position) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | bytes[position[0]] & 0xff;
            position[0] = (position[0] + 1) % bytes.length;
        }
        return value;
    }

    private static int readWord(byte[] block, int offset) {
        return (block[offset] & 0xff) << 24 | (block[offset + 1] & 0xff) << 16 | (block[offset + 2] & 0xff) << 8 | block[offset + 3] & 0xff;
    }

    private static void writeWord(byte[] block, int offset, int value) {
        block[offset] = (byte) (value >>> 24);
        block[offset + 1] = (byte) (value >>> 16);
        block[offset + 2] = (byte) (value >>> 8);
        block[offset + 3] = (byte) value;
    }
}
