package app.codec;

/**
 * The encrypting side of {@link WideBlockCipherSpec}: the TEA rounds of {@link XteaCipher#encipher} over
 * 8-byte blocks (its decrypting side is {@link XteaBlockCipher}).
 */
public class BlockCipherCore extends BlockCipherBase {
    public int[] key = new int[4];
    public int rounds = 32;

    public BlockCipherCore(byte[] keyBytes, byte[] iv, int mode, int padding, int rounds, int modeId) {
        super(iv, 8, 8, mode, padding, modeId);
        XteaCipher.readWords(keyBytes, key);
        this.rounds = rounds;
    }

    @Override
    public void encryptBlock() {
        XteaCipher.encipher(input, key, rounds);
    }
}
