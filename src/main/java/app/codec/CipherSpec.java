/*
 * Sets up a cipher with 64-bit nonce and block length and a 128-bit key, and hands out transforms
 * that all share its variant, padding and bit length. initParams draws a random nonce and
 * generateParams a random key, each sized from these bit fields.
 */
package app.codec;

import security.ByteUtils;

import crypto.CipherParameters;

public class CipherSpec extends CipherParameters {

	public CipherSpec() {
		allowedRanges=new AeadSpec[] {
				new AeadSpec(
					CommandProcessor.quiet?40:112,
					128,
					8
				)
		};
		ranges = new AeadSpec[] {
				new AeadSpec(
					64,
					64,
					0
				)
		};
		nonceBits=64;
		bitLength=64;
		keyBits=128;
		variant=1;
		padding=1;
	}
	
	@Override
	public Transform createKeySpec(byte[] data, byte[] iv) {
		return new RoundKeyCipher2(data, iv, variant, padding, bitLength);
	}

	@Override
	public Transform buildKeySpec(byte[] data, byte[] iv) {
		return new BlockTransform2(data, iv, variant, padding, bitLength);
	}

	@Override
	public void setKeyBytes(byte[] data) {
		super.setKeyBytes(data);
	}

	@Override
	public void initParams() {
		// nonceBits/8 gives 8 random bytes for the 64 bits set above.
		setNonce(ByteUtils.newRandomBytes(nonceBits/8));
	}

	@Override
	public void generateParams() {
		// keyBits/8 gives 16 random bytes, passed straight to the superclass.
		super.setKeyBytes(ByteUtils.newRandomBytes(keyBits/8));
	}
}
