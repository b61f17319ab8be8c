/*
 * A cipher whose key is loaded once into four int words and applied by XteaCipher3 to the input
 * buffer on each encryptBlock.
 */
package app.codec;

public class IntKeyCipher extends BlockCipherBase {
    public int[] keyWords;

    public IntKeyCipher(byte[] key, byte[] iv, int segmentSize, int reserved5, int reserved6) {
        // Both size arguments follow iv.length, where IdeaCipher passes a fixed 8.
        super(iv, iv.length, iv.length, segmentSize, reserved5, reserved6);
        this.keyWords = new int[4];
        XteaCipher3.loadKey(key, this.keyWords);
    }

    @Override
    public void encryptBlock() {
        XteaCipher3.encryptBlock(this.input, this.keyWords);
    }
}
