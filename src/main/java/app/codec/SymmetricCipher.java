package app.codec;

import crypto.CheckedCryptoException;
import crypto.CipherParameters;
import crypto.CryptoException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import lombok.SneakyThrows;
import util.ChallengeUtils;

/**
 * Symmetric algorithm implementation using JCE Ciphers
 */
public class SymmetricCipher extends CipherParameters {

	public String algorithm, provider;
	public KeyGenerator keyGenerator = null;

	public SymmetricCipher(String algorithm, String provider) {
		this.algorithm = algorithm.toUpperCase();
		this.provider = provider;

		if (this.algorithm.equals(ChallengeUtils.unscrambleText(4, ""))) {
			allowedRanges = new AeadSpec[] {
				new AeadSpec(128, 256, 64)
			};
			ranges = new AeadSpec[] {
				new AeadSpec(128, 128, 0)
			};
			mode = 128;
			bitLength = 128;
			blockBits = 256;
			minBits = 1;
			maxBits = 1;
		}
		else if (this.algorithm.equals(ChallengeUtils.unscrambleText(989, "")) || this.algorithm.equals(ChallengeUtils.unscrambleText(35, ""))) {
			this.algorithm = ChallengeUtils.unscrambleText(675, "");
			allowedRanges = new AeadSpec[] {
				new AeadSpec(128, 192, 64)
			};
			blockBits = 128;
			mode = 64;
			bitLength = 64;
		}
	}

	// Select the transformation suffix for the given index; index 3 is rejected
	@SneakyThrows
	public static String buildTransformation(int mode, String provider) {
		switch (mode) {
			case 1:
				return ChallengeUtils.unscrambleWithKey("", -49);

			case 2:
				if (provider == null)
					return ChallengeUtils.unscrambleWithKey("", 44);
				else
					return ChallengeUtils.unscrambleWithKey("", 244);

			case 3:
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", -49));

			case 4:
				return ChallengeUtils.unscrambleWithKey("", 34);

			case 5:
				return ChallengeUtils.unscrambleWithKey("", 141);
		}
		return "";
	}

	public static String modeName(int mode) {
		switch (mode) {
			case 1:
				return ChallengeUtils.unscrambleWithKey("", 51);
			case 2:
				return ChallengeUtils.unscrambleWithKey("", 135);
			case 3:
				return ChallengeUtils.unscrambleWithKey("", 3);
			case 4:
				return ChallengeUtils.unscrambleWithKey("", 18);
			case 5:
				return ChallengeUtils.unscrambleWithKey("", -45);
			case 6:
				return ChallengeUtils.unscrambleWithKey("", 5);
		}
		return "";
	}

	@Override
	// Return a Transform instance backed by a JCE Cipher in decryption mode
	public Transform createKeySpec(byte[] key, byte[] parameters) {
		return new Encryptor(key, parameters, minBits, maxBits, bitLength, algorithm, provider);
	}

	@Override
	// Return a Transform instance backed by a JCE Cipher in encryption mode
	public Transform buildKeySpec(byte[] key, byte[] parameters) {
		return new Decryptor(key, parameters, minBits, maxBits, bitLength, algorithm, provider);
	}

	@Override
	public void initParams() {
		// Fill the nonce with random bytes
		byte[] nonce = RandomSource2.randomBytes(mode / 8);
		setNonce(nonce);
	}

	@Override
	@SneakyThrows
	public void generateParams() {
		if (keyGenerator == null) {
			try {
				if (provider != null) {
					keyGenerator = KeyGenerator.getInstance(algorithm, provider);
				} else {
					keyGenerator = KeyGenerator.getInstance(algorithm);
				}
			} catch (Exception e) {
				throw new CheckedCryptoException(e.getMessage());
			}

			keyGenerator.init(blockBits);
		}

		SecretKey key = keyGenerator.generateKey();

		setKeyBytes(key.getEncoded());
	}

	/**
	 * Cipher using a byte-oriented JCE transformation, initialised for
	 * decryption.
	 */
	public class Encryptor extends ModeCipher {
		public byte[] keyBytes;
		public Cipher cipher = null;
		public String transformation;
		public String providerName;
		public String keyAlgorithm;

		/**
		 * Constructor.
		 *
		 * @param keyBytes Key bytes
		 * @param parameters Cipher parameters
		 * @param minBits Index of the mode name in the transformation
		 * @param maxBits Index of the transformation suffix
		 * @param bitBlocks Passed on to the superclass
		 * @param algorithm Algorithm to use
		 * @param providerName JCE provider, or null for the default
		 */
		public Encryptor(byte[] keyBytes,
			byte[] parameters, int minBits, int maxBits, int bitBlocks,
			String algorithm, String providerName)
		{
			// Call our superclass constructor
			super(parameters, 16, 16, minBits, maxBits, bitBlocks);

			keyAlgorithm = algorithm;
			transformation = algorithm + "" + modeName(minBits) + "" + buildTransformation(maxBits, providerName);
			this.keyBytes = keyBytes;
			this.providerName = providerName;
		}

		// Override ModeCipher transform(). Finish the JCE cipher on the data.
		@Override
		@SneakyThrows
		public byte[] transform(byte[] dataBytes, int len0, int len) {
			initCipher();

			byte[] outBytes = cipher.doFinal(dataBytes, len0, len);
			return outBytes;
		}

		@Override
		public int transformInto(byte[] dataBytes, int len0,
				int len, byte[] outBytes, int outLen0)
		{
			initCipher();

			// The JCE cipher may hold back bytes; copy what it returns
			byte[] opBytes = cipher.update(dataBytes, len0, len);

			if (opBytes == null)
				return 0;

			System.arraycopy(opBytes, 0, outBytes, outLen0, opBytes.length);

			// return the number of bytes actually output
			return opBytes.length;
		}

		// Override block cipher routine. Use JCE to do real cipher work.
		@Override
		public void cipherBlock() {
			throw new CryptoException(ChallengeUtils.unscrambleText(2145, ""));
		}

		// Initialize the JCE cipher
		@SneakyThrows
		public final void initCipher() {
			if (cipher != null)
				return;

			if (providerName != null) {
				cipher = Cipher.getInstance(transformation, providerName);
			} else {
				cipher = Cipher.getInstance(transformation);
			}

			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
			// Mode 2 takes no IV
			IvParameterSpec ivParams = mode != 2 ? new IvParameterSpec(iv) : null;

			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
		}
	}

	/**
	 * Cipher using a byte-oriented JCE transformation, initialised for
	 * encryption.
	 */
	public class Decryptor extends BlockCipherBase {
		public byte[] keyBytes;
		public Cipher cipher = null;
		public String transformation;
		public String providerName;
		public String keyAlgorithm;

		/**
		 * Constructor.
		 *
		 * @param keyBytes Key bytes
		 * @param parameters Cipher parameters
		 * @param minBits Index of the mode name in the transformation
		 * @param maxBits Index of the transformation suffix
		 * @param bitBlocks Passed on to the superclass
		 * @param algorithm Algorithm to use
		 * @param providerName JCE provider, or null for the default
		 */
		public Decryptor(byte[] keyBytes,
			byte[] parameters, int minBits, int maxBits, int bitBlocks,
			String algorithm, String providerName)
		{
			// Call our superclass constructor
			super(parameters, 16, 16, minBits, maxBits, bitBlocks);

			keyAlgorithm = algorithm;
			transformation = algorithm + "" + modeName(minBits) + "" + buildTransformation(maxBits, providerName);

			this.keyBytes = keyBytes;
			this.providerName = providerName;
		}

		// Override transform(). Finish the JCE cipher on the data.
		@Override
		@SneakyThrows
		public byte[] transform(byte[] dataBytes, int len0, int len) {
			initCipher();
			byte[] outBytes = cipher.doFinal(dataBytes, len0, len);
			return outBytes;
		}

		@Override
		public int transformInto(byte[] dataBytes, int len0,
				int len, byte[] outBytes, int outLen0)
		{
			initCipher();

			// The JCE cipher may hold back bytes; copy what it returns
			byte[] opBytes = cipher.update(dataBytes, len0, len);

			if (opBytes == null)
				return 0;

			System.arraycopy(opBytes, 0, outBytes, outLen0, opBytes.length);

			// return the number of bytes actually output
			return opBytes.length;
		}

		// Override block cipher routine. Use JCE to do real cipher work.
		@Override
		public void encryptBlock() {
			throw new CryptoException(ChallengeUtils.unscrambleWithKey("", 6));
		}

		@SneakyThrows
		public final void initCipher() {
			if (cipher != null)
				return;

			if (providerName != null) {
				cipher = Cipher.getInstance(transformation, providerName);
			} else {
				cipher = Cipher.getInstance(transformation);
			}
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
			// Mode 2 takes no IV
			IvParameterSpec ivParams = mode != 2 ? new IvParameterSpec(iv) : null;

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);
		}
	}
}
