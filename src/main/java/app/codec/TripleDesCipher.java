package app.codec;

/**
 * The encrypting direction of three-key DES (see {@link DesEdeCipher} for the decrypting one): the
 * key supplies 8-byte parts at offsets 0, 8 and 16, each expanded into a 32-int schedule.
 */
public class TripleDesCipher extends BlockCipherBase {

    public int[] firstKey;

    public int[] secondKey;

    public int[] thirdKey;

    public TripleDesCipher(byte[] key, byte[] iv, int mode, int padding, int wordSize) {
        super(iv, 8, 8, mode, padding, wordSize);
        this.firstKey = new int[32];
        this.secondKey = new int[32];
        KeyUtil.expandKey(key, 0, this.firstKey);
        KeyUtil.expandKey(key, 8, this.secondKey);
        // a 16-byte key reuses the first part as the third
        if (key.length == 24) {
            this.thirdKey = new int[32];
            KeyUtil.expandKey(key, 16, this.thirdKey);
        } else {
            this.thirdKey = this.firstKey;
        }
    }

    @Override
    public void encryptBlock() {
        BlockCipherEngine.encryptBlock(this.input, this.firstKey, this.secondKey, this.thirdKey);
    }
}
