/*
 * Signs, verifies, encrypts and decrypts with asymmetric keys, generates RSA-style, DSA-style and
 * discrete-log key material, and converts between big integers, padded byte arrays and DER
 * signature encodings. Most operations branch on Backend.isNative(), where an AsymmetricKeyHelper
 * from getAlgorithmParams does the work, and otherwise on the runtime key class (BlockInfo,
 * DsaKeyParams or EcKeyParams), where a StreamCipherEngine, DsaEngine or AsymmetricKeyEngine is
 * fetched by name from Backend.instance. The sign, verify, encrypt and decrypt paths key each
 * engine through setKeyObject, initKey, importKey or init before using it, so that call must stay
 * first. Hashing wrappers such as encryptDataMode and verifyMessage digest the message and hand
 * the hash to processData or verifyData. The only shared state is the Backend instance and the
 * keySpecPattern filter.
 */
package security;

import tls.AsymmetricKeyEngine;

import tls.StreamCipherEngine;

import app.codec.*;

import tls.EcKeyParams;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CipherArgumentException;
import crypto.CipherParameters;
import crypto.CryptoException;
import crypto.KeyedBufferedCipher;
import lombok.SneakyThrows;
import text.TextBuilder;
import util.ChallengeUtils;

public class ByteUtils {
	/**
	 * Filter whose compiled pattern parseKeyParam and parseKeyPairSpec match a spec string
	 * against; capture group 1 of a match is the name handed to the backend's openCipher.
	 */
	public static PatternFilter keySpecPattern = new PatternFilter(
			ChallengeUtils.unscrambleWithKey("", 212), 4);

	/**
	 * Left-aligns to the requested length: a positive diff prepends diff zero bytes, a negative
	 * diff drops the first -diff bytes. For example, length 4 and {1,2} give {0,0,1,2}, while
	 * length 2 and {1,2,3} give {2,3}. Equal lengths return the same array object, and null input
	 * returns null.
	 */
	public static byte[] padBytes(int length, byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		int diff = length - bytes.length;
		if (diff != 0) {
			int newLength = bytes.length + diff;
			byte[] resized = new byte[newLength];
			if (diff > 0) {
				System.arraycopy(bytes, 0, resized, diff, bytes.length);
			} else {
				System.arraycopy(bytes, -diff, resized, 0, newLength);
			}
			bytes = resized;
		}
		return bytes;
	}

	/**
	 * Returns the cipher's output field as it stands; no final step is run here.
	 */
	public static byte[] getEncodedKey(BufferedCipher cipher) {
		return cipher.output;
	}

	/**
	 * Hashes and signs data with non-PSS padding; see encryptDataMode.
	 */
	public static byte[] encryptData(Object key, byte[] data, String algorithm) {
		return encryptDataMode(key, data, algorithm, false);
	}

	/**
	 * Produces a signature over data despite the name. With a native backend the helper chosen by
	 * key class signs the raw data with the digest named by algorithm. Otherwise an EC key whose
	 * isType3Or4 holds, with an empty algorithm, is signed directly, and every other key has data
	 * hashed with the digest named by algorithm before encryptMessage pads and signs that hash.
	 */
	@SneakyThrows
	public static byte[] encryptDataMode(Object key, byte[] data, String algorithm,
			boolean usePss) {
		boolean isNative = Backend.isNative();
		AsymmetricKeyHelper helper = null;
		AsymmetricKeyEngine signer = null;
		byte[] digest = null;
		String guard = "";
		if (isNative) {
			String name = "";
			if (Integer.parseInt("") == 0) {
				name = ChallengeUtils.unscrambleWithKey("", 2679);
			}
			// A DsaKeyParams or EcKeyParams key overrides the default helper name, so BlockInfo
			// and any other key class keep the default.
			if (key instanceof DsaKeyParams) {
				name = ChallengeUtils.unscrambleWithKey("", 108);
			} else if (key instanceof EcKeyParams) {
				name = ChallengeUtils.unscrambleWithKey("", 194);
			}
			KeySizeSpec spec = getAlgorithmParams(name);
			if (Integer.parseInt("") == 0) {
				helper = (AsymmetricKeyHelper) spec;
				helper.setKeyObject(key);
			}
			return helper.signWithPrefix(algorithm, data, usePss, -1);
		}
		if (key instanceof EcKeyParams) {
			EcKeyParams exchange = (EcKeyParams) key;
			// Only when no digest algorithm is named does this EC path skip hashing; a named
			// algorithm falls through to the generic hash-then-sign route below.
			if (exchange.isType3Or4() && Base64Codec.isEmpty(algorithm)) {
				String name = "";
				int state;
				String pending;
				if (Integer.parseInt("") != 0) {
					state = 13;
					pending = "";
				} else {
					name = ChallengeUtils.unscrambleWithKey("", 3355);
					state = 8;
					pending = "";
				}
				AsymmetricKeyEngine created;
				if (state != 0) {
					created = (AsymmetricKeyEngine) getAlgorithmParams(name);
					state = 0;
				} else {
					state += 11;
					guard = pending;
					created = null;
				}
				if (Integer.parseInt(guard) != 0) {
					state += 12;
				} else {
					created.signOnly = false;
					state += 9;
					signer = created;
				}
				if (state != 0) {
					// The engine comes back from the backend unkeyed, so importKey must run before
					// either sign call.
					signer.importKey(exchange);
				}
				// The imported key decides the scheme: signEdDsa gets the raw message, while
				// signEcdsa gets its SHA-1 digest.
				return signer.key.isType3Or4() ? signer.signEdDsa(data)
						: signer.signEcdsa(new SHA1Digest().digest(data));
			}
		}
		// Generic route: the digest named by algorithm hashes data, and encryptMessage signs that
		// hash, using the same name for the digest prefix and the PSS digest.
		BufferedCipher cipher = lookupKeySpec(algorithm);
		return encryptMessage(key, Integer.parseInt("") == 0 ? cipher.digest(data) : digest,
				algorithm, usePss);
	}

	/**
	 * Signs an already computed hash. paddingDigest and saltLength matter only for PSS;
	 * withDigestInfo decides whether PSS receives algorithm and PKCS#1 v1.5 receives
	 * digestPrefix(algorithm), or both receive StreamCipherEngine.emptyBytesZ. altEncoding
	 * switches DSA and EC output to their alternate format by setting encodingMode or
	 * signatureFormat to 1. On the non-native path, key classes other than BlockInfo, DsaKeyParams
	 * and EcKeyParams fail with CheckedCryptoException, whose message ends with the key's
	 * toString.
	 */
	@SneakyThrows
	public static byte[] processData(Object key, byte[] data, String algorithm,
			boolean usePss, String paddingDigest, int saltLength,
			boolean altEncoding, boolean withDigestInfo) {
		boolean isNative = Backend.isNative();
		AsymmetricKeyHelper helper = null;
		DsaEngine engine = null;
		String guard = "";
		if (isNative) {
			String name = "";
			if (Integer.parseInt("") == 0) {
				name = ChallengeUtils.unscrambleWithKey("", 5);
			}
			if (key instanceof DsaKeyParams) {
				name = ChallengeUtils.unscrambleWithKey("", 106);
			} else if (key instanceof EcKeyParams) {
				name = ChallengeUtils.unscrambleWithKey("", 105);
			}
			KeySizeSpec spec = getAlgorithmParams(name);
			if (Integer.parseInt("") == 0) {
				helper = (AsymmetricKeyHelper) spec;
				helper.setKeyObject(key);
			}
			return helper.signData(data, algorithm, usePss);
		}
		// BlockInfo keys take the RSA route: the engine is keyed with initKey, then PSS padding
		// gets a fresh RandomSource for its salt, while PKCS#1 v1.5 padding needs no randomness.
		boolean isRsa = key instanceof BlockInfo;
		String pending = "";
		int state = 6;
		if (isRsa) {
			String name = "";
			if (Integer.parseInt("") != 0) {
				pending = "";
			} else {
				name = ChallengeUtils.unscrambleWithKey("", 45);
				state = 8;
			}
			KeySizeSpec spec;
			if (state != 0) {
				spec = getAlgorithmParams(name);
			} else {
				spec = null;
				guard = pending;
			}
			StreamCipherEngine rsa;
			if (Integer.parseInt(guard) != 0) {
				rsa = null;
			} else {
				rsa = (StreamCipherEngine) spec;
			}
			rsa.initKey((BlockInfo) key);
			// With withDigestInfo the PKCS#1 block carries the prefix for algorithm; without it
			// emptyBytesZ is passed, so the caller's bytes are padded as they stand.
			if (withDigestInfo) {
				return usePss ? rsa.pssEncode(data, algorithm, paddingDigest, saltLength, new RandomSource())
						: rsa.padPkcs1Sign(data, StreamCipherEngine.digestPrefix(algorithm));
			}
			return usePss ? rsa.pssEncode(data, StreamCipherEngine.emptyBytesZ, paddingDigest, saltLength,
					new RandomSource()) : rsa.padPkcs1Sign(data, StreamCipherEngine.emptyBytesZ);
		}
		if (key instanceof DsaKeyParams) {
			String name = "";
			int dsaState;
			String dsaPending;
			if (Integer.parseInt("") != 0) {
				dsaState = 9;
				dsaPending = "";
			} else {
				name = ChallengeUtils.unscrambleWithKey("", -23);
				dsaPending = "";
				dsaState = 12;
			}
			KeySizeSpec spec;
			if (dsaState != 0) {
				spec = getAlgorithmParams(name);
			} else {
				spec = null;
				guard = dsaPending;
			}
			if (Integer.parseInt(guard) == 0) {
				engine = (DsaEngine) spec;
			}
			engine.init((DsaKeyParams) key);
			// encodingMode 1 selects the engine's alternate signature encoding and is set after
			// init has keyed the engine.
			if (altEncoding) {
				engine.encodingMode = 1;
			}
			// Null data is rejected before the algorithm check, so a null hash with an unsupported
			// algorithm reports the data error.
			if (data == null) {
				throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", 851));
			}
			// The algorithm must be non-null and equal to one of a fixed list of names; any other
			// value throws before the engine signs.
			if (algorithm == null || !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 229))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 16))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 3))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 6))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 6))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 5))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", -24))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 74))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 885))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 1075))
					&& !algorithm.equals(ChallengeUtils.unscrambleWithKey("", 495))) {
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 4));
			}
			return engine.sign(data);
		}
		// Anything that is not BlockInfo, DsaKeyParams or EcKeyParams reaches here, and its
		// toString is appended to the error text.
		if (!(key instanceof EcKeyParams)) {
			throw new CheckedCryptoException(TextBuilder.unscrambleWithKey("", 132,
					new StringBuilder().append(ChallengeUtils.unscrambleWithKey("", 4))
							.append(key.toString())));
		}
		EcKeyParams exchange = (EcKeyParams) key;
		AsymmetricKeyEngine signer;
		// EC keys whose isType3Or4 holds get one engine name and other EC keys another; both end
		// in signEcdsa over the given hash.
		if (exchange.isType3Or4()) {
			signer = (AsymmetricKeyEngine) getAlgorithmParams(
					Integer.parseInt("") == 0 ? ChallengeUtils.unscrambleWithKey("", -4) : "");
		} else {
			signer = (AsymmetricKeyEngine) getAlgorithmParams(
					Integer.parseInt("") == 0 ? ChallengeUtils.unscrambleWithKey("", 1755) : "");
		}
		signer.importKey(exchange);
		// signatureFormat 1 is the EC counterpart of the DSA encodingMode 1 set above.
		if (altEncoding) {
			signer.signatureFormat = 1;
		}
		return signer.signEcdsa(data);
	}

	/**
	 * Decrypts data with a BlockInfo key despite its name. Any other key throws, with a different
	 * type label for DsaKeyParams. The class of the object returned by name decides the route: an
	 * AsymmetricKeyHelper decrypts through decryptKey, and anything else is treated as a
	 * StreamCipherEngine that uses OAEP with oaepParam, extra and digestName when useOaep is set,
	 * and PKCS#1 v1.5 otherwise.
	 */
	@SneakyThrows
	public static byte[] signData(Object key, byte[] data, boolean useOaep,
			byte[] oaepParam, Object extra, String digestName) {
		int skip = Integer.parseInt("");
		StreamCipherEngine rsa = null;
		String keyType = skip != 0 ? null : ChallengeUtils.unscrambleText(199, "");
		if (!(key instanceof BlockInfo)) {
			String actualType = key instanceof DsaKeyParams ? ChallengeUtils.unscrambleText(779, "")
					: keyType;
			throw new CheckedCryptoException(TextBuilder.unscrambleText(6, "",
					new StringBuilder().append(ChallengeUtils.unscrambleText(4, ""))
							.append(actualType)));
		}
		int state;
		String name;
		if (Integer.parseInt("") != 0) {
			state = 13;
			name = null;
		} else {
			name = ChallengeUtils.unscrambleText(29, "");
			state = 11;
		}
		KeySizeSpec spec;
		if (state != 0) {
			spec = getAlgorithmParams(name);
		} else {
			spec = null;
		}
		// Unlike signMessage, which asks Backend.isNative(), this checks the runtime class of the
		// returned object.
		if (spec instanceof AsymmetricKeyHelper) {
			AsymmetricKeyHelper helper = (AsymmetricKeyHelper) spec;
			if (Integer.parseInt("") != 0) {
				helper = null;
			} else {
				helper.setKeyObject(key);
			}
			return helper.decryptKey(data, useOaep, oaepParam, extra, digestName);
		}
		StreamCipherEngine created = (StreamCipherEngine) spec;
		if (Integer.parseInt("") == 0) {
			created.initKey((BlockInfo) key);
			rsa = created;
		}
		return useOaep ? rsa.decryptOaep(data, oaepParam, extra, digestName)
				: rsa.decryptPkcs1(data);
	}

	/**
	 * Runs the cipher looked up by name over the whole array in one doFinalRange call; data must
	 * not be null since its length is read first.
	 */
	public static byte[] transformWith(String algorithm, byte[] data) {
		int length = data.length;
		BufferedCipher cipher = lookupKeySpec(algorithm);
		return cipher.doFinalRange(data, 0, length);
	}

	/**
	 * BigInteger.toByteArray is two's complement and adds a 0x00 sign byte when a positive value's
	 * top bit is set; stripLeadingZero removes it. For example, 255 gives {0x00,0xFF} and then
	 * {0xFF}, 1 gives {0x01}, and zero, whose array is {0x00}, becomes an empty array.
	 */
	public static byte[] toUnsignedBytes(BigInteger value) {
		return stripLeadingZero(value.toByteArray());
	}

	/**
	 * Derives a shared secret from our EC key and the peer's key. A null ownKey, or two keys whose
	 * algorithm values differ, throws CheckedCryptoException before any backend work. The native
	 * backend derives through AsymmetricKeyHelper; otherwise the engine gets ownKey.secret for
	 * keys whose isType012 holds and ownKey.input for the rest.
	 */
	@SneakyThrows
	public static byte[] computeAgreement(EcKeyParams ownKey, EcKeyParams peerKey) {
		if (ownKey == null) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleText(107, ""));
		}
		if (ownKey.algorithm != peerKey.algorithm) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleText(66, ""));
		}
		if (Backend.isNative()) {
			return AsymmetricKeyHelper.deriveSharedSecret(ownKey, peerKey, null, false, false, null);
		}
		byte[] material = ownKey.isType012() ? ownKey.secret : ownKey.input;
		return AsymmetricKeyEngine.computeSharedSecret(material, peerKey, false);
	}

	/**
	 * Allocates count bytes and has the sink fill them through readFullyRange, so count is also
	 * the result length.
	 */
	public static byte[] readRandomBytes(ByteSink sink, int count) {
		byte[] bytes = new byte[count];
		readFullyRange(sink, bytes, 0, count);
		return bytes;
	}

	// Normalizes the sign byte of a big-endian integer for DER encoding.
	public static byte[] stripSignByte(byte[] bytes) {
		int length = bytes.length;
		// A multi-byte value whose top bit is set gets one 0x00 prepended so a DER INTEGER stays
		// positive: {0x80,0x01} becomes {0x00,0x80,0x01}. One-byte arrays are returned unchanged
		// even when their top bit is set.
		if (length > 1 && (0xFF & bytes[0]) >= 128) {
			byte[] padded;
			if (Integer.parseInt("") != 0) {
				padded = null;
			} else {
				padded = new byte[length + 1];
			}
			System.arraycopy(bytes, 0, padded, 1, length);
			return padded;
		}
		// Otherwise one redundant leading zero is dropped when the next byte would already read as
		// positive: {0x00,0x05,0x06} becomes {0x05,0x06}. Two-byte arrays are exempt, and only one
		// zero is removed per call.
		if (length > 2 && bytes[0] == 0 && (0xFF & bytes[1]) < 128) {
			int trimmedLength = length - 1;
			byte[] trimmed = new byte[trimmedLength];
			System.arraycopy(bytes, 1, trimmed, 0, trimmedLength);
			bytes = trimmed;
		}
		return bytes;
	}

	// DER-encodes the two signature integers as a SEQUENCE of two INTEGERs.
	public static byte[] encodeSignature(byte[] rBytes, byte[] sBytes) {
		String guard3 = "";
		int skip = Integer.parseInt("");
		int state = 10;
		byte[] encoded = null;
		String guard2 = "";
		String guard1;
		int step;
		byte[] rPart;
		if (skip != 0) {
			guard1 = "";
			step = 10;
			rPart = null;
		} else {
			// Both integers are normalised first, so the lengths used below are the final INTEGER
			// content lengths.
			rPart = stripSignByte(rBytes);
			step = 5;
			guard1 = "";
		}
		byte[] sPart;
		if (step != 0) {
			sPart = stripSignByte(sBytes);
			guard1 = "";
			step = 0;
		} else {
			step += 15;
			sPart = null;
		}
		int skip1 = Integer.parseInt(guard1);
		int sPos = 1;
		int total;
		int sLength;
		if (skip1 != 0) {
			step += 5;
			total = 1;
			sLength = 1;
		} else {
			total = rPart.length;
			sLength = sPart.length;
			step += 13;
		}
		if (step != 0) {
			// Sequence content is both integers plus a tag byte and one length byte for each:
			// 32-byte r and s give 68.
			total = total + sLength + 4;
		}
		int lengthPos;
		// Content length with bit 7 set takes the long form 0x81 plus one length byte, hence one
		// extra header byte: 64-byte r and s give 132 (0x84) and the output 30 81 84 followed by
		// 132 bytes, 135 in all. Shorter content uses 30 and the length, so 68 gives a 70-byte
		// array.
		if ((total & 0x80) > 0) {
			int headerState;
			if (Integer.parseInt("") != 0) {
				headerState = 7;
			} else {
				encoded = new byte[total + 3];
				headerState = 9;
			}
			int tagEnd;
			if (headerState != 0) {
				encoded[0] = 48;
				tagEnd = 1;
			} else {
				tagEnd = 0;
			}
			lengthPos = tagEnd + 1;
			// -127 is the byte 0x81: long form with exactly one length byte following.
			encoded[tagEnd] = -127;
		} else {
			encoded = new byte[total + 2];
			encoded[0] = 48;
			lengthPos = 1;
		}
		int pos = lengthPos + 1;
		// Only the low eight bits of total are written; the sequence header holds a single length
		// byte in both forms.
		encoded[lengthPos] = (byte) (total & 0xFF);
		String guard4;
		if (Integer.parseInt("") != 0) {
			guard4 = "";
		} else {
			// Each INTEGER is tag 0x02, one length byte holding the low eight bits of its length,
			// then its content; s starts right after r's content.
			encoded[pos] = 2;
			guard4 = "";
			state = 6;
			pos++;
		}
		if (state != 0) {
			encoded[pos] = (byte) (rPart.length & 0xFF);
			guard4 = "";
			pos++;
			state = 0;
		} else {
			state += 12;
		}
		if (Integer.parseInt(guard4) != 0) {
			state += 14;
			guard2 = guard4;
		} else {
			System.arraycopy(rPart, 0, encoded, pos, rPart.length);
			state += 14;
		}
		int rLength;
		if (state != 0) {
			rLength = rPart.length;
			state = 0;
		} else {
			state += 15;
			guard3 = guard2;
			rLength = 1;
			pos = 1;
		}
		if (Integer.parseInt(guard3) != 0) {
			state += 4;
		} else {
			int tagPos = pos + rLength;
			sPos = tagPos + 1;
			encoded[tagPos] = 2;
			state += 2;
		}
		if (state != 0) {
			encoded[sPos] = (byte) (sPart.length & 0xFF);
			sPos++;
		}
		System.arraycopy(sPart, 0, encoded, sPos, sPart.length);
		return encoded;
	}

	public static int getKeyBits(BufferedCipher cipher) {
		return cipher.position;
	}

	/**
	 * Matches spec against keySpecPattern and opens capture group 1 on the backend chosen by
	 * backendId; a spec that does not match throws with spec embedded in the message.
	 */
	public static CipherParameters parseKeyParam(String spec, int backendId)
			throws CheckedCryptoException {
		RegexScanner scanner = new RegexScanner(spec, keySpecPattern.pattern.matcher(spec));
		if (!scanner.found) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleText(215, "") + spec
					+ ChallengeUtils.unscrambleText(89, ""));
		}
		return Backend.create(backendId).openCipher(scanner.group(1));
	}

	/**
	 * Opens a stream cipher entry by name on the current backend; deriveKeyPbe obtains its cipher
	 * here.
	 */
	public static KeyedBufferedCipher lookupCipher(String name) {
		return Backend.instance.openStream(name);
	}

	public static void setHashSize(CipherParameters params, int minBits) {
		params.minBits = minBits;
	}

	public static void updateBytes(CipherParameters params, byte[] bytes) {
		if (params instanceof CipherParameters) {
			((CipherParameters) params).setKeyBytes(bytes);
		} else {
			params.setKeyBytes(bytes);
		}
	}

	public static void fillRandomBytes(byte[] bytes) {
		fillRandomRange(bytes, 0, bytes.length);
	}

	/**
	 * Returns count fresh bytes from the backend's random source; see fillRandomRange.
	 */
	public static byte[] newRandomBytes(int count) {
		byte[] bytes = new byte[count];
		fillRandomRange(bytes, 0, count);
		return bytes;
	}

	/**
	 * Derives keyLength bytes from a byte password. The native path hands characters to PBKDF2, so
	 * Base64Codec.isUtf8Bytes must accept the bytes or CheckedCryptoException is thrown, and
	 * newStringTrimNull builds the string. The other path passes the raw bytes to deriveKeyPbe
	 * with the arguments in the same order.
	 */
	public static byte[] deriveKeyBytes(int iterations, String digestName, byte[] password,
			byte[] salt, int keyLength) throws CheckedCryptoException {
		if (Backend.isNative()) {
			if (!Base64Codec.isUtf8Bytes(password)) {
				throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 5));
			}
			return pbkdf2Key(iterations, digestName,
					Base64Codec.newStringTrimNull(password).toCharArray(), salt, keyLength);
		}
		return deriveKeyPbe(iterations, digestName, password, salt, keyLength);
	}

	public static byte[] getOutputBytes(CipherParameters params) {
		return params.key;
	}

	/**
	 * Signs a precomputed hash with algorithm serving as both the digest-prefix name and the PSS
	 * digest, salt length -1, altEncoding off and withDigestInfo on.
	 */
	public static byte[] encryptMessage(Object key, byte[] data, String algorithm, boolean usePss) {
		return processData(key, data, algorithm, usePss, algorithm, -1, false, true);
	}

	/**
	 * Encrypts data with a BlockInfo key despite its name; other key classes throw, DsaKeyParams
	 * with its own label. Unlike signData, the route is chosen by Backend.isNative(): either the
	 * native helper's encryptKey, or a StreamCipherEngine keyed by initKey whose encrypt takes the
	 * same OAEP arguments.
	 */
	@SneakyThrows
	public static byte[] signMessage(Object key, byte[] data, boolean useOaep,
			byte[] oaepParam, Object extra, String digestName) {
		int skip = Integer.parseInt("");
		StreamCipherEngine rsa = null;
		int index;
		String seed;
		if (skip != 0) {
			index = 1;
			seed = null;
		} else {
			index = 64;
			seed = "";
		}
		String keyType = ChallengeUtils.unscrambleText(index, seed);
		if (!(key instanceof BlockInfo)) {
			String actualType = key instanceof DsaKeyParams ? ChallengeUtils.unscrambleText(975, "")
					: keyType;
			throw new CheckedCryptoException(TextBuilder.unscrambleText(135, "",
					new StringBuilder().append(ChallengeUtils.unscrambleText(-85, ""))
							.append(actualType)));
		}
		KeySizeSpec spec = getAlgorithmParams(
				Integer.parseInt("") != 0 ? null : ChallengeUtils.unscrambleText(4, ""));
		if (Backend.isNative()) {
			AsymmetricKeyHelper helper = (AsymmetricKeyHelper) spec;
			if (Integer.parseInt("") != 0) {
				helper = null;
			} else {
				helper.setKeyObject(key);
			}
			return helper.encryptKey(data, useOaep, oaepParam, extra, digestName);
		}
		StreamCipherEngine created = (StreamCipherEngine) spec;
		if (Integer.parseInt("") == 0) {
			created.initKey((BlockInfo) key);
			rsa = created;
		}
		return rsa.encrypt(data, useOaep, oaepParam, extra, digestName);
	}

	public static int getOutputLength(CipherParameters params) {
		return params.blockBits;
	}

	// The last result of a digest.
	public static byte[] finish(BufferedCipher digest) {
		return digest.output;
	}

	/**
	 * Returns the backend's writer entry for name; callers in this class use it as a message
	 * digest through digest and doFinalRange.
	 */
	public static BufferedCipher lookupKeySpec(String name) {
		return Backend.instance.openWriter(name);
	}

	public static void setIterations(CipherParameters params, int maxBits) {
		params.maxBits = maxBits;
	}

	public static int getDigestLength(CipherParameters params) {
		return params.mode;
	}

	/**
	 * Removes exactly one leading 0x00, if present, by copying the rest into a shorter array:
	 * {0x00,0x00,0x07} becomes {0x00,0x07}. The array must be non-empty, because bytes[0] is read
	 * first.
	 */
	public static byte[] stripLeadingZero(byte[] bytes) {
		if (bytes[0] == 0) {
			int length = bytes.length;
			byte[] trimmed;
			if (Integer.parseInt("") != 0) {
				trimmed = null;
			} else {
				trimmed = new byte[length - 1];
			}
			System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
			bytes = trimmed;
		}
		return bytes;
	}

	public static int getParamSize(KeySizeSpec spec) {
		return spec.keySize;
	}

	/**
	 * Returns the backend's ByteSink for name; fillRandomRange gets its random source the same
	 * way.
	 */
	public static ByteSink lookupRandom(String name) throws CheckedCryptoException {
		return Backend.instance.readKey(name);
	}

	/**
	 * Like lookupKeySpec, but on the backend chosen by backendId rather than Backend.instance.
	 */
	public static BufferedCipher createCipherParams(String name, int backendId) {
		return Backend.create(backendId).openWriter(name);
	}

	/**
	 * Same match-and-open as parseKeyParam, but always on Backend.instance.
	 */
	public static CipherParameters parseKeyPairSpec(String spec) throws CheckedCryptoException {
		RegexScanner scanner = new RegexScanner(spec, keySpecPattern.pattern.matcher(spec));
		if (!scanner.found) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleText(4, "") + spec
					+ ChallengeUtils.unscrambleText(3, ""));
		}
		return Backend.instance.openCipher(scanner.group(1));
	}

	/**
	 * Creates a fresh EC key pair for curveId with private parts included. Natively the helper's
	 * curveId is set before exportKey; otherwise the engine has signOnly cleared and its key's
	 * algorithm set to curveId before generateKeyPair.
	 */
	@SneakyThrows
	public static Object generateKeys(int curveId) {
		int skip = Integer.parseInt("");
		AsymmetricKeyHelper helper = null;
		AsymmetricKeyEngine signer = null;
		KeySizeSpec spec = getAlgorithmParams(skip != 0 ? null : ChallengeUtils.unscrambleText(22, ""));
		if (Backend.isNative()) {
			AsymmetricKeyHelper created = (AsymmetricKeyHelper) spec;
			if (Integer.parseInt("") == 0) {
				created.curveId = curveId;
				helper = created;
			}
			return helper.exportKey(true);
		}
		AsymmetricKeyEngine created = (AsymmetricKeyEngine) spec;
		int state;
		if (Integer.parseInt("") != 0) {
			state = 4;
		} else {
			created.signOnly = false;
			state = 10;
			signer = created;
		}
		if (state != 0) {
			signer.key.algorithm = curveId;
		}
		return signer.generateKeyPair(true);
	}

	public static BufferedCipher lookupSpec(String name) {
		return Backend.instance.openSigner(name);
	}

	/**
	 * Exports key material from a prepared spec, generating it first when the spec holds none. An
	 * AsymmetricKeyHelper exports directly, a StreamCipherEngine yields a BlockInfo, a DsaEngine
	 * yields a DsaKeyParams, a KeyParams yields a BytePair, and an AsymmetricKeyEngine returns its
	 * own generateKeyPair result; any other spec throws.
	 */
	@SneakyThrows
	public static Object generateKey(KeySizeSpec spec, boolean includePrivate) {
		if (spec instanceof AsymmetricKeyHelper) {
			return ((AsymmetricKeyHelper) spec).exportKey(includePrivate);
		}
		boolean isRsa = spec instanceof StreamCipherEngine;
		int dsaState = 6;
		int rsaState = 4;
		int dsaStep = 15;
		String guard = "";
		if (isRsa) {
			StreamCipherEngine rsa = (StreamCipherEngine) spec;
			// A null modulus means no key yet: the loop draws two keySize/2-bit probable primes at
			// certainty 100 until their product has exactly keySize bits and the exponent work
			// below fits. For keySize 2048 each prime has 1024 bits, and a 2047-bit product starts
			// another round.
			if (rsa.modulus == null) {
				// The fixed exponent is kept in privateExponent; the value derived from it below
				// is stored in publicExponent.
				rsa.privateExponent = new BigInteger(ChallengeUtils.unscrambleText(18, ""));
				SecureRandom random = new SecureRandom();
				while (true) {
					BigInteger prime = new BigInteger(rsa.keySize / 2, 100, random);
					int state;
					if (Integer.parseInt("") != 0) {
						state = 14;
					} else {
						rsa.primeP = prime;
						prime = new BigInteger(rsa.keySize / 2, 100, random);
						state = 10;
					}
					BigInteger first;
					if (state != 0) {
						rsa.primeQ = prime;
						first = rsa.primeP;
					} else {
						first = null;
					}
					// keep primeP as the larger prime
					if (first.compareTo(rsa.primeQ) < 0) {
						BigInteger smaller = rsa.primeP;
						StreamCipherEngine target;
						if (Integer.parseInt("") != 0) {
							smaller = null;
							target = null;
						} else {
							target = rsa;
						}
						target.primeP = target.primeQ;
						rsa.primeQ = smaller;
					}
					int productState;
					BigInteger p;
					BigInteger q;
					if (Integer.parseInt("") != 0) {
						productState = 14;
						p = null;
						q = null;
					} else {
						p = rsa.primeP;
						q = rsa.primeQ;
						productState = 15;
					}
					if (productState != 0) {
						rsa.modulus = p.multiply(q);
					}
					if (rsa.modulus.bitLength() == rsa.keySize) {
						BigInteger primeP = rsa.primeP;
						int skip = Integer.parseInt("");
						String guard1 = "";
						int sizeState = 5;
						BigInteger pMinusOne;
						String guard2;
						int phiState;
						if (skip != 0) {
							guard2 = "";
							pMinusOne = null;
							phiState = 13;
						} else {
							// phi = (p-1)(q-1) is built from the ordered primes, and pMinusOne and
							// qMinusOne are kept for the CRT exponents.
							pMinusOne = primeP.subtract(BigInteger.ONE);
							guard2 = "";
							phiState = 5;
						}
						BigInteger factor;
						BigInteger one;
						if (phiState != 0) {
							factor = rsa.primeQ;
							one = BigInteger.ONE;
							guard2 = "";
							phiState = 0;
						} else {
							phiState += 10;
							one = null;
							factor = null;
						}
						BigInteger qMinusOne;
						if (Integer.parseInt(guard2) != 0) {
							phiState += 14;
							qMinusOne = null;
						} else {
							qMinusOne = factor.subtract(one);
							factor = pMinusOne.multiply(qMinusOne);
							phiState += 14;
						}
						BigInteger phi;
						if (phiState != 0) {
							BigInteger exponentValue = rsa.privateExponent;
							phi = factor;
							factor = exponentValue;
						} else {
							phi = null;
						}
						// The fixed exponent is inverted mod phi only when it is coprime to phi,
						// since BigInteger.modInverse throws otherwise. The CRT exponents are its
						// inverses mod p-1 and mod q-1, and crtCoefficient is q^-1 mod p.
						if (factor.gcd(phi).equals(BigInteger.ONE)) {
							int crtState;
							String guard3;
							BigInteger inverse;
							if (Integer.parseInt("") != 0) {
								crtState = 8;
								guard3 = "";
								inverse = null;
							} else {
								inverse = rsa.privateExponent.modInverse(phi);
								guard3 = "";
								crtState = 12;
							}
							StreamCipherEngine target;
							if (crtState != 0) {
								rsa.publicExponent = inverse;
								target = rsa;
								guard3 = "";
								crtState = 0;
							} else {
								crtState += 10;
								target = null;
							}
							BigInteger exponentP;
							if (Integer.parseInt(guard3) != 0) {
								crtState += 8;
								guard1 = guard3;
								exponentP = null;
							} else {
								exponentP = target.privateExponent.modInverse(pMinusOne);
								crtState += 9;
							}
							StreamCipherEngine target2;
							if (crtState != 0) {
								rsa.primeExponentP = exponentP;
								target2 = rsa;
								guard1 = "";
								crtState = 0;
							} else {
								crtState += 9;
								target2 = null;
							}
							BigInteger exponentQ;
							if (Integer.parseInt(guard1) != 0) {
								crtState += 12;
								exponentQ = null;
							} else {
								exponentQ = target2.privateExponent.modInverse(qMinusOne);
								crtState += 5;
							}
							StreamCipherEngine target3;
							if (crtState != 0) {
								rsa.primeExponentQ = exponentQ;
								target3 = rsa;
							} else {
								target3 = null;
							}
							rsa.crtCoefficient = target3.primeQ.modInverse(rsa.primeP);
						}
						BigInteger exponent = rsa.publicExponent;
						int byteLength;
						if (Integer.parseInt("") != 0) {
							sizeState = 4;
							byteLength = 1;
						} else {
							byteLength = exponent.bitLength() + 7;
						}
						KeySizeSpec sized;
						if (sizeState != 0) {
							byteLength /= 8;
							sized = rsa;
						} else {
							sized = null;
						}
						// The loop ends only when the derived exponent's byte length,
						// (bitLength+7)/8, equals keySize/8 (256 bytes for 2048); a shorter
						// inverse starts a new round.
						if (byteLength == sized.keySize / 8) {
							break;
						}
					}
				}
			}
			BlockInfo info = new BlockInfo();
			int skip = Integer.parseInt("");
			String guard1 = "";
			String guard2;
			if (skip != 0) {
				guard2 = "";
				info = null;
			} else {
				// The modulus keeps BigInteger's sign byte while every other field goes through
				// toUnsignedBytes; alignKeyFields can later trim that byte.
				info.modulus = rsa.modulus.toByteArray();
				guard2 = "";
				rsaState = 15;
			}
			int state;
			if (rsaState != 0) {
				info.privateExponent = toUnsignedBytes(rsa.privateExponent);
				guard2 = "";
				state = 0;
			} else {
				state = rsaState + 7;
			}
			int state2;
			if (Integer.parseInt(guard2) != 0) {
				state2 = state + 15;
				guard1 = guard2;
			} else {
				info.primeP = toUnsignedBytes(rsa.primeP);
				state2 = state + 8;
			}
			int state3;
			if (state2 != 0) {
				info.primeQ = toUnsignedBytes(rsa.primeQ);
				state3 = 0;
			} else {
				state3 = state2 + 7;
				guard = guard1;
			}
			if (Integer.parseInt(guard) != 0) {
				state3 += 6;
			} else {
				info.primeExponentP = toUnsignedBytes(rsa.primeExponentP);
				state3 += 13;
			}
			if (state3 != 0) {
				info.primeExponentQ = toUnsignedBytes(rsa.primeExponentQ);
			}
			info.crtCoefficient = toUnsignedBytes(rsa.crtCoefficient);
			// The publicExponent field, holding the derived inverse, is exported only when
			// includePrivate is set.
			if (includePrivate) {
				info.publicExponent = toUnsignedBytes(rsa.publicExponent);
			}
			return info;
		}
		if (spec instanceof DsaEngine) {
			DsaEngine engine = (DsaEngine) spec;
			// primeQ null means no DSA parameters yet. The q size follows keySize: 160 bits for
			// 512 to 2047, 256 bits for 2048 to 4096, and 0 for sizes outside that range or not a
			// multiple of 64.
			if (engine.primeQ == null) {
				Random random;
				if (Integer.parseInt("") != 0) {
					random = null;
				} else {
					random = new SecureRandom();
				}
				int keySize = engine.keySize;
				int qBits;
				if (keySize >= 512 && keySize <= 4096 && keySize % 64 == 0) {
					if (keySize < 2048) {
						qBits = 160;
					} else {
						qBits = 256;
					}
				} else {
					qBits = 0;
				}
				// Bounds are powers of t = DsaEngine.twoPow160: q lies in [t^(qBits-1), t^qBits -
				// 1] and p in [t^(keySize-1), t^keySize - 1].
				BigInteger base = DsaEngine.twoPow160;
				int skip = Integer.parseInt("");
				String guard1 = "";
				String guard2;
				if (skip != 0) {
					guard2 = "";
				} else {
					base = base.pow(qBits - 1);
					guard2 = "";
					dsaStep = 8;
				}
				int exponent;
				int state;
				BigInteger qLow;
				if (dsaStep != 0) {
					BigInteger two = DsaEngine.twoPow160;
					exponent = qBits;
					guard2 = "";
					state = 0;
					qLow = base;
					base = two;
				} else {
					state = dsaStep + 7;
					qLow = null;
					exponent = 1;
				}
				int state2;
				if (Integer.parseInt(guard2) != 0) {
					state2 = state + 14;
					guard1 = guard2;
				} else {
					base = base.pow(exponent).subtract(BigInteger.ONE);
					state2 = state + 6;
				}
				KeySizeSpec sized;
				int state3;
				BigInteger qHigh;
				if (state2 != 0) {
					BigInteger two = DsaEngine.twoPow160;
					sized = engine;
					guard1 = "";
					state3 = 0;
					qHigh = base;
					base = two;
				} else {
					state3 = state2 + 9;
					qHigh = null;
					sized = null;
				}
				int state4;
				int pExponent;
				if (Integer.parseInt(guard1) != 0) {
					state4 = state3 + 4;
					pExponent = 1;
				} else {
					pExponent = sized.keySize - 1;
					state4 = state3 + 14;
				}
				BigInteger pLow;
				if (state4 != 0) {
					pLow = base.pow(pExponent);
					base = DsaEngine.twoPow160;
				} else {
					pLow = null;
				}
				BigInteger pHigh = base.pow(engine.keySize).subtract(BigInteger.ONE);
				BigInteger one;
				BigInteger candidate;
				// find q in [qLow, qHigh] and p = 1 (mod q) in [pLow, pHigh]
				do {
					BigInteger zero = BigInteger.ZERO;
					one = BigInteger.ONE;
					candidate = generatePrime(qLow, qHigh, zero, one, random);
					if (Integer.parseInt("") == 0) {
						// engine.modulus holds q and engine.primeP holds p. p is searched with
						// residue 1 and modulus q, and a null p repeats the whole q-then-p search.
						engine.modulus = candidate;
						candidate = generatePrime(pLow, pHigh, one, candidate, random);
					}
					engine.primeP = candidate;
				} while (candidate == null);
				BigInteger generator = DsaEngine.twoPow160;
				BigInteger prime;
				if (Integer.parseInt("") != 0) {
					prime = null;
					one = null;
				} else {
					prime = engine.primeP;
				}
				// cofactor is (p-1)/q. Starting from twoPow160 and adding one each round,
				// h^cofactor mod p is stored in engine.primeQ as the generator; the search stops
				// once that exceeds 1 or h reaches p-1.
				BigInteger cofactor = prime.subtract(one).divide(engine.modulus);
				while (true) {
					BigInteger primeP = engine.primeP;
					BigInteger unit = BigInteger.ONE;
					if (generator.compareTo(primeP.subtract(unit)) >= 0
							|| (engine.primeQ = generator.modPow(cofactor, engine.primeP)).compareTo(unit) > 0) {
						break;
					}
					generator = generator.add(unit);
				}
				// The private value, kept in engine.coefficient, is redrawn until it lies strictly
				// between 0 and q; engine.dmp1 then receives g^x mod p.
				engine.coefficient = new BigInteger(qBits, random);
				while (engine.coefficient.compareTo(BigInteger.ZERO) <= 0
						|| engine.coefficient.compareTo(engine.modulus) >= 0) {
					engine.coefficient = new BigInteger(qBits, random);
				}
				BigInteger g;
				BigInteger x;
				if (Integer.parseInt("") != 0) {
					g = null;
					x = null;
				} else {
					g = engine.primeQ;
					x = engine.coefficient;
				}
				engine.dmp1 = g.modPow(x, engine.primeP);
			}
			DsaKeyParams params = new DsaKeyParams();
			if (Integer.parseInt("") != 0) {
				dsaState = 11;
				params = null;
			} else {
				// Export mapping: p comes from primeP, q from modulus, g from primeQ, y from dmp1
				// when set, and x from coefficient only with includePrivate.
				params.p = toUnsignedBytes(engine.primeP);
			}
			if (dsaState != 0) {
				params.q = toUnsignedBytes(engine.modulus);
			}
			params.g = toUnsignedBytes(engine.primeQ);
			BigInteger publicValue = engine.dmp1;
			if (publicValue != null) {
				params.y = toUnsignedBytes(publicValue);
			}
			if (includePrivate) {
				params.x = toUnsignedBytes(engine.coefficient);
			}
			return params;
		}
		if (spec instanceof KeyParams) {
			KeyParams keyParams = (KeyParams) spec;
			// secondPrime null means no discrete-log key yet. prime is a keySize-bit probable
			// prime and order a (keySize-1)-bit one. secondPrime is redrawn from keySize/2 random
			// bits until neither secondPrime^e mod prime, for a random two-bit e, nor
			// secondPrime^order mod prime has low 32 bits equal to 1.
			if (keyParams.secondPrime == null) {
				Random random = new SecureRandom();
				int size;
				if (Integer.parseInt("") != 0) {
					random = null;
					size = 1;
				} else {
					size = keyParams.keySize;
				}
				BigInteger order = new BigInteger(size - 1, 100, random);
				keyParams.prime = new BigInteger(keyParams.keySize, 100, random);
				BigInteger power;
				BigInteger square;
				do {
					power = new BigInteger(keyParams.keySize / 2, random);
					int skip = Integer.parseInt("");
					String guard1 = "";
					String guard2;
					int state;
					if (skip != 0) {
						state = 15;
						guard2 = "";
						power = null;
					} else {
						keyParams.secondPrime = power;
						guard2 = "";
						state = 7;
					}
					BigInteger smallExponent;
					if (state != 0) {
						smallExponent = new BigInteger(2, random);
						guard2 = "";
						state = 0;
					} else {
						state += 8;
						smallExponent = null;
					}
					if (Integer.parseInt(guard2) != 0) {
						state += 14;
						guard1 = guard2;
					} else {
						power = power.modPow(smallExponent, keyParams.prime);
						state += 5;
					}
					if (state != 0) {
						BigInteger candidate = keyParams.secondPrime;
						guard1 = "";
						square = power;
						power = candidate;
					} else {
						square = null;
					}
					if (Integer.parseInt(guard1) == 0) {
						power = power.modPow(order, keyParams.prime);
					}
				} while (square.intValue() == 1 || power.intValue() == 1);
				BigInteger secret;
				// The secret in coefficient is redrawn until it is below prime-1, and modulus then
				// receives secondPrime^secret mod prime.
				do {
					secret = new BigInteger(keyParams.keySize, random);
					if (Integer.parseInt("") != 0) {
						secret = null;
					} else {
						keyParams.coefficient = secret;
					}
				} while (secret.compareTo(keyParams.prime.subtract(BigInteger.ONE)) >= 0);
				BigInteger base;
				BigInteger exponent;
				if (Integer.parseInt("") != 0) {
					base = null;
					exponent = null;
				} else {
					base = keyParams.secondPrime;
					exponent = keyParams.coefficient;
				}
				keyParams.modulus = base.modPow(exponent, keyParams.prime);
			}
			// The returned pair carries secondPrime in first and the public value from modulus in
			// second.
			BytePair pair = new BytePair();
			int state;
			if (Integer.parseInt("") != 0) {
				pair = null;
				state = 12;
			} else {
				toUnsignedBytes(keyParams.prime);
				state = 10;
			}
			if (state != 0) {
				pair.first = toUnsignedBytes(keyParams.secondPrime);
			}
			pair.second = toUnsignedBytes(keyParams.modulus);
			if (includePrivate) {
				toUnsignedBytes(keyParams.coefficient);
			}
			return pair;
		}
		if (!(spec instanceof AsymmetricKeyEngine)) {
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 16));
		}
		return ((AsymmetricKeyEngine) spec).generateKeyPair(includePrivate);
	}

	/**
	 * Maps an algorithm name, compared without case, to a size in bits: 160, 256, 224, 384, 512 or
	 * 128 for a fixed set of names, and -1 for any other name.
	 */
	public static int getKeySizeByName(String algorithm) {
		if (Base64Codec.sameIgnoreCase(algorithm,
				ChallengeUtils.unscrambleText(181, ""))) {
			return 160;
		}

		if ((algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(2079, "")))
				|| (algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(
						136, "")))) {
			return 256;
		}

		if ((algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(142, "")))
				|| (algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(3,
						"")))) {
			return 224;
		}

		if ((algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(65, "")))
				|| (algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(6,
						"")))) {
			return 384;
		}

		if ((algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(9, "")))
				|| (algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(4,
						"")))) {
			return 512;
		}

		if (algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleText(-7, ""))) {
			return 128;
		}
		return -1;
	}

	// Searches [lower, upper] for a prime congruent to residue modulo modulus.
	public static BigInteger findPrimeInRange(BigInteger lower, BigInteger upper,
			BigInteger residue, BigInteger modulus) throws CheckedCryptoException {
		BigInteger gcd = residue.gcd(modulus);
		BigInteger two;
		if (Integer.parseInt("") != 0) {
			two = gcd;
			gcd = null;
		} else {
			two = BigInteger.valueOf(2L);
		}
		BigInteger one = BigInteger.ONE;
		// Any number congruent to residue modulo modulus is divisible by their gcd, so with a gcd
		// other than 1 the gcd is the only value considered, returned only when it lies in [lower,
		// upper].
		if (!gcd.equals(one)) {
			if (lower.compareTo(gcd) <= 0 && gcd.compareTo(upper) <= 0) {
				return gcd;
			}
			return null;
		}
		// An odd modulus is doubled and the residue adjusted for parity, so the remaining
		// candidates are odd: residue 1 with odd q recurses with residue 1 and modulus 2q, and
		// residue 0 with modulus 1 becomes residue 1 with modulus 2.
		if (modulus.testBit(0)) {
			return findPrimeInRange(lower, upper,
					one.subtract(residue).multiply(modulus).mod(two).add(residue),
					modulus.multiply(two));
		}
		// start is the least value not below lower with the required residue: lower 10, residue 1
		// and modulus 6 give (1-10) mod 6 = 3, so start is 13.
		BigInteger start = residue.subtract(lower);
		if (Integer.parseInt("") == 0) {
			start = start.mod(modulus).add(lower);
		}
		if (start.compareTo(upper) == 1) {
			return null;
		}
		// Candidates come from PrimeSieve over [start, upper] for modulus; the first to pass
		// isProbablePrime(20) is returned, and null when none does.
		PrimeSieve sieve = new PrimeSieve(start, upper, modulus);
		for (BigInteger candidate = sieve.nextCandidate(); candidate != null; candidate = sieve.nextCandidate()) {
			if (candidate.isProbablePrime(20)) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * When CommandProcessor.verbose is set the generator comes from a fixed provider, otherwise
	 * from the default provider lookup; a null name selects a fixed default algorithm in each
	 * case. Any failure is rethrown as CryptoException carrying only the message.
	 */
	public static SecureRandom getSecureRandom(String name) {
		try {
			String algorithm;
			if (CommandProcessor.verbose) {
				algorithm = name == null ? ChallengeUtils.unscrambleWithKey("", -51)
						: name;
				return SecureRandom.getInstance(algorithm,
						ChallengeUtils.unscrambleWithKey("", 170));
			}

			algorithm = name == null ? ChallengeUtils.unscrambleWithKey("", 1715)
					: name;
			return SecureRandom.getInstance(algorithm);
		} catch (Exception e) {
			throw new CryptoException(e.getMessage());
		}
	}

	public static BigInteger generatePrime(BigInteger lower, BigInteger upper,
			BigInteger residue, BigInteger modulus, Random random)
			throws CheckedCryptoException {
		// Looks for a prime near a random point instead of scanning from lower. Each attempt draws
		// an offset in [0, upper-lower] by rejection sampling and searches from lower+offset to
		// lower+offset + modulus*bitLength(upper), capped at upper; an upper of 1024 bits with
		// modulus q gives a window 1024*q wide.
		int attempts = 0;
		BigInteger prime;
		do {
			attempts++;
			BigInteger start = null;
			// On the sixteenth attempt an exhaustive search from lower runs; if it finds nothing
			// the method returns null, which generateKey's DSA loop answers by retrying.
			if (attempts == 16) {
				BigInteger first = findPrimeInRange(lower, upper, residue, modulus);
				if (first == null) {
					return null;
				}
				if (findPrimeInRange(first, upper, residue, modulus) == null) {
					return first;
				}
			}
			BigInteger range = upper.subtract(lower);
			BigInteger offset;
			do {
				offset = new BigInteger(range.bitLength(), random);
			} while (offset.compareTo(range) > 0);
			BigInteger end = offset.add(lower);
			if (Integer.parseInt("") == 0) {
				BigInteger widened = end.add(modulus.multiply(BigInteger.valueOf(upper.bitLength())));
				start = end;
				end = widened;
			}
			if (end.compareTo(upper) > 0) {
				end = upper;
			}
			prime = findPrimeInRange(start, end, residue, modulus);
		} while (prime == null);
		return prime;
	}

	/**
	 * Every engine and helper in this class comes from this lookup on Backend.instance; callers
	 * cast the result to the class they expect.
	 */
	public static KeySizeSpec getAlgorithmParams(String name) throws CheckedCryptoException {
		return Backend.instance.openReader(name);
	}

	public static void setKeyOffset(CipherParameters params, int blockBits) {
		params.setBlockBits(blockBits);
	}

	public static void updateDigest(CipherParameters params, byte[] bytes) {
		if (params instanceof CipherParameters) {
			((CipherParameters) params).setNonce(bytes);
		} else {
			params.setNonce(bytes);
		}
	}

	public static void updateSigner(KeyedBufferedCipher cipher, byte[] iv) {
		cipher.setIv(iv);
	}

	/**
	 * A size outside every allowed range throws from throwKeySizeError, whose message lists the
	 * step and overall bounds; the field is written only after the check passes.
	 */
	public static void setKeySize(KeySizeSpec spec, int keySize) {
		if (!isValidKeySize(spec.keySizes, keySize)) {
			throwKeySizeError(spec.keySizes);
			throw null;
		}
		spec.keySize = keySize;
	}

	// Pads the RSA key components to the lengths implied by the modulus size.
	public static void alignKeyFields(BlockInfo key) {
		byte[] modulus = key.modulus;
		// With no modulus set, nothing is padded.
		if (modulus == null) {
			return;
		}
		String guard3 = "";
		int skip = Integer.parseInt("");
		byte[] current = null;
		int bits = 1;
		String guard2 = "";
		String guard1;
		byte[] source;
		int length;
		int state;
		if (skip != 0) {
			guard1 = "";
			source = null;
			length = 1;
			state = 8;
		} else {
			length = modulus.length;
			source = key.modulus;
			state = 14;
			guard1 = "";
		}
		int remainder;
		if (state != 0) {
			remainder = source.length % 8;
			guard1 = "";
		} else {
			remainder = 1;
		}
		if (Integer.parseInt(guard1) == 0) {
			length -= remainder;
			current = key.modulus;
		}
		int tail = current.length % 8;
		int stepBase = 0;
		// The modulus byte length is rounded to the nearest multiple of 8, a remainder of 4 or
		// more rounding up: 257 bytes with a sign byte give 256, 255 give 256, and 260 give 264.
		int rounded = length + (tail < 4 ? 0 : 8);
		String guard4;
		int step;
		if (Integer.parseInt("") != 0) {
			guard4 = "";
			step = 5;
		} else {
			bits = rounded * 8;
			// Modulus and publicExponent are padded or trimmed to the full size and the five prime
			// and CRT fields to half of it: a 2048-bit key gives 256 and 128 bytes. Null fields
			// stay null through padBytes.
			key.modulus = padBytes(bits / 8, key.modulus);
			step = 6;
			guard4 = "";
		}
		if (step != 0) {
			key.publicExponent = padBytes(bits / 8, key.publicExponent);
			guard4 = "";
			step = 0;
		} else {
			step += 9;
		}
		if (Integer.parseInt(guard4) != 0) {
			step += 4;
			guard2 = guard4;
		} else {
			key.primeP = padBytes(bits / 16, key.primeP);
			step += 7;
		}
		if (step != 0) {
			key.primeQ = padBytes(bits / 16, key.primeQ);
		} else {
			stepBase = step + 8;
			guard3 = guard2;
		}
		int step2;
		if (Integer.parseInt(guard3) != 0) {
			step2 = stepBase + 4;
		} else {
			key.primeExponentQ = padBytes(bits / 16, key.primeExponentQ);
			step2 = stepBase + 5;
		}
		if (step2 != 0) {
			key.crtCoefficient = padBytes(bits / 16, key.crtCoefficient);
		}
		key.primeExponentP = padBytes(bits / 16, key.primeExponentP);
	}

	public static void readFully(ByteSink sink, byte[] target) {
		readFullyRange(sink, target, 0, target.length);
	}

	public static void readFullyRange(ByteSink sink, byte[] target, int offset, int count) {
		int length = target.length;
		String guard2 = "";
		int state;
		String guard1;
		if (Integer.parseInt("") != 0) {
			state = 13;
			guard1 = "";
		} else {
			// count is clipped to the room after offset: target length 10, offset 6 and count 8
			// copy 4 bytes.
			count = Math.min(count, length - offset);
			state = 15;
			guard1 = "";
		}
		byte[] filled = null;
		byte[] buffer;
		if (state != 0) {
			buffer = new byte[count];
		} else {
			count = 1;
			guard2 = guard1;
			buffer = null;
		}
		if (Integer.parseInt(guard2) == 0) {
			// The sink fills a separate buffer through write, which is then copied into target at
			// offset.
			sink.write(buffer);
			filled = buffer;
		}
		System.arraycopy(filled, 0, target, offset, count);
	}

	// Pads the DSA key components to the lengths implied by the size of p.
	public static void alignPrivateKey(DsaKeyParams key) {
		byte[] p = key.p;
		String guard3 = "";
		int skip = Integer.parseInt("");
		int bits = 1;
		String guard2 = "";
		String guard1;
		int rounded;
		int state;
		if (skip != 0) {
			guard1 = "";
			rounded = 1;
			state = 7;
		} else {
			// The bit size of p is rounded to a multiple of 64 after adding 8 bits, which absorbs
			// a sign byte: 129 bytes give (1032+8)/64*64 = 1024, and 128 bytes also give 1024. p
			// must be set, since its length is read.
			rounded = p.length * 8;
			state = 6;
			guard1 = "";
		}
		int block = 0;
		if (state != 0) {
			rounded += 8;
			guard1 = "";
			state = 0;
			block = 64;
		} else {
			state += 14;
		}
		if (Integer.parseInt(guard1) != 0) {
			state += 7;
			guard2 = guard1;
		} else {
			rounded = rounded / block * 64;
			state += 3;
		}
		if (state != 0) {
			// y, g and p are padded or trimmed to that size in bytes.
			key.y = padBytes(rounded / 8, key.y);
			bits = rounded;
		} else {
			guard3 = guard2;
		}
		if (Integer.parseInt(guard3) == 0) {
			key.g = padBytes(bits / 8, key.g);
		}
		key.p = padBytes(bits / 8, key.p);
		int qBits;
		// q size follows the p size: 160 bits below 2048, 256 at 3072 and above, and between them
		// 256 when q is 31 to 33 bytes and 224 otherwise. q and x are padded to qBits/8 bytes, for
		// example 32 bytes for a 2048-bit p with a 32-byte q.
		if (bits < 2048) {
			qBits = 160;
		} else if (bits < 3072) {
			byte[] q = key.q;
			if (q.length > 33 || q.length < 31) {
				qBits = 224;
			} else {
				qBits = 256;
			}
		} else {
			qBits = 256;
		}
		int qLength = qBits / 8;
		key.q = padBytes(qLength, key.q);
		key.x = padBytes(qLength, key.x);
	}

	/**
	 * The random source is the ByteSink the backend returns for a fixed name; bytes land in
	 * [offset, offset+count), clipped to the array by readFullyRange.
	 */
	public static void fillRandomRange(byte[] bytes, int offset, int count) {
		String name = "";
		if (Integer.parseInt("") == 0) {
			name = ChallengeUtils.unscrambleWithKey("", 123);
		}
		ByteSink sink = null;
		try {
			sink = Backend.instance.readKey(name);
		} catch (CheckedCryptoException e) {
		}
		readFullyRange(sink, bytes, offset, count);
	}

	@SneakyThrows
	public static void throwKeySizeError(AeadSpec[] ranges) {
		// Always throws. min and max are taken over all ranges, and step from the first range with
		// a nonzero step: ranges 128..256 step 64 and 512..1024 step 128 give step 64, min 128 and
		// max 1024.
		int step = 0;
		int min = 0;
		int max = 0;
		for (int index = 0; index < ranges.length; index++) {
			AeadSpec range = ranges[index];
			if (min == 0 || range.minSize < min) {
				min = range.minSize;
			}
			if (max == 0 || range.maxSize > max) {
				max = range.maxSize;
			}
			if (step == 0) {
				step = range.step;
			}
		}
		throw new CheckedCryptoException(ChallengeUtils.unscrambleText(171, "") + step
				+ ChallengeUtils.unscrambleText(110, "") + min
				+ ChallengeUtils.unscrambleText(5, "") + max + "");
	}

	/**
	 * Verifies with non-PSS padding; see verifyMessage.
	 */
	public static boolean verifySignature(Object key, byte[] signature, byte[] data, String algorithm) {
		return verifyMessage(key, signature, data, algorithm, false);
	}

	/**
	 * Verifies a signature over the whole message and returns false on CheckedCryptoException
	 * instead of throwing. Off the native backend, an EC key whose isType3Or4 holds with no
	 * algorithm is checked directly, EdDSA on the raw message or ECDSA on its SHA-1 digest; other
	 * keys have data hashed with the named digest and go to verifyData with checkDigestInfo on.
	 * Natively a helper named by key class is initialised, fed all of data, and checks the
	 * signature after one leading zero byte is stripped.
	 */
	public static boolean verifyMessage(Object key, byte[] signature, byte[] data,
			String algorithm, boolean usePss) {
		AsymmetricKeyHelper helper;
		try {
			boolean isNative = Backend.isNative();
			AsymmetricKeyEngine signer = null;
			String name = null;
			String guard = "";
			if (!isNative) {
				if (key instanceof EcKeyParams) {
					EcKeyParams exchange = (EcKeyParams) key;
					if (exchange.isType3Or4() && Base64Codec.isEmpty(algorithm)) {
						int state;
						String signerName;
						String pending;
						if (Integer.parseInt("") != 0) {
							state = 11;
							signerName = null;
							pending = "";
						} else {
							signerName = ChallengeUtils.unscrambleText(34, "");
							pending = "";
							state = 7;
						}
						AsymmetricKeyEngine created;
						if (state != 0) {
							created = (AsymmetricKeyEngine) getAlgorithmParams(signerName);
						} else {
							guard = pending;
							created = null;
						}
						if (Integer.parseInt(guard) == 0) {
							created.signOnly = false;
							signer = created;
						}
						signer.importKey(exchange);
						return signer.key.isType3Or4() ? signer.verifyEdDsa(data, signature)
								: signer.verify(new SHA1Digest().digest(data), signature);
					}
				}
				return verifyData(key, signature, lookupKeySpec(algorithm).digest(data), algorithm,
						usePss, algorithm, -1, true);
			}
			if (Integer.parseInt("") == 0) {
				name = ChallengeUtils.unscrambleText(6, "");
			}
			if (key instanceof DsaKeyParams) {
				name = ChallengeUtils.unscrambleText(135, "");
			} else if (key instanceof EcKeyParams) {
				name = ChallengeUtils.unscrambleText(1681, "");
			}
			helper = (AsymmetricKeyHelper) getAlgorithmParams(name);
			helper.setKeyObject(key);
		} catch (CheckedCryptoException e) {
			return false;
		}
		// Any exception from the helper is rewrapped as CheckedCryptoException so the outer catch
		// turns it into false; the first block catches only CheckedCryptoException.
		try {
			try {
				helper.initSignature(algorithm, false, usePss, -1);
				if (Integer.parseInt("") == 0) {
					helper.updateSignature(data, 0, data.length);
				}
				return helper.verifySignature(stripLeadingZero(signature));
			} catch (Exception e) {
				throw new CheckedCryptoException(e.getMessage());
			}
		} catch (CheckedCryptoException e) {
			return false;
		}
	}

	/**
	 * Checks a signature over a precomputed hash, turning any CheckedCryptoException into false.
	 * Natively a helper chosen by key class verifies it. Otherwise BlockInfo keys use PSS with
	 * paddingDigest and saltLength, or PKCS#1 v1.5 with the digest prefix and checkDigestInfo; EC
	 * keys use an ECDSA engine; and every remaining key is cast to DsaKeyParams for a DSA engine.
	 */
	public static boolean verifyData(Object key, byte[] signature, byte[] hash,
			String algorithm, boolean usePss, String paddingDigest, int saltLength,
			boolean checkDigestInfo) {
		try {
			boolean isNative = Backend.isNative();
			String guard = "";
			AsymmetricKeyEngine signer = null;
			DsaEngine engine = null;
			String name = null;
			if (isNative) {
				if (Integer.parseInt("") == 0) {
					name = ChallengeUtils.unscrambleText(37, "");
				}
				if (key instanceof BlockInfo) {
					name = ChallengeUtils.unscrambleText(2021, "");
				} else if (key instanceof EcKeyParams) {
					name = ChallengeUtils.unscrambleText(117, "");
				}
				AsymmetricKeyHelper helper = (AsymmetricKeyHelper) getAlgorithmParams(name);
				helper.setKeyObject(key);
				return helper.verifyMessage(hash, algorithm, signature, false);
			}
			boolean isRsa = key instanceof BlockInfo;
			String pending = "";
			if (isRsa) {
				int state;
				String rsaPending;
				String rsaName;
				if (Integer.parseInt("") != 0) {
					state = 9;
					rsaPending = "";
					rsaName = null;
				} else {
					rsaName = ChallengeUtils.unscrambleText(4, "");
					state = 12;
					rsaPending = "";
				}
				KeySizeSpec spec;
				if (state != 0) {
					spec = getAlgorithmParams(rsaName);
				} else {
					spec = null;
					guard = rsaPending;
				}
				StreamCipherEngine rsa;
				if (Integer.parseInt(guard) != 0) {
					rsa = null;
				} else {
					rsa = (StreamCipherEngine) spec;
				}
				rsa.initKey((BlockInfo) key);
				return usePss ? rsa.verifyPss(hash, algorithm, paddingDigest, signature, saltLength)
						: rsa.verifyPkcs1(hash, StreamCipherEngine.digestPrefix(algorithm), signature, checkDigestInfo);
			}
			if (key instanceof EcKeyParams) {
				int state;
				String signerName;
				if (Integer.parseInt("") != 0) {
					state = 7;
					pending = "";
					signerName = null;
				} else {
					signerName = ChallengeUtils.unscrambleText(130, "");
					state = 13;
				}
				KeySizeSpec spec;
				if (state != 0) {
					spec = getAlgorithmParams(signerName);
				} else {
					spec = null;
					guard = pending;
				}
				if (Integer.parseInt(guard) == 0) {
					signer = (AsymmetricKeyEngine) spec;
				}
				signer.importKey((EcKeyParams) key);
				return signer.verify(hash, signature);
			}
			int state;
			String dsaPending;
			String dsaName;
			if (Integer.parseInt("") != 0) {
				state = 6;
				dsaPending = "";
				dsaName = null;
			} else {
				dsaName = ChallengeUtils.unscrambleText(559, "");
				state = 14;
				dsaPending = "";
			}
			KeySizeSpec spec;
			if (state != 0) {
				spec = getAlgorithmParams(dsaName);
			} else {
				spec = null;
				guard = dsaPending;
			}
			if (Integer.parseInt(guard) == 0) {
				engine = (DsaEngine) spec;
			}
			engine.init((DsaKeyParams) key);
			return engine.verifySignature(hash, algorithm, signature);
		} catch (CheckedCryptoException e) {
			return false;
		}
	}

	// Reads a DER SEQUENCE of two INTEGERs into the pair.
	public static boolean parseDerKeys(byte[] der, KeyIvPair pair) {
		int length;
		if (der == null) {
			length = 0;
		} else {
			length = der.length;
		}
		// Six bytes is the shortest input that can hold a SEQUENCE header and two empty INTEGER
		// headers, 30 04 02 00 02 00.
		if (length < 6) {
			return false;
		}
		if (der[0] != 48) {
			return false;
		}
		byte lengthByte = der[1];
		int sequenceLength;
		if (Integer.parseInt("") != 0) {
			sequenceLength = 1;
		} else {
			sequenceLength = lengthByte & 0xFF;
		}
		int state = 8;
		int pos;
		// In the long form the low seven bits count the length bytes, at most four, read
		// big-endian: 30 81 86 gives sequenceLength 134, with content starting at offset 3.
		if ((sequenceLength & 0x80) > 0) {
			int lengthBytes = sequenceLength & ~0x80;
			if (lengthBytes > 4) {
				return false;
			}
			sequenceLength = 0;
			int read = 0;
			pos = 2;
			while (read < lengthBytes) {
				if (pos >= length) {
					return false;
				}
				int nextPos;
				byte value;
				if (Integer.parseInt("") != 0) {
					nextPos = pos;
					value = 8;
				} else {
					sequenceLength <<= 8;
					nextPos = pos + 1;
					value = der[pos];
				}
				sequenceLength |= value & 0xFF;
				read++;
				pos = nextPos;
			}
		} else {
			pos = 2;
		}
		// The declared content must fit in the array; bytes after it are allowed.
		if (sequenceLength + pos > length) {
			return false;
		}
		int firstLengthPos = pos + 1;
		if (der[pos] != 2) {
			return false;
		}
		// Each INTEGER length is read as a single byte from 0 to 255, with no long-form handling
		// inside the sequence. For 30 06 02 01 05 02 01 07, keyBytes becomes {05} and ivBytes
		// becomes {07}.
		int firstStart = firstLengthPos + 1;
		byte firstLengthByte = der[firstLengthPos];
		int firstLength;
		if (Integer.parseInt("") != 0) {
			firstLength = 1;
		} else {
			firstLength = firstLengthByte & 0xFF;
		}
		int next = firstStart + firstLength;
		if (next > length) {
			return false;
		}
		// keyBytes is stored before the second INTEGER is checked, so a false result can still
		// leave the pair's keyBytes replaced.
		pair.keyBytes = new byte[firstLength];
		if (Integer.parseInt("") == 0) {
			System.arraycopy(der, firstStart, pair.keyBytes, 0, firstLength);
			state = 10;
		}
		if (state == 0) {
			next = 1;
		}
		if (next >= length) {
			return false;
		}
		int secondLengthPos = next + 1;
		if (der[next] != 2) {
			return false;
		}
		int secondStart = secondLengthPos + 1;
		byte secondLengthByte = der[secondLengthPos];
		int secondLength;
		if (Integer.parseInt("") != 0) {
			secondLength = 1;
		} else {
			secondLength = secondLengthByte & 0xFF;
		}
		if (secondStart + secondLength > length) {
			return false;
		}
		System.arraycopy(der, secondStart, pair.ivBytes = new byte[secondLength], 0, secondLength);
		return true;
	}

	/**
	 * True when any range holds keySize on its step grid counted from minSize: for 128..256 step
	 * 64, 192 passes and 200 fails. An empty array yields false.
	 */
	public static boolean isValidKeySize(AeadSpec[] ranges, int keySize) {
		for (int index = 0; index < ranges.length; index++) {
			AeadSpec range = ranges[index];
			int min = range.minSize;
			if (keySize >= min && keySize <= range.maxSize
					&& (Integer.parseInt("") != 0 ? keySize : keySize - min) % range.step == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * String counterpart of deriveKeyBytes: the native path hands the characters straight to
	 * PBKDF2, and the other path encodes them with Base64Codec.getBytesCharset for deriveKeyPbe.
	 */
	public static byte[] deriveKeyFromString(int iterations, String digestName,
			String password, byte[] salt, int keyLength)
			throws CheckedCryptoException {
		if (Backend.isNative()) {
			return pbkdf2Key(iterations, digestName, password.toCharArray(), salt, keyLength);
		}
		return deriveKeyPbe(iterations, digestName, Base64Codec.getBytesCharset(password),
				salt, keyLength);
	}

	/**
	 * Parameters arrive in deriveKeyBytes order under other names: outLength is the iteration
	 * count, algorithm the digest name, counterBlock the password, keyBlock the salt, and length
	 * the key length in bytes, stored in ctr.offset as bits, so 32 bytes give 256. The cipher
	 * opened for the digest name and these values go to CtrCipher.processStream, whose output is
	 * returned.
	 */
	public static byte[] deriveKeyPbe(int outLength, String algorithm,
			byte[] counterBlock, byte[] keyBlock, int length) {
		CtrCipher ctr = new CtrCipher();
		int state;
		String guard;
		if (Integer.parseInt("") != 0) {
			state = 15;
			guard = "";
			ctr = null;
		} else {
			ctr.algorithm = algorithm;
			guard = "";
			state = 11;
		}
		int readyState = 8;
		int step;
		if (state != 0) {
			ctr.offset = length * 8;
			step = 0;
			guard = "";
		} else {
			step = state + 11;
		}
		if (Integer.parseInt(guard) != 0) {
			step += 11;
		} else {
			ctr.counterBlock = counterBlock;
			step += 10;
		}
		if (step != 0) {
			ctr.outLength = outLength;
		}
		ctr.keyBlock = keyBlock;
		CtrCipher source;
		KeyedBufferedCipher cipher;
		if (Integer.parseInt("") != 0) {
			source = null;
			cipher = null;
		} else {
			cipher = lookupCipher(ctr.algorithm);
			readyState = 14;
			source = ctr;
		}
		byte[] keyBytes;
		byte[] counterBytes;
		if (readyState != 0) {
			counterBytes = source.counterBlock;
			keyBytes = ctr.keyBlock;
		} else {
			counterBytes = null;
			keyBytes = null;
		}
		return ctr.processStream(cipher, counterBytes, keyBytes, ctr.outLength, ctr.offset);
	}

	/**
	 * Builds the factory name by appending digestName to a fixed prefix and takes the factory from
	 * a fixed provider. PBEKeySpec wants the length in bits, so keyLength 32 asks for 256 bits.
	 * Any failure, including an unknown digest, surfaces as CheckedCryptoException with the
	 * original message.
	 */
	public static byte[] pbkdf2Key(int iterations, String digestName,
			char[] password, byte[] salt, int keyLength)
			throws CheckedCryptoException {
		try {
			String guard2 = "";
			StringBuilder builder = new StringBuilder();
			int skip = Integer.parseInt("");
			String guard1 = "";
			int index;
			String guard;
			int state;
			if (skip != 0) {
				state = 14;
				index = 1;
				guard = "";
			} else {
				index = 1281;
				guard = "";
				state = 8;
			}
			int factor = 0;
			PBEKeySpec spec = null;
			String prefix;
			if (state != 0) {
				prefix = ChallengeUtils.unscrambleText(index, "");
				guard = "";
				state = 0;
			} else {
				state += 7;
				prefix = null;
			}
			if (Integer.parseInt(guard) != 0) {
				state += 5;
			} else {
				builder.append(prefix);
				builder.append(digestName);
				state += 7;
				guard = "";
			}
			String algorithm;
			int multiplier;
			if (state != 0) {
				algorithm = builder.toString();
				multiplier = 59;
				guard = "";
				state = 0;
				factor = 9;
			} else {
				state += 4;
				multiplier = 0;
				algorithm = null;
			}
			String provider;
			if (Integer.parseInt(guard) != 0) {
				state += 8;
				guard1 = guard;
				provider = null;
			} else {
				provider = ChallengeUtils.unscrambleText(factor * multiplier, "");
				state += 4;
			}
			SecretKeyFactory factory;
			if (state != 0) {
				factory = SecretKeyFactory.getInstance(algorithm, provider);
			} else {
				guard2 = guard1;
				factory = null;
			}
			return factory.generateSecret(Integer.parseInt(guard2) == 0
					? new PBEKeySpec(password, salt, iterations, keyLength * 8) : spec).getEncoded();
		} catch (Exception e) {
			throw new CheckedCryptoException(e.getMessage());
		}
	}

	/** The cipher entry of that name in the current backend. */
	public static CipherParameters createCipher(String name) throws CheckedCryptoException {
		return Backend.instance.openCipher(name);
	}

	/** The digest of that JCE name; it becomes an HMAC once given a key. */
	public static crypto.HashFunction getHash(String name) {
		return new crypto.HashFunction(name);
	}
}
