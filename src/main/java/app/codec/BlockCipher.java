package app.codec;

/**
 * The encrypting side of {@link BlockCipherSpec2}: the XTEA rounds of {@link TeaCipher#teaBlock} over
 * 8-byte blocks (its decrypting side is {@link XteaCipher2}).
 */
public class BlockCipher extends BlockCipherBase {
    public int[] keySchedule = new int[4];
    public int rounds;
    public int variant;

    public BlockCipher(byte[] keyBytes, byte[] initVector, int minKeyBits, int maxKeyBits, int rounds, int variant,
            int feedbackMode) {
        super(initVector, 8, 8, minKeyBits, maxKeyBits, feedbackMode);
        TeaCipher.readKey(keyBytes, keySchedule);
        this.rounds = rounds;
        this.variant = variant;
    }

    @Override
    public void encryptBlock() {
        TeaCipher.teaBlock(input, keySchedule, rounds, variant);
    }
}
