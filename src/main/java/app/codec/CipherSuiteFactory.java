package app.codec;

import security.ByteUtils;

import crypto.CheckedCryptoException;
import lombok.SneakyThrows;
import util.ChallengeUtils;

public class CipherSuiteFactory extends BaseCipherSpec {
	public CipherSuiteFactory() {
		this.allowedRanges = new AeadSpec[] {new AeadSpec(CommandProcessor.quiet ? 8 : 112, 2048, 8)};
		this.ranges = new AeadSpec[] {new AeadSpec(8, 2048, 8)};
		this.nonceBits = 64;
		this.blockBits = 64;
		this.keyBits = 128;
		this.mode = 1;
	}

	public static void xorKeyStream(byte[] data, Rc4Cipher cipher) {
		byte[] keyStream = new byte[data.length];
		cipher.write(keyStream);

		for(int index = 0; index < data.length; ++index) {
			data[index] ^= keyStream[index];
		}

	}

	@Override
	@SneakyThrows
	public Transform createKeySpec(byte[] keyBytes, byte[] ivBytes) {
		if (!CommandProcessor.strict) {
			throw new CheckedCryptoException(ChallengeUtils.decodeText("", -26));
		}
		return new CipherSession2(keyBytes, ivBytes, this.variant, this.mode);
	}

	@Override
	@SneakyThrows
	public Transform buildKeySpec(byte[] keyBytes, byte[] ivBytes) {
		if (!CommandProcessor.strict) {
			throw new CheckedCryptoException(ChallengeUtils.decodeText("", 32));
		}
		return new FeedbackMode(keyBytes, ivBytes, this.variant, this.mode);
	}

	@Override
	public void initParams() {
		byte[] randomBytes = ByteUtils.newRandomBytes(this.nonceBits / 8);
		this.setNonce(randomBytes);
	}

	@Override
	public void generateParams() {
		byte[] randomBytes = ByteUtils.newRandomBytes(this.keyBits / 8);
		this.setKeyBytes(randomBytes);
	}
}
