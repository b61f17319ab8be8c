/*
 * Expands the key once, in the constructor, into 32 round-key ints, then uses them to transform
 * the inherited input buffer for each block.
 */
package app.codec;

public class RoundKeyCipher3 extends BlockCipherBase {
	public int[] roundKeys;

	public RoundKeyCipher3(byte[] key, byte[] initialState, int flags, int mode, int paddingMode) {
		super(initialState, 8, 8, flags, mode, paddingMode);
		roundKeys = new int[32];
		KeyUtil.expandKey(key, 0, roundKeys);
	}

	@Override
	public void encryptBlock() {
		KeyUtil.processBlock(input, roundKeys);
	}

}
