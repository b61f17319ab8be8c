/*
 * DSA signing and verification over BigInteger. init must run first: it copies the key's parts
 * into the fields, with modulus taking the key's q, primeQ its g, dmp1 its y and coefficient its
 * x. verifySignature takes r and s either as a DER SEQUENCE of two INTEGERs or as two halves laid
 * end to end. sign draws random values until both r and s fill exactly hashLen bytes, then writes
 * them in the form encodingMode picks.
 */
package app.codec;

import security.ByteUtils;

import java.math.BigInteger;
import crypto.CheckedCryptoException;
import crypto.CipherArgumentException;
import lombok.SneakyThrows;
import util.ChallengeUtils;

public class DsaEngine extends KeySizeSpec {
	public static BigInteger twoPow160;
	public BigInteger primeP;
	public BigInteger modulus;
	public BigInteger primeQ;
	public BigInteger dmp1;
	public BigInteger coefficient;
	public boolean strictLength;
	public int encodingMode;

	static {
		twoPow160 = BigInteger.valueOf(2);
		twoPow160.pow(160);
	}

	public DsaEngine() {
		new SHA1Digest();

		primeP = null;
		modulus = null;
		primeQ = null;
		dmp1 = null;
		coefficient = null;

		strictLength = false;
		encodingMode = 0;

		strictLength = false;
		// Key sizes run from 512 to 4096 bits in steps of 64, with 1024 as the default until init
		// sets the real size.
		this.keySizes = (new AeadSpec[] { new AeadSpec(512, 4096,
				64) });
		this.keySize = 1024;
	}

	@SneakyThrows
	public void init(DsaKeyParams key) throws CheckedCryptoException {
		BigInteger keyP;
		// intValue keeps only the low 32 bits, so a p or q is refused when those bits are zero,
		// and a zero value falls under that. A key needs at least one of y and x.
		if (key.p == null || (keyP = new BigInteger(1, key.p)).intValue() == 0
				|| key.q == null
				|| new BigInteger(1, key.q).intValue() == 0
				|| key.g == null
				|| (key.y == null && key.x == null))
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 315));

		// The size check applies only when strictLength is set. It measures p's bit length against
		// keySizes.
		if (strictLength && !ByteUtils.isValidKeySize(keySizes,
				keyP.bitLength())) {
			ByteUtils.throwKeySizeError(keySizes);
			throw null;
		}

		// keySize follows p, so a 2048-bit p gives 2048.
		this.keySize = keyP.bitLength();

		this.primeP = keyP;
		this.modulus = new BigInteger(1, key.q);
		primeQ = new BigInteger(1, key.g);

		// A key holding only x can sign but leaves dmp1 unset. verifySignature reads dmp1 in its
		// last step.
		if (key.y != null)
			this.dmp1 = new BigInteger(1, key.y);
		if (key.x != null) {
			this.coefficient = new BigInteger(1, key.x);
		}
	}

	public boolean verifySignature(byte[] data, String hashAlgorithm,
			byte[] signature) throws CheckedCryptoException {
		boolean oneSide = false;
		boolean passesChecks = false;

		if (data == null)
			throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 1785));
		if (hashAlgorithm == null
				|| (!hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 4))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 52))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", -5))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 141))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 56))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 116))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 22))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 43))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 29))
						&& !hashAlgorithm.equals(ChallengeUtils.unscrambleWithKey("", 26)) && !hashAlgorithm
							.equals(ChallengeUtils.unscrambleWithKey("", 158))))
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("",
					24));
		if (signature == null)
			throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 561));

		if (primeQ == null)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 197));

		// A signature shorter than the data (the hash) is refused before it is parsed.
		if (signature.length < data.length) {
			return oneSide;
		}
		byte[] signatureP;
		byte[] signatureQ;
		// DER SEQUENCE of two INTEGERs
		if (signature.length >= 6
				&& (signature[0] == 48)
				&& ((signature[1] & 0xFF) + 1 <= signature.length)
				&& (signature[2] == 2)
				&& 1 + (signature[3] & 0xFF) + 3 < signature.length
				&& signature[(1 + (signature[3] & 0xFF) + 3)] == 2
				&& 1 + (signature[3] & 0xFF) + 3 + 1 < signature.length
				&& 1 + (signature[3] & 0xFF) + 3 + 1 + (signature[(1 + (signature[3] & 0xFF) + 3 + 1)] & 0xFF) < signature.length)
		{

			// The length byte of the first INTEGER is at offset 3. For 30 2C 02 14 <20 bytes> 02
			// 14 <20 bytes>, both values are 20 bytes long.
			int sigOffset = 3;
			int i = signature[sigOffset] & 0xFF;
			sigOffset++;
			signatureP = new byte[i];
			System.arraycopy(signature, sigOffset, signatureP, 0, i);
			sigOffset += i;
			// skip the INTEGER tag of the second value
			sigOffset++;
			i = signature[sigOffset] & 0xFF;
			if (i <= 0) {
				return oneSide;
			}
			sigOffset++;
			signatureQ = new byte[i];
			System.arraycopy(signature, sigOffset, signatureQ, 0, i);

			// The SEQUENCE length must equal both values plus their two tags and two length bytes.
			// In the example, 4 + 20 + 20 = 44 = 0x2C.
			if (4 + signatureP.length + signatureQ.length != (signature[1] & 0xFF)) {
				return oneSide;
			}
		} else {
			// raw encoding: two values of equal length, one after the other
			int half = signature.length / 2;
			// With an odd length the second half takes the extra byte, so 41 bytes split into 20
			// and 21.
			signatureP = new byte[half];
			System.arraycopy(signature, 0, signatureP, 0, half);

			int i = signature.length - half;
			if (i <= 0) {
				return oneSide;
			}
			signatureQ = new byte[i];
			System.arraycopy(signature, half, signatureQ, 0,
					signature.length - half);
		}

		BigInteger P = new BigInteger(1, signatureP);
		BigInteger Q = new BigInteger(1, signatureQ);

		// Both r (P) and s (Q) must lie strictly between 0 and q (modulus), else the signature
		// fails.
		if (BigInteger.ZERO.compareTo(P) >= 0
				|| modulus.compareTo(P) <= 0
				|| BigInteger.ZERO.compareTo(Q) >= 0
				|| modulus.compareTo(Q) <= 0) {
			return oneSide;
		}
		BigInteger hardHash = new BigInteger(1, data);
		// Standard DSA check: w = s⁻¹ mod q, u1 = H·w and u2 = r·w mod q, then v = (g^u1 · y^u2
		// mod p) mod q. The signature holds when v equals r.
		BigInteger W = Q.modInverse(modulus);
		BigInteger U1 = hardHash.multiply(W).mod(modulus);
		BigInteger U2 = P.multiply(W).mod(modulus);

		BigInteger C = primeQ.modPow(U1, primeP);

		C = C.multiply(dmp1.modPow(U2, primeP)).mod(primeP);

		C = C.mod(modulus);

		if (C.equals(P)) {
			passesChecks = true;
		}

		return passesChecks;
	}

	public byte[] sign(byte[] data) throws CheckedCryptoException {
		if (data == null)
			throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", -9));

		if (primeQ == null)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 4));

		if (coefficient == null) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 4));
		}
		// hashLen is q's size in bytes, e.g. 20 for a 160-bit q. It fixes both the random k and
		// the length each signature value must have.
		int hashLen = modulus.bitLength() / 8;

		BigInteger Q = null;
		BigInteger P = null;

		BigInteger R = null;
		BigInteger S = null;

		BigInteger hardHash = null;

		// retry with a new random value until both parts have the expected length
		while (true) {
			// k is kept only when 0 < k < q, otherwise the loop draws again.
			byte[] temp = ByteUtils.newRandomBytes(hashLen);
			R = new BigInteger(1, temp);
			if (!R.equals(BigInteger.ZERO))
				if (R.compareTo(modulus) < 0) {
					hardHash = new BigInteger(1, data);

					// r = (g^k mod p) mod q and s = k⁻¹(H + x·r) mod q.
					P = primeQ.modPow(R, primeP);
					P = P.mod(modulus);

					S = R.modInverse(modulus);

					Q = hardHash.add(coefficient
							.multiply(P));
					Q = S.multiply(Q);
					Q = Q.mod(modulus);

					byte[] signatureP = ByteUtils.toUnsignedBytes(P);
					byte[] signatureQ = ByteUtils.toUnsignedBytes(Q);

					// An r or s with a leading zero byte encodes shorter than hashLen, and the
					// loop retries with a new k. Mode 0 output is therefore always exactly
					// 2·hashLen bytes.
					if ((signatureP.length == hashLen)
							&& (signatureQ.length == hashLen)) {
						byte[] signature;

						// Mode 0 writes r then s raw, mode 1 hands both to
						// ByteUtils.encodeSignature, and any other mode throws.
						if (encodingMode == 0) {
							int lengthOfBoth = signatureP.length
									+ signatureQ.length;
							signature = new byte[lengthOfBoth];

							System.arraycopy(signatureP, 0, signature, 0,
									signatureP.length);

							System.arraycopy(signatureQ, 0, signature,
									signatureP.length, signatureQ.length);
						} else if (encodingMode == 1) {
							signature = ByteUtils.encodeSignature(signatureP, signatureQ);
						} else {
							throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("",
									5));
						}

						return signature;
					}
				}
		}
	}
}
