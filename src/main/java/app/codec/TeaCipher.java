package app.codec;

/**
 * The XTEA cipher: its parameters are those of {@link BlockCipherSpec2}; the static methods are
 * the block core that {@link XteaCipher2} runs (its decrypting loops are the inverse of
 * {@link #teaBlock}, including the differently grouped variant of mode 0). Words are big-endian.
 */
public class TeaCipher extends BlockCipherSpec2 {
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
    public static void readKey(byte[] key, int[] words) {
        for (int i = 0; i < 4; i++) {
            words[i] = readInt(key, i * 4);
        }
    }

    private static int mix(int v, int mode) {
        return mode == 0 ? (v << 4) ^ ((v >>> 5) + v) : ((v << 4) ^ (v >>> 5)) + v;
    }

    /** Encrypts the 8-byte block in place. */
    public static void teaBlock(byte[] block, int[] key, int rounds, int mode) {
        int y = readInt(block, 0);
        int z = readInt(block, 4);
        int sum = 0;
        for (int i = 0; i < rounds; i++) {
            y += mix(z, mode) ^ (sum + key[sum & 3]);
            sum += DELTA;
            z += mix(y, mode) ^ (sum + key[(sum >>> 11) & 3]);
        }
        writeInt(y, block, 0);
        writeInt(z, block, 4);
    }
}
