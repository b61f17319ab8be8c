package app.codec;

/**
 * The decrypting side of the IDEA spec {@link ParamsF} (its encrypting side is {@link IdeaCipher}): the
 * decryption subkeys are the encryption subkeys inverted and taken in reverse round order. The feedback
 * modes that run the cipher forwards (3, 4) use the encryption subkeys.
 */
public class ShortKeySchedule extends ModeCipher {
    public short[] subkeys = new short[52];
    public short[] inverseSubkeys = new short[52];

    public ShortKeySchedule(byte[] key, byte[] iv, int segmentSize, int reserved5, int reserved6) {
        super(iv, 8, 8, segmentSize, reserved5, reserved6);
        ParamsF.expandKey(key, subkeys);
        invert(subkeys, inverseSubkeys);
    }

    public static void invert(short[] z, short[] dk) {
        for (int r = 0; r < 9; r++) {
            int d = 6 * r;
            int e = 48 - 6 * r;
            dk[d] = ParamsF.modInverse(z[e]);
            // The additive subkeys swap places in all but the first and last rounds.
            boolean swap = r != 0 && r != 8;
            dk[d + 1] = (short) -z[e + (swap ? 2 : 1)];
            dk[d + 2] = (short) -z[e + (swap ? 1 : 2)];
            dk[d + 3] = ParamsF.modInverse(z[e + 3]);
            if (r < 8) {
                dk[d + 4] = z[e - 2];
                dk[d + 5] = z[e - 1];
            }
        }
    }

    @Override
    public void cipherBlock() {
        ParamsF.cipherBlock(input, mode == 3 || mode == 4 ? subkeys : inverseSubkeys);
    }
}
