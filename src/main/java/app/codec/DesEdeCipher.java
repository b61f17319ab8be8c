/*
 * Three-key block cipher in which the constructor expands up to three 8-byte key parts, at offsets
 * 0, 8 and 16, into 32-int schedules. encryptBlock then passes this.input and the three schedules
 * to BlockCipherEngine.
 */
package app.codec;

public class DesEdeCipher extends BlockCipherBase {

    public int[] firstKey;

    public int[] secondKey;

    public int[] thirdKey;

    public DesEdeCipher(byte[] key, byte[] bArr2, int i, int i3, int i4) {
        super(bArr2, 8, 8, i, i3, i4);
        this.firstKey = new int[32];
        this.secondKey = new int[32];
        this.thirdKey = new int[32];
        KeyUtil.expandKey(key, 0, this.firstKey);
        KeyUtil.expandKey(key, 8, this.secondKey);
        // A 16-byte key reuses the first key as the third one
        if (key.length == 24) {
            this.thirdKey = new int[32];
            KeyUtil.expandKey(key, 16, this.thirdKey);
        } else {
            this.thirdKey = this.firstKey;
        }
    }

    @Override // app.codec.BlockCipherBase
    public void encryptBlock() {
        // The schedules are passed in first, second, third order; with a 16-byte key the third is
        // the same array as the first.
        BlockCipherEngine.decryptBlock(this.input, Integer.parseInt("0") != 0 ? null : this.firstKey, this.secondKey, this.thirdKey);
    }
}
