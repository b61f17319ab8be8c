/*
 * Ciphers one 16-byte block through AesCipher2 with a key schedule expanded to match the mode. For
 * modes 3, 4 and 6, keys holds the schedule from expandKey's fourth argument and cipherBlock
 * decrypts; for any other mode, keys holds the fifth and cipherBlock encrypts, with rounds taken
 * from expandKey's return value.
 */
package app.codec;

public class KeyScheduleBlock extends ModeCipher {

    public int[] keys;
    public int rounds;

    public KeyScheduleBlock(byte[] key, byte[] iv, int mode, int length, int blockSize) {
        super(iv, 16, 16, mode, length, blockSize);
        keys = new int[64];
        rounds = 10;
        if (this.mode == 4 || this.mode == 3 || this.mode == 6) {
            rounds = AesCipher2.expandKey(key, 0, key.length, keys, new int[64]);
        } else {
            rounds = AesCipher2.expandKey(key, 0, key.length, new int[64], keys);
        }
    }

    @Override
    public void cipherBlock() {
        if (this.mode == 4 || this.mode == 3 || this.mode == 6) {
            AesCipher2.decryptBlock(input, keys, rounds);
        } else {
            AesCipher2.encryptBlock(input, keys, rounds);
        }
    }
}
