package app.codec;

import security.ByteUtils;

import crypto.CipherParameters;

public class CipherSpec extends CipherParameters {

	public CipherSpec() {
		keyParams=new AeadSpec[] {
				new AeadSpec(
					CommandProcessor.quiet?40:112,
					128,
					8
				)
		};
		blockParams = new AeadSpec[] {
				new AeadSpec(
					64,
					64,
					0
				)
		};
		tagBits=64;
		blockBits2=64;
		keyBits=128;
		variant=1;
		version=1;
	}
	
	@Override
	public Transform createTransform(byte[] data, byte[] iv) {
		return new RoundKeyCipher2(data, iv, variant, version, blockBits2);
	}

	@Override
	public Transform createInverseTransform(byte[] data, byte[] iv) {
		return new BlockTransform2(data, iv, variant, version, blockBits2);
	}

	@Override
	public void setKeyBytes(byte[] data) {
		super.setKeyBytes(data);
	}

	@Override
	public void generateIv() {
		setNonce(ByteUtils.newRandomBytes(tagBits/8));
	}

	@Override
	public void generateKey() {
		super.setKeyBytes(ByteUtils.newRandomBytes(keyBits/8));
	}
}
