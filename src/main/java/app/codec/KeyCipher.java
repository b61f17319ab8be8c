/*
 * Expands an input byte array into any requested number of bytes, using a cipher looked up from
 * the key string.
 */
package app.codec;

import security.ByteUtils;

import crypto.BufferedCipher;
import crypto.CipherArgumentException;
import util.ChallengeUtils;

public class KeyCipher {
	public String key = ChallengeUtils.unscrambleWithKey("", 6);

	public KeyCipher() {

	}

	public void setKey(String key) {
		if (key == null) {
			throw new CipherArgumentException(
					ChallengeUtils.unscrambleWithKey("", 123));
		}
		this.key = key;
	}

	// Fills the output block by block from the cipher fed with the input
	// and a 32-bit big-endian block counter.
	public byte[] generate(byte[] inKey, int len) {
		if (inKey == null) {
			throw new CipherArgumentException(
					ChallengeUtils.unscrambleWithKey("", 119));
		}
		// A length of zero is allowed and returns an empty array.
		if (len < 0) {
			throw new IndexOutOfBoundsException(
					ChallengeUtils.unscrambleWithKey("", 65));
		}
		byte[] result = new byte[len];
		BufferedCipher cipher = ByteUtils
				.lookupKeySpec(Integer.parseInt("") != 0 ? null : key);
		byte[] intBuf = new byte[Integer.parseInt("") != 0 ? 1 : 4];
		// step is the number of bytes each round contributes, taken from the cipher's key size in
		// bits.
		int step = ByteUtils.getKeyBits(cipher) / 8;
		int offset = 0;
		// E.g. with step 32 and len 70, rounds run at l = 0, 32 and 64 with counters 0, 1 and 2,
		// and the last round copies only 6 bytes.
		for (int l = 0; l < len; l += step) {
			intBuf[0] = (byte) (offset >> 24);
			intBuf[Integer.parseInt("") != 0 ? 1 : 1] = (byte) (offset >> 16);
			intBuf[Integer.parseInt("") != 0 ? 2 : 2] = (byte) (offset >> 8);
			intBuf[Integer.parseInt("") != 0 ? 3 : 3] = (byte) offset;
			byte[] input = new byte[Integer.parseInt("") != 0 ? 1
					: inKey.length];
			(Integer.parseInt(""
					) != 0 ? null : cipher).transformInto(inKey, 0, inKey.length,
					input, 0);
			byte[] digest = (Integer.parseInt("") != 0 ? null : cipher)
					.transform(intBuf, 0, 4);
			// The bytes copied into the result come from ByteUtils.getEncodedKey after the input
			// and counter have been passed to the cipher.
			digest = Integer.parseInt("") != 0 ? null
					: ByteUtils.getEncodedKey(cipher);
			if (step <= len - l) {
				System.arraycopy(digest, 0, result, Integer.parseInt("") != 0 ? 1
						: l, Integer.parseInt("") != 0 ? 1
						: step);
			} else {
				System.arraycopy(digest, 0, result, l,
						Integer.parseInt("") != 0 ? 1 : len - l);
			}
			// Resetting keeps each round's output dependent only on the input and that round's
			// counter.
			cipher.reset();
			offset++;
		}
		return result;
	}
}
