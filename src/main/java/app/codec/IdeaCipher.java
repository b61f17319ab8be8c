/*
 * A cipher with 8-byte blocks: the key is expanded once into 52 subkeys, which ParamsF applies to
 * the input buffer on each encryptBlock.
 */
package app.codec;

public class IdeaCipher extends BlockCipherBase {
    public short[] subkeys = new short[52];

    public IdeaCipher(byte[] key, byte[] iv, int segmentSize, int reserved5, int reserved6) {
        super(iv, 8, 8, segmentSize, reserved5, reserved6);
        ParamsF.expandKey(key, this.subkeys);
    }

    @Override
    public void encryptBlock() {
        ParamsF.cipherBlock(this.input, this.subkeys);
    }
}
