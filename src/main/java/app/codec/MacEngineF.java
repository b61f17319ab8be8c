/*
 * Keeps one 128-byte block pending and compresses it only once more input arrives. This way the
 * final block, even when full, reaches takeOutput still unprocessed, so it can be compressed with
 * the last-block flag. Output words are read little-endian and cut to digestLength bytes.
 * takeOutput does not reset, so reset must run before new data. It must also run after
 * digestLength changes, since the starting state depends on that length.
 */
package app.codec;

import crypto.BufferedCipher;

/**
 * BLAKE2b (RFC 7693), unkeyed, with a digest length of 1 to 64 bytes ({@link #digestLength}): the hash that
 * {@link Argon2Hasher} runs and a digest entry of the provider registry. Written from Argon2Hasher's calls:
 * {@link #updateInput} and the five-argument {@link #update} feed data, {@link #updateFinal} feeds the last
 * data and leaves the digest in {@code output}.
 */
public class MacEngineF extends BufferedCipher {
    private static final long[] IV = {0x6a09e667f3bcc908L, 0xbb67ae8584caa73bL, 0x3c6ef372fe94f82bL, 0xa54ff53a5f1d36f1L,
        0x510e527fade682d1L, 0x9b05688c2b3e6c1fL, 0x1f83d9abfb41bd6bL, 0x5be0cd19137e2179L};
    private static final byte[][] SIGMA = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}, {14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3},
        {11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4}, {7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8},
        {9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13}, {2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9},
        {12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11}, {13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10},
        {6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5}, {10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0}};

    public int digestLength = 64;
    private final long[] h = new long[8];
    private final byte[] block = new byte[128];
    private int blockLength;
    private long counter;

    public MacEngineF() {
        reset();
    }

    @Override
    public void reset() {
        System.arraycopy(IV, 0, h, 0, 8);
        // Parameter word: digest length in the low byte, key length 0, and fanout 1 and depth 1 in
        // the next two bytes. For example, digestLength 32 XORs in 0x01010020.
        h[0] ^= 0x01010000L ^ digestLength;
        blockLength = 0;
        counter = 0;
        // Output size published in bits.
        position = digestLength * 8;
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        for (int i = 0; i < length; i++) {
            // A full block is compressed lazily, only when the next byte arrives. counter already
            // includes that block, as the compression requires.
            if (blockLength == 128) {
                counter += 128;
                compress(false);
                blockLength = 0;
            }
            block[blockLength++] = input[offset + i];
        }
    }

    /** Feeds the range; nothing is written to out. */
    public void update(byte[] input, int offset, int length, byte[] out, int outOffset) {
        update(input, offset, length);
    }

    public void updateInput(byte[] input, int offset, int length) {
        update(input, offset, length);
    }

    /** Feeds the last range and leaves the digest in output. */
    public void updateFinal(byte[] input, int offset, int length) {
        update(input, offset, length);
        takeOutput();
    }

    @Override
    public byte[] takeOutput() {
        // The final byte count is added before padding. Empty input gives counter 0 and one
        // all-zero block compressed with the last flag.
        counter += blockLength;
        java.util.Arrays.fill(block, blockLength, 128, (byte) 0);
        compress(true);
        output = new byte[digestLength];
        for (int i = 0; i < digestLength; i++) {
            // Byte i is byte i%8 of word i/8, counted from the low end.
            output[i] = (byte) (h[i / 8] >>> (8 * (i % 8)));
        }
        return output;
    }

    private void compress(boolean last) {
        long[] m = new long[16];
        for (int i = 0; i < 16; i++) {
            long word = 0;
            for (int j = 7; j >= 0; j--) {
                // Message words are read little-endian from the block.
                word = word << 8 | (block[8 * i + j] & 0xff);
            }
            m[i] = word;
        }
        long[] v = new long[16];
        System.arraycopy(h, 0, v, 0, 8);
        System.arraycopy(IV, 0, v, 8, 8);
        // Only the low 64 bits of the byte counter are mixed in; v[13] keeps its IV value.
        v[12] ^= counter;
        if (last) {
            // Inverting v[14] marks the last block.
            v[14] = ~v[14];
        }
        // There are 12 rounds but only 10 schedules, so rounds 10 and 11 reuse rows 0 and 1.
        for (int round = 0; round < 12; round++) {
            byte[] s = SIGMA[round % 10];
            // Four column mixes come first, then four diagonal mixes, each taking two message
            // words picked by the round's schedule.
            mix(v, 0, 4, 8, 12, m[s[0]], m[s[1]]);
            mix(v, 1, 5, 9, 13, m[s[2]], m[s[3]]);
            mix(v, 2, 6, 10, 14, m[s[4]], m[s[5]]);
            mix(v, 3, 7, 11, 15, m[s[6]], m[s[7]]);
            mix(v, 0, 5, 10, 15, m[s[8]], m[s[9]]);
            mix(v, 1, 6, 11, 12, m[s[10]], m[s[11]]);
            mix(v, 2, 7, 8, 13, m[s[12]], m[s[13]]);
            mix(v, 3, 4, 9, 14, m[s[14]], m[s[15]]);
        }
        for (int i = 0; i < 8; i++) {
            h[i] ^= v[i] ^ v[i + 8];
        }
    }

    private static void mix(long[] v, int a, int b, int c, int d, long x, long y) {
        // Each mix adds message words x and y and rotates by 32, 24, 16 and 63.
        v[a] += v[b] + x;
        v[d] = Long.rotateRight(v[d] ^ v[a], 32);
        v[c] += v[d];
        v[b] = Long.rotateRight(v[b] ^ v[c], 24);
        v[a] += v[b] + y;
        v[d] = Long.rotateRight(v[d] ^ v[a], 16);
        v[c] += v[d];
        v[b] = Long.rotateRight(v[b] ^ v[c], 63);
    }
}
