/*
 * Holds an RSA key as BigInteger fields and builds or checks PKCS#1 v1.5, PSS and OAEP blocks
 * around two primitives. initKey must run first: it loads the key fields from a BlockInfo and
 * derives any missing CRT values, and the other methods throw while modulus is null. rsaCrtModPow
 * raises a value to the private exponent and is used for signing and decryption. rawPrivate raises
 * a value to the public exponent and is used for verifying and encryption. verify and encrypt
 * choose between the padding schemes by their boolean flags.
 */
package tls;

import app.codec.*;

import security.ByteUtils;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CipherArgumentException;
import java.math.BigInteger;
import util.ChallengeUtils;

/**
 * Key fields are public and mutable, so every padding method reads whatever key initKey or a
 * caller last stored.
 */
public class StreamCipherEngine extends KeySizeSpec {
	/**
	 * decryptOaep and encryptOaep pick one of these shared arrays (L, M, N, O, P) by hash length
	 * 20, 28, 32, 48 or 64 when no label is hashed; L is also the fallback for other lengths.
	 */
	public final static byte[] emptyBytesL = {};
	public final static byte[] emptyBytesM = {};
	public final static byte[] emptyBytesN = {};
	public final static byte[] emptyBytesO = {};
	public final static byte[] emptyBytesP = {};
	public final static byte[] emptyBytesQ={};
	public final static byte[] emptyBytesR={};
	/**
	 * digestPrefix returns this array for a null name and for its first listed name.
	 */
	public final static byte[] noDigestPrefix={};
	public final static byte[] emptyBytesT={};
	public final static byte[] emptyBytesU={};
	public final static byte[] emptyBytesV={};
	public final static byte[] emptyBytesW={};
    public static final byte[] emptyBytesX = {};
	/**
	 * padPkcs1Sign and verifyPkcs1 compare against this array by reference, so only this instance
	 * selects their layout without prefix bytes; an equal array built elsewhere does not.
	 */
	public final static byte[] singleDollarBytes={'$'};
	public final static byte[] emptyBytesZ=new byte[0];
	
	/**
	 * Read only by initKey, where it turns on the key-size check against keySizes.
	 */
	public boolean blinding;
	public BigInteger modulus;
	public BigInteger privateExponent;
	public BigInteger publicExponent;
	public BigInteger primeP;
	public BigInteger primeQ;
	public BigInteger crtCoefficient;
	public BigInteger primeExponentP;
	public BigInteger primeExponentQ;
	
	public StreamCipherEngine() {
		super();
		this.modulus = null;
		this.privateExponent = null;
		this.publicExponent = null;
		this.blinding = false;
		this.primeP = null;
		this.primeQ = null;
		this.crtCoefficient = null;
		this.primeExponentP = null;
		this.primeExponentQ = null;
		this.blinding = false;
		// keySizes is what ByteUtils.isValidKeySize checks the modulus bit length against when
		// blinding is set.
		this.keySizes = new AeadSpec[] { new AeadSpec(384, 4096, 8) };
		// Kept until initKey replaces it with the modulus bit length; rawPrivate pads its output
		// to keySize / 8 bytes.
		this.keySize = 1024;
	}
	
	/**
	 * A String is resolved through ByteUtils.lookupKeySpec and a BufferedCipher is returned as
	 * given, so callers may receive a shared instance. null throws CipherArgumentException and any
	 * other type throws IllegalArgumentException.
	 */
	public static BufferedCipher toKeyParams(Object cipher)
	{
		BufferedCipher keyParams;
		
		if (cipher == null)
		{
			throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 693));
		}
		else if (cipher instanceof String)
		{
			keyParams = ByteUtils.lookupKeySpec((String) cipher);
		}
		else if (cipher instanceof BufferedCipher)
		{
			keyParams = (BufferedCipher) cipher;
		}
		else
		{
			throw new IllegalArgumentException(ChallengeUtils.unscrambleWithKey("", 3));
		}
		
		return keyParams;
		
	}
	
	/**
	 * The name is upper-cased and then matched in order against a fixed list. The shared static
	 * array for that name is returned, not a copy, so callers must not write into it. Two names
	 * map to emptyBytesX. A name that matches nothing throws CheckedCryptoException.
	 */
	public static byte[] digestPrefix(String sha)
			throws CheckedCryptoException
		{
			if (sha != null)
			{
				sha = sha.toUpperCase();
			}
			
			if (sha == null || sha.equals(ChallengeUtils.unscrambleWithKey("", 86)))
			{
				return noDigestPrefix;
			}
			else if (sha.equals(ChallengeUtils.unscrambleWithKey("", 2257)))
			{
				return emptyBytesR;
			}
			else if (sha.equals(ChallengeUtils.unscrambleWithKey("", 51)))
			{
				return emptyBytesQ;
			}
			else if (sha.equals(ChallengeUtils.unscrambleWithKey("", 2205)))
			{
				return emptyBytesT;
			}
			else if (sha.equals(ChallengeUtils.unscrambleWithKey("", -65)))
			{
				return emptyBytesU;
			}
			else if (sha.equals(ChallengeUtils.unscrambleWithKey("", 53)))
			{
				return emptyBytesV;
			}
			else if (sha.equals(ChallengeUtils.unscrambleWithKey("", 153)))
			{
				return emptyBytesW;
			}
			else if (sha.equals(ChallengeUtils.unscrambleWithKey("", 125)) || sha.equals(ChallengeUtils.unscrambleWithKey("", -68)))
			{
				return emptyBytesX;
			}
			else if (sha.equals(ChallengeUtils.unscrambleWithKey("", 6)))
			{
				return singleDollarBytes;
			}
			
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 51));
		}
	
	/**
	 * Only the eight numbers are nulled; keySize, keySizes and blinding keep their values.
	 */
	public void clearKeyFields()
	{
		this.modulus = null;
		this.privateExponent = null;
		this.publicExponent=null;
		this.primeP=null;
		this.primeQ=null;
		this.crtCoefficient=null;
		this.primeExponentP=null;
		this.primeExponentQ=null;
	}
	
	/**
	 * Every array is read as an unsigned big-endian magnitude, so an empty or all-zero modulus or
	 * exponent becomes zero and is rejected. A modulus is required, plus at least one of the two
	 * exponents. The old key is cleared only after these checks pass, so a rejected key leaves the
	 * previous one in place.
	 */
	public void initKey(BlockInfo ptk) {
		try {
			BigInteger n, d=null, e=null;
			
			byte[] b = ptk.modulus;
			if (b != null) {
				n = new BigInteger(1, b);
				if (n.equals(BigInteger.ZERO)) {
					throw new CheckedCryptoException(ChallengeUtils.decodeString(595, ""));
				}
			} else {
				throw new CheckedCryptoException(ChallengeUtils.decodeString(1353, ""));
			}
			
			b=ptk.privateExponent;
			if(b!=null)
			{
				d=new BigInteger(1,b);
				if(d.equals(BigInteger.ZERO))
				{
					throw new CheckedCryptoException(ChallengeUtils.decodeString(152, ""));
				}
			}
			b=ptk.publicExponent;
			if(b!=null)
			{
				e=new BigInteger(1,b);
				if(e.equals(BigInteger.ZERO))
				{
					throw new CheckedCryptoException(ChallengeUtils.decodeString(42, ""));
				}
			}
			
			if(d==null && e==null)
			{
				throw new CheckedCryptoException(ChallengeUtils.decodeString(13, ""));
			} 
			
			if(this.blinding)
			{
				// After throwKeySizeError, the return leaves every field unchanged.
				if(!ByteUtils.isValidKeySize(this.keySizes, n.bitLength()))
				{
					ByteUtils.throwKeySizeError(this.keySizes);
					return;
				}
			}
			
			
			// From here on, fields are overwritten one by one. An ArithmeticException from
			// modInverse therefore leaves a partly set key.
			this.clearKeyFields();
			this.keySize=n.bitLength();
			this.modulus=n;
			this.privateExponent=d;
			this.publicExponent=e;
			
			// Empty arrays count as absent here. When dP, dQ or qInv is absent, it is derived from
			// d, p and q. With p=61, q=53, d=2753 this gives dP = 2753 mod 60 = 53, dQ = 2753 mod
			// 52 = 49, and qInv = 53^-1 mod 61 = 38.
			b=ptk.primeP;
			if(b!=null && b.length>0)
			{
				this.primeP=new BigInteger(1,b);
			}
			b=ptk.primeQ;
			if(b!=null && b.length>0)
			{
				this.primeQ=new BigInteger(1,b);
			}
			b=ptk.primeExponentP;
			if(b!=null && b.length>0)
			{
				this.primeExponentP=new BigInteger(1,b);
			}
			else if(this.privateExponent!=null && this.primeP!=null)
			{
				this.primeExponentP=this.privateExponent.mod(this.primeP.subtract(BigInteger.ONE));
			}
			b=ptk.primeExponentQ;
			if(b!=null && b.length>0)
			{
				this.primeExponentQ=new BigInteger(1,b);
			}
			else if(this.privateExponent!=null && this.primeQ!=null)
			{
				this.primeExponentQ=this.privateExponent.mod(this.primeQ.subtract(BigInteger.ONE));
			}
			b=ptk.crtCoefficient;
			if(b!=null && b.length>0)
			{
				this.crtCoefficient=new BigInteger(1,b);
			}
			else if(this.primeP!=null && this.primeQ!=null)
			{
				this.crtCoefficient=this.primeQ.modInverse(this.primeP);
			}
		} catch (Throwable thrown) {
			// sneakyThrow rethrows the original throwable, checked or not, without wrapping it.
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * input is passed on as the message hash. The signature must be exactly the modulus byte
	 * length, for example 256 bytes for a 2048-bit modulus. It is raised to the public exponent,
	 * left-padded back to that length and checked with emBits = modulus bits - 1.
	 */
	public final boolean verifyPss(byte[] input, Object sha, String mgf1Digest, byte[] signature,
			int sLen) throws CheckedCryptoException {
		if (input == null) {
			throw new CipherArgumentException(ChallengeUtils.decodeString(19, ""));
		} else if (signature == null) {
			throw new CipherArgumentException(ChallengeUtils.decodeString(-44, ""));
		} else if (mgf1Digest == null || mgf1Digest.length() == 0) {
			throw new CipherArgumentException(ChallengeUtils.decodeString(315, ""));
		}
		
		if (this.modulus != null) {
			int len = (this.modulus.bitLength() + 7) / 8;
			if (signature.length != len) {
				throw new CheckedCryptoException(ChallengeUtils.decodeString(325, ""));
			}
			
			byte[] temp = this.rawPrivate(signature);
			temp = leftPad(temp, len);
			return this.verifyPssBody(input, temp, sha, mgf1Digest, this.modulus.bitLength() - 1, sLen);
		} else {
			throw new CheckedCryptoException(ChallengeUtils.decodeString(1739, ""));
		}
		
	}
	
	public boolean verify(byte[] input, String hmgf1, byte[] signature,
			boolean usePss, String mgf1Digest, int sLen, boolean block)
			throws CheckedCryptoException {
		// With usePss set, hmgf1 is the PSS hash name; otherwise it selects the PKCS#1 digest
		// prefix.
		if (usePss) {
			return this.verifyPss(input, hmgf1, mgf1Digest, signature, sLen);
		} else {
			byte[] prefix;
			prefix = StreamCipherEngine.digestPrefix(hmgf1);
			return this.verifyPkcs1(input, prefix, signature, block);
		}
	}

	/**
	 * Follows the PSS verification layout EM = maskedDB || H || 0xBC. A negative sLen means the
	 * salt length is taken from ByteUtils.getKeyBits(params) / 8. Any malformed encoding returns
	 * false instead of throwing.
	 */
	public final boolean verifyPssBody(byte[] mhash, byte[] signature, Object sha,
			String mgf1Digest, int keySizeBits, int sLen) throws CheckedCryptoException {
		BufferedCipher params = StreamCipherEngine.toKeyParams(sha);
		int hLen = mhash.length;
		int emLen = keySizeBits;
		int mLen;
		byte[] salt;
		Hmgf1SecureRandom temp;
		byte[] h;
		int i, j, k;
		
		// keySizeBits is emBits, so emLen is its byte count: 2047 bits gives 256.
		emLen = (emLen + 7) / 8;
		if (sLen < 0) {
			sLen = ByteUtils.getKeyBits(params) / 8;
		}
		
		mLen = hLen + sLen;
		if (emLen < mLen + 2) {
			return false;
		}
		
		if (signature[signature.length-1] != (byte)0xBC) {
			return false;
		}
		
		// k counts the used bits in the first byte. For a 2048-bit modulus, k = 2047 & 7 = 7, and
		// the mask 0xff << 7 rejects a first byte whose top bit is set. Because the byte is
		// sign-extended, any negative byte fails here.
		k = (this.modulus.bitLength() - 1) & 7;
		if (((0xff << k) & signature[0]) != 0) {
			return false;
		}
		
		// masked DB followed by H
		mLen = emLen - hLen - 1;
		salt = new byte[mLen];
		h = new byte[hLen];
		
		// Despite its name, salt holds the masked DB; h holds the H that follows it.
		System.arraycopy(signature, 0, salt, 0, salt.length);
		System.arraycopy(signature, salt.length, h, 0, hLen);
		
		temp = new Hmgf1SecureRandom();
		
		try {
			temp.setKey(mgf1Digest);
		} catch (Exception e) {
			throw new CheckedCryptoException(e.getMessage());
		}
		
		// MGF output over H, as long as the masked DB, unmasks it into db.
		byte[] dbMask = temp.generate(h, salt.length);
		byte[] db = new byte[salt.length];
		
		for (j = 0; j < salt.length; j++) {
			db[j] = (byte)(salt[j] ^ dbMask[j]);
		}
		
		// Clears the high 8 - k bits that the encoder forced to zero before masking.
		if (k != 0) {
			db[0] &= (byte)(0xff >> (8-k));
		}
		
		// The scan stops at the first non-zero byte, or at the last byte at most. That byte must
		// be the 0x01 separator, and k becomes the index of the salt that follows.
		for (j = 0; j < db.length - 1; j++) {
			if (db[j] != 0) {
				break;
			}
		}
		
		k = j+1;
		if (db[j] != (byte)0x01) {
			return false;
		}
		
		// With sLen 0, the length check is skipped and dbSalt is empty.
		if (sLen > 0 && db.length - k != sLen) {
			return false;
		}
		
		byte[] dbSalt = new byte[sLen];
		System.arraycopy(db, db.length - sLen, dbSalt, 0, sLen);
		
		byte[] mPrime = new byte[8];
		mPrime[0] = (byte)0x00; mPrime[1] = (byte)0x00; mPrime[2] = (byte)0x00;
		mPrime[3] = (byte)0x00; mPrime[4] = (byte)0x00; mPrime[5] = (byte)0x00;
		mPrime[6] = (byte)0x00; mPrime[7] = (byte)0x00;
		
		byte[] hPrime = new byte[hLen];
		// reset discards earlier input, because params may be an instance the caller reuses.
		params.reset();
		// The digest receives eight zero bytes, then the message hash, then the salt, and its
		// output field is compared with H.
		params.transformInto(mPrime, 0, mPrime.length, hPrime, 0);
		params.transformInto(mhash, 0, mhash.length, hPrime, 0);
		params.transform(dbSalt, 0, dbSalt.length);
		
		hPrime = params.output;
		
		for (i = 0; i < hLen; i++) {
			if (h[i] != hPrime[i]) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * The expected block is 00 01 FF...FF 00 prefix input, or 00 01 FF...FF FF 00 input for the
	 * singleDollarBytes marker. Wrong parameters throw, while a mismatching block returns false.
	 */
	public final boolean verifyPkcs1(byte[] input, byte[] digestPrefix, byte[] signature,
			boolean implicit) throws CheckedCryptoException {
		if (input == null) {
			throw new CipherArgumentException(ChallengeUtils.decodeString(-51, ""));
		} else if (signature == null) {
			throw new CipherArgumentException(ChallengeUtils.decodeString(41, ""));
		}
		
		// When the prefix is non-empty, its last byte must equal the input length.
		if (digestPrefix.length > 0 && input.length != digestPrefix[digestPrefix.length-1]) {
			throw new CheckedCryptoException(ChallengeUtils.decodeString(21, ""));
		}
		
		if (this.modulus != null) {
			// Despite its name, bitLen is the modulus length in bytes.
			int bitLen = (this.modulus.bitLength() + 7) / 8;
			int hashLen = digestPrefix.length + input.length;
			if (bitLen < hashLen + 11) {
				throw new CheckedCryptoException(ChallengeUtils.decodeString(-36, ""));
			}
			
			int b;
			byte[] block = this.rawPrivate(signature);
				block = leftPad(block, bitLen);
			
			if (block[0] != 0 || block[1] != 1) {
				return false;
			}
			
			// Worked case: 256-byte block, 19-byte prefix, 32-byte input gives b = 204. Bytes 2 to
			// 203 must be FF, byte 204 must be 00, the prefix sits at 205 to 223 and the input at
			// 224 to 255.
			int l = digestPrefix.length;
			b = bitLen - l - input.length - 1;
			
			for (int j = 2; j < b; j++) {
				if (block[j] != (byte)0xFF) {
					return false;
				}
			}
			
			if (digestPrefix != singleDollarBytes) {
				if (block[b++] != 0) {
					return false;
				}
				
				for (int j = 0; j < digestPrefix.length; j++) {
					if (digestPrefix[j] != block[b+j]) {
						return false;
					}
				}
				
				b += digestPrefix.length;
			} else {
				if (block[b++] != (byte)0xFF) {
					return false;
				}
				if (block[b++] != 0) {
					return false;
				}
			}
			
			for (int j = 0; j < input.length; j++,b++) {
				if (block[b] != input[j]) {
					return false;
				}
			}
			
			return true;
		} else {
			throw new CheckedCryptoException(ChallengeUtils.decodeString(1225, ""));
		}
	}
	
	/**
	 * The private operation needs either d and n or the full CRT set. CRT is used only when dP,
	 * dQ, p, q and qInv are all present; otherwise it falls back to input^d mod n.
	 */
	public final byte[] rsaCrtModPow(byte[] input)
			throws CheckedCryptoException
		{
			BigInteger message;
			byte[] bytes;
			
			
			if ((this.privateExponent == null || this.modulus == null)
					&& (this.primeP == null || this.primeQ == null || this.crtCoefficient == null)
					)
			{
				throw new CheckedCryptoException(ChallengeUtils.decodeString(231, ""));
			}
			
			message = new BigInteger(1, input);
			
			if (this.primeExponentP == null
					|| this.primeExponentQ == null
					|| this.primeP == null
					|| this.primeQ == null
					|| this.crtCoefficient == null)
			{
				if (this.privateExponent != null && this.modulus != null)
				{
					bytes = message.modPow(this.privateExponent, this.modulus).toByteArray();
				}
				else
				{
					throw new CheckedCryptoException(ChallengeUtils.decodeString(-41, ""));
				}
			}
			else
			{
				// Garner recombination: h = qInv(m1 - m2) mod p, result = m2 + h*q. With p=61,
				// q=53, qInv=38 and message 2790, m1 = 4 and m2 = 12. Then h = 38*(-8) mod 61 = 1,
				// and the result is 12 + 53 = 65. BigInteger.mod keeps h non-negative.
				BigInteger mdash1 = message.modPow(this.primeExponentP, this.primeP);
				BigInteger mdash2 = message.modPow(this.primeExponentQ, this.primeQ);
				BigInteger mdash3 = mdash1.subtract(mdash2);
				mdash3 = mdash3.multiply(this.crtCoefficient);
				mdash3 = mdash3.mod(this.primeP);
				mdash3 = mdash3.multiply(this.primeQ);
				mdash3 = mdash2.add(mdash3);
				
				bytes = mdash3.toByteArray();
				
			}
			
			// toByteArray adds a zero sign byte when the top bit is set; dropping it leaves the
			// unsigned magnitude. The result can be shorter than the modulus, so callers left-pad
			// it.
			if (bytes[0] == 0)
			{
				byte[] temp = new byte[bytes.length - 1];
				System.arraycopy(bytes, 1, temp, 0, temp.length);
				
				bytes = temp;
			}
			
			return bytes;
		}
	
	/**
	 * Copies right-aligned into n zero bytes, so [05] with n=3 becomes [00 00 05]. Input already n
	 * bytes or longer comes back as the same array, never truncated.
	 */
	public final byte[] leftPad(byte[] input, int n) {
		if (input.length < n) {
			byte[] temp = new byte[n];
			System.arraycopy(input, 0, temp, n - input.length, input.length);
			return temp;
		} else {
			return input;
		}
	}
	/**
	 * PSS signing of a precomputed hash. The salt is read from random, H = hash(8 zero bytes ||
	 * input || salt), and DB = zeros || 01 || salt is masked with MGF(H). EM = maskedDB || H || BC
	 * is signed with the private key and left-padded to the modulus byte length.
	 */
	public final byte[] pssEncode(byte[] input, Object g1Cipher, String g1Digest,
			int saltLen, ByteSink random) throws CheckedCryptoException {
		if (g1Digest == null || g1Digest.length() == 0) {
			throw new CipherArgumentException(ChallengeUtils.decodeString(5, ""));
		} else if (input == null) {
			throw new CipherArgumentException(ChallengeUtils.decodeString(3, ""));
		}
		
		int keyBitLen;
		int emLen;
		int hashLen;
		int mLen;
		byte[] salt;
		byte[] m;
		byte[] h;
		byte[] em;
		int i, j;
		BufferedCipher params;
		
		if (this.modulus == null) {
			throw new CheckedCryptoException(ChallengeUtils.decodeString(51, ""));
		}
		
		keyBitLen = this.modulus.bitLength();
		emLen = keyBitLen - 1;
		
		params = StreamCipherEngine.toKeyParams(g1Cipher);
		
		// emLen covers modulus bits - 1. For 2048 bits this is 256 bytes; with a 32-byte hash and
		// a 32-byte salt, 256 >= 66 passes.
		emLen = (emLen + 7) / 8;
		if (saltLen < 0) {
			saltLen = ByteUtils.getKeyBits(params) / 8;
		}
		
		mLen = input.length;
		hashLen = saltLen + mLen;
		if (emLen < hashLen + 2) {
			throw new CheckedCryptoException(ChallengeUtils.decodeString(144, ""));
		}
		
		salt = new byte[0];
		if (saltLen > 0) {
			salt = ByteUtils.readRandomBytes(random, saltLen);
		}
		
		m = new byte[8];
		m[0] = 0x00; m[1] = 0x00; m[2]=0x00; m[3]=0x00;
		m[4] = 0x00; m[5]=0x00; m[6]=0x00; m[7]=0x00;
		h = new byte[mLen];
		params.transformInto(m, 0, m.length, h, 0);
		params.transformInto(input, 0, input.length, h, 0);
		
		h = params.transform(salt, 0, salt.length);
		h = params.output;
		
		// DB == 0x00 || ... || 0x00 || 0x01 || SALT, masked with MGF1(H)
		mLen = emLen - input.length - 1;
		
		Hmgf1SecureRandom temp3 = new Hmgf1SecureRandom();
		try
		{
			temp3.setKey(g1Digest);
		}
		catch (Exception e)
		{
			throw new CheckedCryptoException(e.getMessage());
		}
		m = temp3.generate(h, mLen);
		em = new byte[mLen];
		em[mLen - saltLen - 1] = 1;
		System.arraycopy(salt, 0, em, mLen - saltLen, saltLen);
		
		for (i = 0; i < mLen; i++) {
			em[i] ^= m[i];
		}
		
		// As in verifyPssBody, the top 8 - i bits of the first byte are cleared so that EM stays
		// below the modulus.
		i = (this.modulus.bitLength() - 1) & 7;
		if (i > 0) {
			em[0] &= (byte)(0xff >> (8 - i));
		}
		
		m = new byte[h.length + mLen + 1];
		
		System.arraycopy(em, 0, m, 0, mLen);
		System.arraycopy(h, 0, m, mLen, h.length);
		
		m[m.length-1] = (byte)0xBC;
		
		em = rsaCrtModPow(m);
		
		j = (this.modulus.bitLength() + 7) / 8;
		
		return leftPad(em, j);
	}
	
	
	public byte[] encrypt(byte[] input, boolean usePss, byte[] labelForOaep,
			Object cipherForOaep, String digestForOaepAndPss)
			throws CheckedCryptoException {
		// The flag selects OAEP with no seed bytes and a fresh RandomSource; otherwise PKCS#1 v1.5
		// type 2 padding is used.
		if (usePss) {
			return encryptOaep(input, null, new RandomSource(), labelForOaep, cipherForOaep, digestForOaepAndPss);
		} else {
			new RandomSource();
			return encryptPkcs1(input);
		}
	}

	/**
	 * Builds the block that verifyPkcs1 checks and applies the private key. The same rules hold:
	 * the last prefix byte must equal the input length, and prefix + input + 11 must fit the
	 * modulus byte length.
	 */
	public final byte[] padPkcs1Sign(byte[] input, byte[] digestPrefix)
			throws CheckedCryptoException {
		if (input == null) {
			throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 6));
		} else if (digestPrefix.length > 0 && input.length != digestPrefix[digestPrefix.length-1]) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 3));
		}
		
		if (this.modulus != null) {
			int blockLen = (this.modulus.bitLength() + 7) / 8;
			if (blockLen < digestPrefix.length + input.length + 11) {
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 931));
			}
			
			byte[] block = new byte[blockLen];
			block[0] = 0;
			block[1] = 1;
			
			int b, i;
			
			if (digestPrefix != singleDollarBytes) {
				// b is where the prefix starts. FF fills 2 to b - 2, and byte b - 1 keeps its zero
				// as the separator. For a 256-byte block, a 19-byte prefix and 32-byte input, b =
				// 205.
				i = blockLen - digestPrefix.length;
				b = i - input.length;
				for (i = 2; i < b - 1; i++) {
					block[i] = (byte)0xFF;
				}
				
				System.arraycopy(digestPrefix, 0, block, b, digestPrefix.length);
				b += digestPrefix.length;
				System.arraycopy(input, 0, block, b, input.length);
			} else {
				// Marker layout: for a 256-byte block and 36-byte input, i = 217. FF fills bytes 2
				// to 218, byte 219 stays 00, and the input is at 220 to 255.
				i = blockLen - input.length - 3;
				for (b = 2; b < i + 2; b++) {
					block[b] = (byte)0xFF;
				}
				
				System.arraycopy(input, 0, block, i+3, input.length);
			}
			
			block = this.rsaCrtModPow(block);
			
			block = this.leftPad(block, (this.modulus.bitLength() + 7) / 8);
			return block;
		} else {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 111));
		}
	}
	
	/**
	 * OAEP decoding with the private key. The hash length comes from cipherForOaep, or is 20
	 * without it. A non-empty label is hashed only when params exists; otherwise a static array is
	 * chosen by hash length.
	 */
	public byte[] decryptOaep(byte[] input, byte[] labelForOaep,
			Object cipherForOaep, String digestForOaepAndPss)
			throws CheckedCryptoException {
		if (input == null) {
			throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 6));
		} else if (this.modulus == null) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 3));
		}
		
		int hashLen2;
		int mLen;
		byte[] salt;
		byte[] m;
		byte[] h;
		byte[] temp;
		byte[] em;
		byte[] db;
		int i, k, j;
		BufferedCipher params = null;
		
		temp = null;
		if (cipherForOaep != null) {
			params = StreamCipherEngine.toKeyParams(cipherForOaep);
			
			hashLen2 = ByteUtils.getKeyBits(params) / 8;
		} else {
			hashLen2 = 20;
		}
		
		if (labelForOaep != null && labelForOaep.length > 0) {
			if (params != null) {
				temp = params.digest(labelForOaep);
			} else {
				temp = emptyBytesL;
			}
		} else if (hashLen2 == 20) {
			temp = emptyBytesL;
		} else if (hashLen2 == 28) {
			temp = emptyBytesM;
		} else if (hashLen2 == 32) {
			temp = emptyBytesN;
		} else if (hashLen2 == 48) {
			temp = emptyBytesO;
		} else if (hashLen2 == 64) {
			temp = emptyBytesP;
		} else {
			temp = emptyBytesL;
		}
		
		mLen = (this.modulus.bitLength() + 7) / 8;
		// The modulus must hold a masked seed and the label hash plus two bytes, for example at
		// least 66 bytes for a 32-byte hash.
		if (mLen < hashLen2 * 2 + 2) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 175));
		}
		
		j = hashLen2;
		
		block:
		{
			// The decrypted value is right-aligned into mLen bytes. h[0] is the leading byte,
			// h[1..hLen] the masked seed and the rest the masked DB.
			h = rsaCrtModPow(input);
			
			if (h.length > mLen) {
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 6));
			}
			
			em = new byte[mLen];
			
			System.arraycopy(h, 0, em, mLen - h.length, h.length);
			h = em;
			em = null;
			Hmgf1SecureRandom temp2 = new Hmgf1SecureRandom();
			// Without a digest name, temp2 is used with whatever setKey default it has.
			if (!Base64Codec.isEmpty(digestForOaepAndPss))
			{
				try
				{
					temp2.setKey(digestForOaepAndPss);
				}
				catch (Exception e)
				{
					throw new CheckedCryptoException(e.getMessage());
				}
			}
			db = new byte[mLen-j-1];
			System.arraycopy(h, j + 1, db, 0, mLen-j-1);
			
			
			// The seed is recovered with MGF(maskedDB), and that seed then unmasks DB.
			m = temp2.generate(db, j);
			
			salt = new byte[j];
			
			for (i = 0; i < j; i++) {
				salt[i] = (byte)(h[i+1] ^ m[i]);
			}
			
			m = temp2.generate(salt, db.length);
			
			
			for (i = 0; i < db.length; i++) {
				db[i] ^= m[i];
			}
			
			i = h[0];
			
			// leading byte and label hash must match without early exit
			for (k = 0; k < j; k++) {
				i |= db[k] ^ temp[k];
			}
			
			// The padding scan starts after the label hash and stops at the first non-zero byte or
			// at the last byte of db. That byte must be 0x01, and the message follows it.
			for (k = j; k < mLen-j-2; k++) {
				if (db[k] != 0) {
					break;
				}
			}
			
			i |= db[k] ^ 1;
			
			if (i != 0) {
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 1769));
			} else {
				temp = new byte[db.length - k - 1];
			}
		}
		
		
		System.arraycopy(db, k + 1, temp, 0, db.length - k - 1);
		
		return temp;
	}
	
	/**
	 * OAEP encoding with the public key. modulusLength actually holds the hash length, and
	 * labelBytes is DB = label hash || padding || 01 || input, sized modulus bytes - hash - 1. The
	 * seed argument only fills the padding area; the real OAEP seed is always read from
	 * securityRandom1.
	 */
	public byte[] encryptOaep(byte[] input, byte[] seed, ByteSink securityRandom1,
			byte[] labelToAppendToMetadata, Object b,
			String hmgf1) throws CheckedCryptoException
	{
		if (input == null)
		{
			throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 741));
		}
		else if (this.modulus == null)
		{
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 6));
		}
		
		int modulusLength;
		int resultLength;
		byte[] emResult;
		byte[] temp;
		byte[] labelBytes;
		int index;
		BufferedCipher params = null;
		
		if (b != null)
		{
			params = StreamCipherEngine.toKeyParams(b);
			modulusLength = ByteUtils.getKeyBits(params) / 8;
		}
		else
		{
			modulusLength = 20;
		}
		
		resultLength = (this.modulus.bitLength() + 7) / 8;
		
		// Maximum input length is modulus bytes - 2*hash - 2, for example 190 for a 256-byte
		// modulus with a 32-byte hash.
		if (input.length > resultLength - modulusLength * 2 - 2)
		{
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 8));
		}
		
		labelBytes = new byte[resultLength - modulusLength - 1];
		
		
		
		if (labelToAppendToMetadata != null && labelToAppendToMetadata.length > 0)
		{
			if (params != null) {
				temp = params.digest(labelToAppendToMetadata);
			} else {
				temp = emptyBytesL;
			}
		}
		else if (modulusLength == 20)
		{
			temp = emptyBytesL;
		}
		else if (modulusLength == 28)
		{
			temp = emptyBytesM;
		}
		else if (modulusLength == 32)
		{
			temp = emptyBytesN;
		}
		else if (modulusLength == 48)
		{
			temp = emptyBytesO;
		}
		else if (modulusLength == 64)
		{
			temp = emptyBytesP;
		}
		else
		{
			temp = emptyBytesL;
		}
		
		System.arraycopy(temp, 0, labelBytes, 0,temp.length);
		index = 0 + modulusLength;
		
		// padding area between label hash and the 0x01 marker, filled from the given seed if any
		int padLength = resultLength - input.length - modulusLength * 2 - 2;
		if (padLength > 0 && seed != null)
		{
			if (seed.length <= padLength)
			{
				System.arraycopy(seed, 0, labelBytes, index, seed.length);
			}
			else
			{
				System.arraycopy(seed, 0, labelBytes, index, padLength);
			}
		}
		index += padLength;
		labelBytes[index++] = 1;
		
		System.arraycopy(input, 0, labelBytes, index, input.length);
		
		Hmgf1SecureRandom temp2 = null;
		
		temp2 = new Hmgf1SecureRandom();
		if (!Base64Codec.isEmpty(hmgf1))
		{
			try
			{
				temp2.setKey(hmgf1);
			}
			catch (Exception e)
			{
				throw new CheckedCryptoException(e.getMessage());
			}
		}
		
		
		
		seed = ByteUtils.readRandomBytes(securityRandom1, modulusLength);
		
		// MGF(seed) masks DB, then MGF(maskedDB) masks the seed, mirroring decryptOaep.
		temp = temp2.generate(seed, labelBytes.length);
		for (index = 0; index < labelBytes.length; index++)
		{
			labelBytes[index] = (byte) (labelBytes[index] ^ temp[index]);
		}
		
		emResult = temp2.generate(labelBytes, modulusLength);
		
		for (index = 0; index < modulusLength; index++)
		{
			seed[index] = (byte) (seed[index] ^ emResult[index]);
		}
		
		
		
		// Byte 0 of EM stays zero so that the value stays below the modulus.
		emResult = new byte[resultLength];
		int offset = 1;
		
		
		System.arraycopy(seed, 0, emResult, offset, modulusLength);
		offset += modulusLength;
		

		System.arraycopy(labelBytes, 0, emResult, offset, labelBytes.length);
		
		
		
		
		return rawPrivate(emResult);
	}
	
	/**
	 * Raises the input to the public exponent and then left-pads to keySize / 8 bytes. For a
	 * 2047-bit key that is 255 bytes, which is why callers pad again to the full byte length.
	 */
	public final byte[] rawPrivate(byte[] input)
			throws CheckedCryptoException
		{
			byte[] result = input;
			byte[] temp;
			int blockLen;
			BigInteger bigInt;
			
			if (this.modulus == null || this.publicExponent == null)
			{
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 2));
			}
			else
			{
				bigInt = new BigInteger(1, input);
				bigInt = bigInt.modPow(this.publicExponent, this.modulus);
				result = ByteUtils.toUnsignedBytes(bigInt);
			}
			
			blockLen = this.keySize / 8;
			if (result.length < blockLen)
			{
				temp = new byte[blockLen];
				
				System.arraycopy(result, 0, temp, temp.length - result.length, result.length);
				result = temp;
			}
			
			return result;
		}
	
	/**
	 * PKCS#1 v1.5 type 2 decoding with the private key. rsaCrtModPow drops the leading zero, so
	 * result[0] is the block type byte, and values above 0x02 are rejected.
	 */
	public byte[] decryptPkcs1(byte[] input)
				throws CheckedCryptoException
	{
		byte[] result = input;
		byte[] temp;
		int blockLen;
		if (input == null)
		{
			throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 115));
		}
		else if (this.modulus == null)
		{
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 107));
		}
		else
		{
			blockLen = (this.modulus.bitLength() + 7) / 8;
			
			if (blockLen < 11)
			{
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", -26));
			}
			
			result = rsaCrtModPow(input);
			if (result.length > blockLen)
			{
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 5));
			}
			else if ((result[0] & 0xFF) > 0x02)
			{
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 44));
			}
			
			int i;
			
			// i ends at the first zero after the type byte. Fewer than eight padding bytes (i < 9)
			// or no zero at all is rejected. For 02, eight non-zero bytes, 00, 'h', 'i', i = 9 and
			// a two-byte message is returned.
			for (i = 1; i < result.length; i++)
			{
				if (result[i] == 0x00)
				{
					break;
				}
			}
			if (i < 9)
			{
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 55));
			}
			else if (i == result.length)
			{
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", -51));
			}
			else 
			{
				temp = new byte[result.length - (i + 1)];
				
				System.arraycopy(result, i + 1, temp, 0, temp.length);
			}
			
			return temp;
			
		}
	}
	
	/**
	 * Builds 00 02 PS 00 input and applies the public exponent. Input may be at most blockLen - 11
	 * bytes, so 245 for a 256-byte block, which leaves at least eight padding bytes.
	 */
	public byte[] encryptPkcs1(byte[] input)
			throws CheckedCryptoException
		{
			if (input == null)
			{
				throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 30)); 
			}
			else if (this.modulus == null)
			{
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 4));
			}
			
			
			int blockLen = (this.modulus.bitLength() + 7) / 8;
			
			if (input.length > (blockLen - 11))
			{
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 333));
			}
			
			byte[] block = new byte[blockLen];
			block[0] = 0x00;
			block[1] = 0x02;
			
			ByteUtils.fillRandomRange(block, 2, block.length - input.length - 3);
			
			// padding bytes must be non-zero
			for (int i = 2; i < block.length - input.length - 1; i++)
			{
				if (block[i] == 0)
				{
					block[i] = (byte)0x01;
				}
			}
			
			System.arraycopy(input, 0, block, (blockLen - input.length), input.length);
			
			return this.rawPrivate(block);
		}

	/**
	 * Erasure turns the cast into a no-op, so the original throwable, checked or not, propagates
	 * undeclared. The RuntimeException return type lets callers write throw sneakyThrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
