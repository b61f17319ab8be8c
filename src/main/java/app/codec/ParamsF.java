/*
 * Holds the settings of a transform with 64-bit blocks and 128-bit keys, plus static arithmetic on
 * 16-bit words. Words are read and written big-endian, multiplied modulo 65537 and inverted modulo
 * 65537. expandKey builds the subkey array, and cipherBlock reads 52 entries of it for each 8-byte
 * block. The two factory methods pass key, nonce and bit settings to ShortKeySchedule or
 * IdeaCipher.
 */
package app.codec;

import security.ByteUtils;

public class ParamsF extends BaseCipherSpec {
    public ParamsF() {
        allowedRanges = new AeadSpec[]{new AeadSpec(128, 128, 0)};
        ranges = new AeadSpec[]{new AeadSpec(64, 64, 0)};
        blockBits = 64;
        keyBits = 128;
        blockBits = 64;
        minBits = 1;
        maxBits = 1;
    }

    // Multiplicative inverse modulo 65537 (extended Euclid); 0 and 1 are returned unchanged.
    public static short modInverse(short a) {
        // For a = 3, the loop ends with x = 21846, since 3 * 21846 = 65538 ≡ 1 mod 65537.
        int m0 = a & 0xFFFF;
        if (m0 <= 1) {
            return a;
        }
        int m = 65537;
        int y = 0;
        int x = 1;
        while (true) {
            int r = m % m0;
            int q = m / m0;
            if (r == 0) {
                return (short) ((x < 0 ? x + 65537 : x) & 0xFFFF);
            }
            int t = x;
            y -= q * x;
            x = y;
            y = t;
            m = m0;
            m0 = r;
        }
    }

    // Multiplication modulo 65537, where 0 stands for 65536.
    public static short multiplyMod(short a, short b) {
        // Subtracting 1 turns 0 (meaning 65536) into 65535, so every operand fits in 16 bits.
        int x = ((a & 0xFFFF) - 1) & 0xFFFF;
        int y = ((b & 0xFFFF) - 1) & 0xFFFF;
        // (x + 1) * (y + 1), wrapping to 0 for 65536 * 65536
        int product = x * y + x + y + 1;
        int low = product & 0xFFFF;
        int high = (product >>> 16) & 0xFFFF;
        // Since 65536 ≡ -1, the result is low - high, and the +1 under the mask adds 65537 when
        // low ≤ high. Example: 0 * 0 gives low = high = 0, so the result is 1, while 2 * 3 gives
        // 6.
        return (short) ((low - high + (low <= high ? 1 : 0)) & 0xFFFF);
    }

    public static short readShort(byte[] b, int idx) {
        // The masks stop each signed byte's sign extension from reaching the other byte's bits.
        return (short) ((b[idx] << 8 & 0xFFFF) | b[idx + 1] & 0xFF);
    }

    public static void writeShort(short s, byte[] b, int idx) {
        b[idx] = (byte) (s >>> 8);
        b[idx + 1] = (byte) s;
    }

    // Transforms one 8-byte block in place with 8 rounds of 6 subkeys and a final 4-subkey output step.
    public static void cipherBlock(byte[] buf, short[] key) {
        int x0 = readShort(buf, 0), x1 = readShort(buf, 2);
        int x2 = readShort(buf, 4), x3 = readShort(buf, 6);
        int keyI = 0;
        for (int round = 8; round > 0; round--) {
            short t0 = multiplyMod((short) x0, key[keyI++]);
            short t1 = (short) ((x1 + key[keyI++]) & 0xFFFF);
            short t2 = (short) ((x2 + key[keyI++]) & 0xFFFF);
            short t3 = multiplyMod((short) x3, key[keyI++]);
            short mix = multiplyMod((short) (t0 ^ t2), key[keyI++]);
            short mix2 = multiplyMod((short) ((mix + (t1 ^ t3)) & 0xFFFF), key[keyI++]);
            short mix3 = (short) ((mix2 + mix) & 0xFFFF);
            x0 = (short) (t0 ^ mix2);
            x1 = (short) (t2 ^ mix2);
            x2 = (short) (t1 ^ mix3);
            x3 = (short) (t3 ^ mix3);
        }
        // x2 is written before x1, which reverses the swap of the middle words done in each round.
        x0 = multiplyMod((short) x0, key[keyI++]);
        writeShort((short) x0, buf, 0);
        x2 = (short) (x2 + key[keyI++]);
        writeShort((short) (x2 & 0xFFFF), buf, 2);
        x1 = (short) (x1 + key[keyI++]);
        writeShort((short) (x1 & 0xFFFF), buf, 4);
        x3 = multiplyMod((short) x3, key[keyI]);
        writeShort((short) x3, buf, 6);
    }

    public static void expandKey(byte[] keyBytes, short[] key) {
        for (int i = 0; i < key.length; i++) {
            // The first keyBytes.length / 2 subkeys are copied as they stand, and cipherBlock
            // needs key.length of at least 52.
            if (i < keyBytes.length / 2) {
                key[i] = readShort(keyBytes, i * 2);
            } else {
                key[i] = key[(i + 1) % 8 != 0 ? i - 7 : i - 15];
                int skipIdx = (i + 2) % 8 < 2 ? i - 14 : i - 6;
                key[i] &= 0xFFFF;
                // Joins the low 7 bits of one earlier word with the high 9 bits of another. With
                // 16 key bytes, key[8] = key[1] << 9 | key[2] >>> 7. The mask stops sign
                // extension.
                key[i] = (short) (key[i] << 9 | (key[skipIdx] & 0xFFFF) >>> 7);
            }
        }
    }

    @Override
    public Transform createKeySpec(byte[] keyBytes, byte[] nonce) {
        return new ShortKeySchedule(keyBytes, nonce, minBits, maxBits, blockBits);
    }

    @Override
    public Transform buildKeySpec(byte[] key, byte[] nonce) {
        return new IdeaCipher(key, nonce, minBits, maxBits, blockBits);
    }

    @Override
    public void initParams() {
        // The nonce is one block long, 8 bytes.
        setNonce(ByteUtils.newRandomBytes(blockBits / 8));
    }

    @Override
    public void generateParams() {
        // Draws 16 random key bytes.
        super.setKeyBytes(ByteUtils.newRandomBytes(keyBits / 8));
    }

    @Override
    public void setKeyBytes(byte[] bytes) {
        super.setKeyBytes(bytes);
    }
}
