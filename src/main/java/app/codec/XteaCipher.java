package app.codec;

/**
 * The TEA cipher: its parameters are those of {@link WideBlockCipherSpec}; the static methods are
 * the block core that {@link XteaBlockCipher} runs (its decrypting loop is the inverse of
 * {@link #encipher}). Words are big-endian.
 */
public class XteaCipher extends WideBlockCipherSpec {
    public static final int DELTA = 0x9E3779B9;

    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16
                | (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff);
    }

    public static void writeInt(int value, byte[] data, int offset) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
    }

    /** The four key words from the 16 key bytes. */
    public static void readWords(byte[] key, int[] words) {
        for (int i = 0; i < 4; i++) {
            words[i] = readInt(key, i * 4);
        }
    }

    /** Encrypts the 8-byte block in place. */
    public static void encipher(byte[] block, int[] key, int rounds) {
        int v0 = readInt(block, 0);
        int v1 = readInt(block, 4);
        int sum = 0;
        for (int i = 0; i < rounds; i++) {
            sum += DELTA;
            v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
            v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
        }
        writeInt(v0, block, 0);
        writeInt(v1, block, 4);
    }
}
