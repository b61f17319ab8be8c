package app.codec;

/**
 * The decrypting side of the Twofish spec {@link BlockCipherSpec} (its encrypting side is
 * {@link KeyScheduleCipher}). Written from the spec's call; the feedback modes that run the cipher
 * forwards (3, 4) encrypt.
 */
public class KeyedBlockCipher extends ModeCipher {

    public int[] roundKeys = new int[40];
    public int[] tables = new int[1024];

    public KeyedBlockCipher(byte[] key, byte[] iv, int mode, int padding, int macLength) {
        super(iv, 16, 16, mode, padding, macLength);
        CipherRounds.expandKey(key, roundKeys, tables);
    }

    @Override
    public void cipherBlock() {
        if (mode == 4 || mode == 3) {
            CipherRounds.encryptBlock(input, roundKeys, tables);
        } else {
            CipherRounds.decryptBlock(input, roundKeys, tables);
        }
    }
}
