/*
 * Loads certificates and keys from text or file input into an in-memory store and answers lookups
 * over them. storeKey is the entry point: depending on the store type it reads a file, scans the
 * text with a pattern for encoded blocks, or parses markup or envelope forms. It fills entries
 * with EntryRecord certificates and currentEntry with a parsed key, and generates a self-signed
 * certificate when a private key arrives without one. Lookups such as findEntry, signData,
 * getPublicKey and getCertificateChains search entries by thumbprint, issuer and serial, alias or
 * raw bytes, and some fall back to currentEntry. findEntry stores the chosen encoding in
 * certBytes, which getLatestCertificate reads, so it must run first.
 */
package app.codec;

import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.BufferedCipher;
import security.ByteUtils;
import java.math.BigInteger;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import text.TextBuilder;
import util.ChallengeUtils;

public class CertKeyStore extends CommandProcessor implements KeyStoreProvider
{
	/**
	 * EntryRecord objects, appended by storeKey and collectNodes in load order and searched in
	 * that order by every lookup.
	 */
	public Vector entries;
	/**
	 * Passed to MessageCodec.buildKey for each key built; the constructor sets it to an empty
	 * string.
	 */
	public String password;
	/**
	 * Set at the end of findEntry and read by getLatestCertificate; it stays empty until findEntry
	 * has run.
	 */
	public byte[] certBytes;
	/**
	 * The key parsed most recently by storeKey; each later key in the same input overwrites it,
	 * and several lookups prefer it over the certificates.
	 */
	public ParsedValue currentEntry = null;
	/**
	 * Set only when findEntry returns a certificate, to that certificate's subject text.
	 */
	public String currentAlias;
	public int storeType;
	public String providerName;
	/**
	 * When non-empty, findEntry describes this key instead of any matched certificate; storeKey
	 * sets it for some store types.
	 */
	public byte[] encodedKey;
	/**
	 * Replaced by the attributes of a parsed envelope in storeKey.
	 */
	public Hashtable attributes;
	/**
	 * Holds Base64Codec.copyBytes of the data given to storeKey, taken before any file read.
	 */
	public byte[] rawData;

	public CertKeyStore()
	{
		super(new Object());

		currentEntry = null;
		password = "";
		entries = new Vector();
		currentAlias = "";
		storeType = 0;

		providerName = "";
		// Empty arrays rather than null, so the length checks in findEntry and
		// getLatestCertificate read them as having no key and no certificate.
		encodedKey = Constants2.emptyBytes;
		certBytes = Constants2.emptyBytes;
		attributes = new Hashtable();
	} // ctor

	/**
	 * Feeds all the bytes to a new decoder; every certificate record in the store is built through
	 * this call.
	 */
	public static TaggedStreamDecoder readCertificate(byte[] encoded)
	{
		TaggedStreamDecoder wrapper = new TaggedStreamDecoder();
		wrapper.decodeAll(encoded);
		return wrapper;
	} // readCertificate()

	/**
	 * Picks a parser from entryAlgorithm and the encrypted flag, fills a CertParams, and builds
	 * the key with the password. Headers are read as "name: value" lines, and a backslash before a
	 * line break joins the next line onto the value. One header name is split into a name and a
	 * byte value, which only the encrypted fallback branch passes to MessageCodec.transform.
	 * entryAlgorithm must not be null, because it is compared without a check.
	 */
	public static ParsedValue parseEntry(byte[] encoded, String providerName, String entryHeaders, String entryAlias, String entryAlgorithm, String password)
	{
		ParsedValue parsed;

		String headerName = null;
		byte[] headerValue = null;
		String k = null, v = null;
		boolean encrypted = false;

		// A null alias leaves encrypted false; the alias comparison ignores case.
		if ((entryAlias != null) && (entryAlias.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 5))))
		{
			encrypted = true;
		}

		CertParams params = new CertParams();
		if ((entryHeaders != null) && (entryHeaders.length() > 0))
		{
			// Cursor into the header text, shared by every scanning loop below; each pass of the
			// outer loop consumes one header line.
			int dataPos = 0;

			String header = entryHeaders;
			do
			{
				// Stops when no colon follows the cursor, and also when the only colon is at index
				// 0.
				int s = header.indexOf(':', dataPos);
				if (s <= 0)
				{
					break;
				}
				k = "";
				// Every line must contain a colon and end with a line feed; otherwise these loops
				// run past the end of the text and charAt throws StringIndexOutOfBoundsException.
				while (header.charAt(dataPos) != ':')
				{
					k += header.charAt(dataPos);
					dataPos ++;
				}
				while ((header.charAt(dataPos) == ':') || (header.charAt(dataPos) == ' '))
				{
					dataPos ++;
				}
				v = "";
				while ((header.charAt(dataPos) != 0x0d) && (header.charAt(dataPos) != 0x0a))
				{
					// A backslash followed by CR or LF skips through the line feed, so the value
					// continues with the first character of the next line; any other backslash is
					// kept as text.
					if (header.charAt(dataPos) == '\\')
					{
						if (header.length() > dataPos + 1)
						{
							if ((header.charAt(dataPos + 1) == 0x0a) || (header.charAt(dataPos + 1) == 0x0d))
							{
								// line continuation: skip past the end of the line
								char c;
								do
								{
									c = header.charAt(dataPos);
									dataPos ++;
								} while (c != 0x0a);
							}
						}
					}
					v += header.charAt(dataPos);
					dataPos ++;
				}
				// Advances to the next line feed, and the step below moves past it, so the next
				// pass starts on the following line.
				while ((header.charAt(dataPos) == ' ') || (header.charAt(dataPos) == 0x0d) || (header.charAt(dataPos) != 0x0a))
				{
					dataPos ++;
				}
				dataPos ++;

				k = k.trim();
				v = v.trim();

				// If several lines carry this header, only the last one's name and value are kept.
				if (k.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", -97)))
				{
					// The value is split in two: the first part becomes headerName, and the second
					// is turned into bytes and passed through Base64Codec.applyMode with mode 8.
					String[] comps = Base64Codec.split(v, "", true);

					headerName = comps[0];
					headerValue = comps[1].getBytes();
					headerValue = Base64Codec.applyMode(8, headerValue);
				}
			} while (header.indexOf(':', dataPos) > 0);
		}
		// These two labels parse the raw bytes directly, without the decoding or header handling
		// used in the other branches.
		if (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 413)))
		{
			MessageCodec.parseEncodedKey(params, encoded, providerName);
			parsed = MessageCodec.buildKey(params, password);
		}
		else if (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 5)))
		{
			MessageCodec.parseKeyBlob(params, encoded);
			parsed = MessageCodec.buildKey(params, password);
		}
		else
		{
			if (encrypted)
			{
				// Encrypted input is decoded once here, and every inner branch works on the
				// decoded bytes.
				byte[] data = MessageCodec.decodeBytes(encoded);
				// decodeResponse is used only when no header value was seen and the algorithm is
				// one of two labels; variant is true for a third label.
				if ((headerName == null) && (headerValue == null) &&
					((entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 210))) ||
					 (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 20)))))
				{
					boolean variant = entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 29));
					MessageCodec.decodeResponse(params, data, false, variant, providerName);
					parsed = MessageCodec.buildKey(params, password);
				}
				else if (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 1375)))
				{
					// Uses a separate CertParams, so the params already prepared are not used by
					// this branch.
					CertParams recordParams = new CertParams();
					MessageCodec.parseRecord(recordParams, data, providerName);
					parsed = MessageCodec.buildKey(recordParams, password);
				}
				else
				{
					data = MessageCodec.transform(data, providerName, headerName, headerValue, false);
					// Maps the algorithm to a payload kind: three labels give 1, 2 and 3, and any
					// other label gives 0.
					int k1 = entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 1023)) ? 1 :
							 (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 91)) ? 2 :
							  (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 3)) ? 3 : 0));
					try
					{
						MessageCodec.setPayload(params, k1, data);
					}
					catch (CryptoException ce)
					{
						// The setPayload failure is replaced by a new exception with code 280, and
						// the original cause is not attached.
						throw new CryptoException(280, ChallengeUtils.unscrambleWithKey("", 5));
					}
					parsed = MessageCodec.buildKey(params, password);
				}
			}
			else
			{
				// Runs the raw bytes through Base64Codec.encryptBytes with a label chosen by the
				// algorithm; an unknown algorithm passes an empty string to parseKeyData.
				String keyData = entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 24)) ? Base64Codec.newString(Base64Codec.encryptBytes(encoded, ChallengeUtils.unscrambleWithKey("", 2255))) :
								 (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 5)) ? Base64Codec.newString(Base64Codec.encryptBytes(encoded, ChallengeUtils.unscrambleWithKey("", 1525))) :
								  (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 42)) ? Base64Codec.newString(Base64Codec.encryptBytes(encoded, ChallengeUtils.unscrambleWithKey("", -43))) :
								   (entryAlgorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 148)) ? Base64Codec.newString(Base64Codec.encryptBytes(encoded, ChallengeUtils.unscrambleWithKey("", 6))) : "")));
				MessageCodec.parseKeyData(params, keyData);
				parsed = MessageCodec.buildKey(params, password);
			}
		}
		// A null from buildKey in any branch becomes a CryptoException with code 271, so callers
		// never receive null.
		if (parsed == null)
		{
			throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("", 1375));
		}
		return parsed;
	} // parseEntry()

	/**
	 * Fills encIV and encKey from 48 derived bytes, and only for one outputHex label; any other
	 * label leaves both arrays untouched. When Constants2.verbose is set it throws before doing
	 * any work. For the handled label, encIV must be at most 48 bytes and encKey at most 16 bytes,
	 * because they are copied from offsets 0 and 32 of the 48-byte buffer.
	 */
	public static void deriveKey(String inputHex, String outputHex, byte[] mdInputHex, int iter, byte[] encIV, byte[] encKey)
			throws CheckedCryptoException
	{
		if (Constants2.verbose)
		{
			throw new CheckedCryptoException(ChallengeUtils.unscrambleText(2805, ""));
		}
		if (outputHex.equalsIgnoreCase(ChallengeUtils.unscrambleText(-51, "")))
		{
			final int outputLen = 48, hashLen = 32;
			byte[] out = new byte[outputLen];
			byte[] a1 = new byte[hashLen];
			byte[] tout = new byte[hashLen];

			int l = outputLen;
			// number of blocks; block bytes are interleaved in the output
			int n = (outputLen + hashLen - 1) / hashLen;
			int chunk = (l + n - 1) / n;
			int limit = outputLen;

			String ks = ChallengeUtils.unscrambleText(175, "");

			// r is reset before every use, so each getEncodedKey result covers only the bytes fed
			// since that reset.
			BufferedCipher r = ByteUtils.lookupKeySpec(ks);
			r.reset();
			byte[] secret = inputHex.getBytes();
			r.update(secret, 0, secret.length);
			// The base key is the digest of the input string's bytes and is reused for every
			// block.
			byte[] key = ByteUtils.getEncodedKey(r);

			// Salt followed by four spare bytes that receive the block counter on each pass.
			byte[] salted = new byte[mdInputHex.length + 4];
			System.arraycopy(mdInputHex, 0, salted, 0, mdInputHex.length);

			int i = 1;
			while (l > 0)
			{
				// block index as a big-endian counter after the salt
				salted[mdInputHex.length] = (byte)((i & 0xff000000) >> 24);
				salted[mdInputHex.length + 1] = (byte)((i & 0x00ff0000) >> 16);
				salted[mdInputHex.length + 2] = (byte)((i & 0x0000ff00) >> 8);
				salted[mdInputHex.length + 3] = (byte)(i & 0xff);

				r.reset();
				r.update(salted, 0, salted.length);
				byte[] mdInput = ByteUtils.getEncodedKey(r);

				// First round for this block: a1 and tout both start from ParamsD.apply over the
				// key and the digest of salt plus counter.
				ParamsD.apply(key, mdInput, a1);

				System.arraycopy(a1, 0, tout, 0, tout.length);

				// Each further round digests the previous tout, applies ParamsD again and XORs the
				// result into a1; an iter of 1 or less keeps only the first round.
				for (int cnt = 1; cnt < iter; cnt++)
				{
					r.reset();
					r.update(tout, 0, tout.length);
					mdInput = ByteUtils.getEncodedKey(r);

					ParamsD.apply(key, mdInput, tout);

					for (int ii = 0; ii < 32; ii++)
					{
						a1[ii] ^= tout[ii];
					}
				}
				// Worked trace: block 1 (i=1) writes a1[0..23] to out[0], out[2] … out[46], and
				// block 2 writes to out[1] … out[47]; l goes 48 → 24 → 0 and the loop ends.
				int tmp1 = (chunk > l) ? l : chunk;
				for (int ii = 0; ii < tmp1; ii++)
				{
					// With these constants the largest pos is 1 + 23*2 = 47, which is below limit
					// 48, so the cut-off branch is not taken.
					int pos = i - 1 + ii * n;
					if (pos >= limit)
					{
						chunk = ii;
						break;
					}
					out[pos] = a1[ii];
				}
				l -= chunk;
				i++;
				chunk = tmp1;
			}
			// encIV takes the interleaved bytes from offset 0 and encKey the bytes from offset 32;
			// the two ranges overlap when encIV is longer than 32 bytes.
			System.arraycopy(out, 0, encIV, 0, encIV.length);
			System.arraycopy(out, hashLen, encKey, 0, encKey.length);
		}
	} // deriveKey()

	/**
	 * Walks a parsed markup tree depth-first. A recognised node is handled and its children are
	 * not visited; every other node recurses into its children. Certificates are added to entries
	 * and keys built with the password are added to keys. A null root returns at once.
	 */
	public static void collectNodes(PathNode root, String password, Vector entries, Vector keys)
	{
		if (root == null)
		{
			return;
		}
		if (root.matchesName(ChallengeUtils.unscrambleText(5, "")))
		{
			PathNode rootCerts = root.findChild(ChallengeUtils.unscrambleText(6, ""));
			if (rootCerts != null)
			{
				EntryRecord entry = new EntryRecord();
				// The child's text is Base64-decoded and decoded as a certificate; its subject
				// becomes the alias.
				entry.cert = readCertificate(Base64Codec.decodeBase64String(rootCerts.getText()));
				entry.alias = CertKeyStore.extractAlias(entry.cert);
				entries.addElement(entry);
			}
		}
		else if (root.matchesName(ChallengeUtils.unscrambleText(163, "")))
		{
			CertParams keySpec2 = new CertParams();
			// Each recognised child fills one part of primaryParts from its Base64 text, and a
			// later child with the same name overwrites an earlier one.
			keySpec2.keyType = 1;
			for (int i = 0; i < root.childCount; i++)
			{
				PathNode child = root.childAt(i);
				if (child.matchesName(ChallengeUtils.unscrambleText(399, "")))
				{
					keySpec2.primaryParts.second = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(ChallengeUtils.unscrambleText(37, "")))
				{
					keySpec2.primaryParts.first = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(""))
				{
					keySpec2.primaryParts.eighth = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(""))
				{
					keySpec2.primaryParts.third = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(""))
				{
					keySpec2.primaryParts.fourth = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(ChallengeUtils.unscrambleText(3, "")))
				{
					keySpec2.primaryParts.seventh = Base64Codec.decodeBase64String(child.getText());
				}
			}
			// The key is appended even when some parts were absent; buildKey decides what a
			// partial specification yields.
			keys.addElement(MessageCodec.buildKey(keySpec2, password));
		}
		else if (root.matchesName(ChallengeUtils.unscrambleText(5, "")))
		{
			CertParams keySpec3 = new CertParams();
			// Same pattern as the branch above, but keyType 2 and the parts go into
			// secondaryParts.
			keySpec3.keyType = 2;
			for (int i = 0; i < root.childCount; i++)
			{
				PathNode child = root.childAt(i);
				if (child.matchesName(""))
				{
					keySpec3.secondaryParts.first = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(""))
				{
					keySpec3.secondaryParts.second = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(""))
				{
					keySpec3.secondaryParts.third = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(""))
				{
					keySpec3.secondaryParts.fourth = Base64Codec.decodeBase64String(child.getText());
				}
				else if (child.matchesName(""))
				{
					keySpec3.secondaryParts.fifth = Base64Codec.decodeBase64String(child.getText());
				}
			}
			keys.addElement(MessageCodec.buildKey(keySpec3, password));
		}
		else
		{
			for (int i = 0; i < root.childCount; i++)
			{
				PathNode child = root.childAt(i);
				CertKeyStore.collectNodes(child, password, entries, keys);
			}
		}
	} // collectNodes()

	/**
	 * Every alias in the store comes from this call: the parsed trailer-stage parameters of the
	 * certificate, the same text findEntry reports as the subject.
	 */
	public static String extractAlias(TaggedStreamDecoder cert)
	{
		String alias = MessageCodec.parseParameters(cert.primary.sequenceFilter.trailerStage.data);
		return alias;
	} // extractAlias()

	/**
	 * With a thumbprint, its length selects the digest, and the first entry whose lowercase digest
	 * equals it is chosen. Without one, issuer and serial both non-empty select an exact issuer
	 * and case-insensitive serial match, and the last match wins. Otherwise an alias or raw-bytes
	 * match is used. If encodedKey is set the result describes that key, otherwise the chosen
	 * certificate. When nothing matches but currentEntry exists, an empty result is returned.
	 */
	public EntryResult findEntry(String issuerHex, String ser, String alias, byte[] thumb, String certTumbPrint)
	{
		EntryRecord entry = null;
		String tn = null;
		if (certTumbPrint != null)
		{
			tn = certTumbPrint.toLowerCase();
		}
		for (int i = 0; i < entries.size(); i++)
		{
			EntryRecord current = (EntryRecord)entries.elementAt(i);
			if ((tn == null) || (tn.length() <= 0))
			{
				// without a thumbprint, match on issuer and serial number, else on the alias
				if ((issuerHex.length() > 0) && (ser.length() > 0))
				{
					String issuerN = getIssuer(current.cert);
					String serN = getSerialHex(current.cert);
					if ((issuerN.equals(issuerHex)) &&
							(serN.toUpperCase().equals(ser.toUpperCase())))
					{
						entry = current;
					}
				}
				else
				{
					String name = CertKeyStore.extractAlias(current.cert);
					// An empty alias, an equal alias, or an equal canonical form takes the entry
					// and stops the search.
					if ((alias.equals("")) || (Base64Codec.sameIgnoreCase(name, alias)) ||
							(MessageCodec.canonicalizeEntries(name).equalsIgnoreCase(MessageCodec.canonicalizeEntries(alias))))
					{
						entry = current;
						break;
					}
					if (entry == null) // partial matches only until an entry is chosen
					{
						if (name.toLowerCase().indexOf(alias.toLowerCase()) > -1)
						{
							entry = current;
						}
						else if (MessageCodec.canonicalizeEntries(name).toLowerCase().indexOf(
								MessageCodec.canonicalizeEntries(alias.toLowerCase())) > -1)
						{
							entry = current;
						}
					}
					// thumb is compared with the certificate's whole encoding, not a digest, and a
					// match overrides any alias choice made so far.
					if (Base64Codec.bytesEqual(thumb, getRawBytes(current.cert)))
					{
						entry = current;
					}
				}
			}
			else // the thumbprint length selects the digest
			{
				int aliasLen = tn.length();
				String tnCurrent;
				if (aliasLen == 32)
				{
					// Digests are computed only on first use and cached on the record, so later
					// lookups with the same length reuse them.
					if ((current.thumbprint128.length() == 0) && (current.cert != null))
					{
						current.thumbprint128 = MessageCodec.digestEncoded(ChallengeUtils.unscrambleText(4, ""), current.cert.toBytes());
					}
					tnCurrent = current.thumbprint128;
				}
				else if (aliasLen == 40)
				{
					if ((current.thumbprint160.length() == 0) && (current.cert != null))
					{
						current.thumbprint160 = MessageCodec.digestEncoded(ChallengeUtils.unscrambleText(6, ""), current.cert.toBytes());
					}
					tnCurrent = current.thumbprint160;
				}
				else
				{
					if (aliasLen != 64)
					{
						// Any length other than 32, 40 or 64 throws code 272, even after earlier
						// entries were compared.
						throw new CryptoException(272, ChallengeUtils.unscrambleWithKey("", 188));
					}
					if ((current.thumbprint256.length() == 0) && (current.cert != null))
					{
						current.thumbprint256 = MessageCodec.digestEncoded(ChallengeUtils.unscrambleText(-56, ""), current.cert.toBytes());
					}
					tnCurrent = current.thumbprint256;
				}
				if (tnCurrent.equals(tn))
				{
					entry = current;
					break;
				}
			}
		}

		EntryResult entryResult = new EntryResult();
		if (encodedKey != null && encodedKey.length > 0)
		{
			entryResult.setEncoded(encodedKey);
			if (currentEntry.keyType == 1)
			{
				entryResult.keyAlgorithm = ChallengeUtils.unscrambleWithKey("", 3843);
			}
			else if (currentEntry.keyType == 2)
			{
				entryResult.keyAlgorithm = ChallengeUtils.unscrambleWithKey("", 575);
			}
			else if (currentEntry.keyType == 3)
			{
				entryResult.keyAlgorithm = ChallengeUtils.unscrambleWithKey("", 3);
			}
			else if (currentEntry.keyType == 4)
			{
				entryResult.keyAlgorithm = ChallengeUtils.unscrambleWithKey("", 66);
			}

			String data = Base64Codec.newStringUtf8(encodedKey);
			byte[] s1;
			// If the key text does not match the block pattern, all of encodedKey is decoded;
			// otherwise only pattern group 9 is decoded.
			if (!new RegexScanner(data, MessageCodec.paramsPrimary.pattern.matcher(data)).found)
			{
				s1 = MessageCodec.decodeBytes(encodedKey);
			}
			else
			{
				s1 = encodedKey;
				data = Base64Codec.newStringUtf8(s1);
				RegexScanner pubKey1 = new RegexScanner(data, MessageCodec.paramsPrimary.pattern.matcher(data));
				if (pubKey1.found)
				{
					s1 = MessageCodec.decodeBytes(Base64Codec.stringToBytes(pubKey1.group(9)));
				}
			}
			MessageCodec.digestEncoded(ChallengeUtils.unscrambleWithKey("", 197), s1);
			entryResult.primaryDigest = MessageCodec.digestEncoded(ChallengeUtils.unscrambleWithKey("", 4), s1);
			entryResult.secondaryDigest = MessageCodec.digestEncoded(ChallengeUtils.unscrambleWithKey("", 25), s1);
			if (currentEntry != null)
			{
				currentEntry.blockSize();
			}
		}
		else if (entry != null)
		{
			currentAlias = CertKeyStore.extractAlias(entry.cert);
			byte[] rawD = getRawBytes(entry.cert);
			entryResult.setEncoded(rawD);
			entryResult.notBefore = getNotBefore(entry.cert);
			entryResult.notAfter = getNotAfter(entry.cert);
			entryResult.extensions = getAttributes(entry.cert);
			entryResult.issuer = getIssuer(entry.cert);
			entryResult.issuerDetails = MessageCodec.buildParamString(entry.cert.primary.sequenceFilter.counterStage.data, true);
			entryResult.alias = entry.alias;
			entryResult.keyAlgorithm = getKeyString(entry.cert);
			MessageCodec.keyLength(entry.cert.primary.sequenceFilter.payloadStage);
			entryResult.serialNumber = getSerialHex(entry.cert);
			entryResult.signatureAlgorithm = getSignatureAlgorithm(entry.cert);
			entryResult.subject = currentAlias;
			entryResult.subjectDetails = MessageCodec.buildParamString(entry.cert.primary.sequenceFilter.trailerStage.data, true);

			MessageCodec.digestEncoded(ChallengeUtils.unscrambleWithKey("", 5), rawD);
			entryResult.primaryDigest = MessageCodec.digestEncoded(ChallengeUtils.unscrambleWithKey("", -7), rawD);
			entryResult.secondaryDigest = MessageCodec.digestEncoded(ChallengeUtils.unscrambleWithKey("", -7), rawD);
			getKeyAlgorithm(entry.cert);
			entryResult.info = entry.info;
			entryResult.generated = entry.generated;
		}
		else if (currentEntry == null)
		{
			throw new CryptoException(272, ChallengeUtils.unscrambleWithKey("", 5)); // no keys/entries provided
		}
		// entryResult.encoded is whatever setEncoded received; it stays unset when the
		// currentEntry-only path returns an empty result.
		certBytes = entryResult.encoded; // used in getLatestCertificate()
		return entryResult;
	} // findEntry()

	// appends the issuer certificates of cert, up to a self-issued one
	public final void addIssuerChain(TaggedStreamDecoder cert, Vector keys)
	{
		String alias = CertKeyStore.extractAlias(cert);
		String issuer = getIssuer(cert);
		// A self-issued certificate, where subject equals issuer, ends the chain.
		if (alias.equals(issuer))
		{
			return;
		}
		EntryRecord entry;
		for (int i = 0; i < entries.size(); i++)
		{
			entry = (EntryRecord)entries.elementAt(i);
			String aliasSub = CertKeyStore.extractAlias(entry.cert);
			if (issuer.equals(aliasSub))
			{
				// Only the first candidate whose subject equals this issuer and whose check passes
				// is appended, and the walk continues from it; a CheckedCryptoException during the
				// check moves on to the next candidate.
				TlsSession info = new TlsSession(Base64Codec.encryptBytes(getRawBytes(entry.cert), ChallengeUtils.unscrambleWithKey("", 115)));
				try
				{
					if (MessageCodec.verifyEntry(cert, info))
					{
						keys.addElement(info);
						addIssuerChain(entry.cert, keys);
						return;
					}
				}
				catch (CheckedCryptoException ce){/*verification failed*/}
			} // if
		} // for
	} // addIssuerChain()

	@Override
	public TlsSession[] getCertificateChains(String alias)
	{
		TaggedStreamDecoder entry = null;
		TlsSession chainInfo;
		Vector certs = new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			EntryRecord entryRecord = (EntryRecord)entries.elementAt(i);
			// No break here, so the last entry with this alias is used.
			if (entryRecord.alias.equals(alias))
			{
				entry = entryRecord.cert;
			}
		}
		if ((entry == null) && (entries.size() > 0))
		{
			// if no entry has that alias, the first one is used
			entry = ((EntryRecord)entries.elementAt(0)).cert;
		}
		// With an empty store the returned array is empty.
		if (entry != null)
		{
			chainInfo = new TlsSession(
					Base64Codec.encryptBytes(getRawBytes(entry), ChallengeUtils.unscrambleText(85, "")));
			certs.addElement(chainInfo);
			addIssuerChain(entry, certs);
		}
		// Chain will be ordered with certificate for that alias first and the root certificate authority last.
		return (TlsSession[])certs.toArray(new TlsSession[0]);
	} // getCertificateChains()

	/**
	 * Reads the serial bytes as an unsigned number in uppercase hex; for example, the bytes 0x12
	 * 0xAB give "12AB".
	 */
	public String getSerialHex(TaggedStreamDecoder cert)
	{
		byte[] b = cert.primary.sequenceFilter.nonceStage.buffer;
		BigInteger bi = new BigInteger(1, b);
		String val = bi.toString(16).toUpperCase();
		// pad to two hex digits per byte
		for (int i = val.length(); i < b.length * 2; i++)
		{
			val = "" + val;
		}
		return val;
	} // getSerialHex()

	public String getSignatureAlgorithm(TaggedStreamDecoder cert)
	{
		String s = MessageCodec.translate(cert.primary.decoder.header8.text);
		return s;
	} // getSignatureAlgorithm()

	/**
	 * Returns currentEntry's keyType when a key is loaded; otherwise -1 if only certificates are
	 * present and 0 for an empty store.
	 */
	@Override
	public int getSize()
	{
		if (currentEntry == null)
		{
			return (entries.size() > 0) ? -1 : 0;
		}
		return currentEntry.keyType;
	} // getSize()

	public String getKeyAlgorithm(TaggedStreamDecoder cert)
	{
        // The successor must be an ExtendedRecord or the cast throws ClassCastException; kinds 0
        // to 2 map to labels and any other kind gives an empty string.
        int k = ((ExtendedRecord)cert.primary.sequenceFilter.headerStage.successor).kind;
        switch (k)
        {
			case 0:
				return ChallengeUtils.unscrambleWithKey("", 6);

			case 1:
				return ChallengeUtils.unscrambleWithKey("", 147);

			case 2:
				return ChallengeUtils.unscrambleWithKey("", 49);
        } // switch
        return "";
	} // getKeyAlgorithm()

	/**
	 * Dispatches on storageType. Types 6, 8, 13, 14, 16 and 18 treat the data as a file name and
	 * load the file first. Text matching the block pattern is handled block by block; otherwise a
	 * per-type parser runs. Empty text adds nothing. Exceptions from parsers leave earlier
	 * additions in place.
	 */
	@Override
	public void storeKey(int storageType, byte[] data, String provider)
	{
		providerName = provider;
		storeType = storageType;
		rawData = Base64Codec.copyBytes(data);

		String entryProfile = Base64Codec.newStringTrimNull(data);

		// these store types name a file, which is read first
		if (storageType == 6 || storageType == 8 || storageType == 13 ||
			storageType == 14 || storageType == 16 || storageType == 18)
		{
			data = MessageCodec.readFileBytes(entryProfile);
			entryProfile = Base64Codec.newString(data);
		}

		if (!Base64Codec.isEmpty(entryProfile))
		{
			boolean skipScan = (storageType == 18) || (storageType == 19) ||
							   (storageType == 16) || (storageType == 17) ||
							   (storageType == 14) || (storageType == 15);
			// Remembers the entry count so the code after the parse can tell whether this call
			// added any certificate.
			int encryptedOrdinal = entries.size();
			// Types 14 to 19 skip the pattern scan over the text.
			RegexScanner pubKey = skipScan ? new RegexScanner("", null) : MessageCodec.paramsPrimary.matcher(entryProfile);
			if (!pubKey.found)
			{
				if ((storageType == 8) || (storageType == 9))
				{
					try
					{
						EntryRecord entry = new EntryRecord();
						// The decoded bytes of the whole input form a single certificate; a parse
						// failure becomes code 271 with the cause kept.
						entry.cert = readCertificate(MessageCodec.decodeBytes(data));
						entry.alias = extractAlias(entry.cert);
						entries.addElement(entry);
					}
					catch (CryptoException ce)
					{
						throw new CryptoException(ce, 271, ChallengeUtils.unscrambleWithKey("", -93));
					}
				}
				else if ((storageType == 13) || (storageType == 10))
				{
					RegexScanner crlKey = MessageCodec.defaultConfig.matcher(entryProfile);
					// Uses group 6 of a match against the default configuration pattern when there
					// is one, otherwise the raw data; the result also becomes encodedKey.
					encodedKey = crlKey.found ? Base64Codec.stringToBytes(crlKey.group(6)) : data;
					currentEntry = parseEntry(encodedKey, "", "", ChallengeUtils.unscrambleWithKey("", -20), ChallengeUtils.unscrambleWithKey("", 2475), password);
				}
				else if ((storageType == 14) || (storageType == 15))
				{
					CertParams params = new CertParams();
					MessageCodec.parseRequest(params, entryProfile, providerName);
					currentEntry = MessageCodec.buildKey(params, password);
				}
				else if ((storageType == 16) || (storageType == 17))
				{
					// The text must contain at least one of three markers before it is tokenised,
					// or code 271 is thrown.
					if ((entryProfile.indexOf(ChallengeUtils.unscrambleWithKey("", 36)) < 0) &&
						(entryProfile.indexOf(ChallengeUtils.unscrambleWithKey("", 1029)) < 0) &&
						(entryProfile.indexOf(ChallengeUtils.unscrambleWithKey("", 255)) < 0))
					{
						throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("", 3721));
					}
					HtmlTokenizer docParser = new HtmlTokenizer(null, new Object());
					docParser.setBuildTree(true);
					docParser.feed(entryProfile);
					Vector keys = new Vector();
					PathNode root = docParser.root;

					collectNodes(root, password, entries, keys);
					// Fails only when the tree yielded neither certificates nor keys; when there
					// are several keys, the first becomes currentEntry.
					if (entries.size() <= 0 && keys.size() <= 0)
					{
						throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("", 1647));
					}
					if (keys.size() > 0)
					{
						currentEntry = (ParsedValue)keys.elementAt(0);
					}
				}
				else if ((storageType == 18) || (storageType == 19))
				{
					CertParams params = new CertParams();
					MessageCodec.parseEnvelope(params, entryProfile);
					attributes = params.attributes;
					if (params.hasKeyData())
					{
						String exported = MessageCodec.exportKey(params);
						// Storing the exported key in encodedKey makes findEntry report this key
						// rather than a certificate.
						encodedKey = Base64Codec.encryptBytes(Base64Codec.stringToBytes(exported), ChallengeUtils.unscrambleWithKey("", 93));
					}
					currentEntry = MessageCodec.buildKey(params, password);
				}
				else if ((storageType == 7) || (storageType == 6))
				{
					try
					{
						EntryRecord entry = new EntryRecord();
						entry.cert = readCertificate(MessageCodec.decodeBytes(data));
						entry.alias = extractAlias(entry.cert);
						entries.addElement(entry);
					}
					catch (CryptoException ce)
					{
						// Unlike types 8 and 9, this failure drops the original cause.
						throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("", 32));
					}
				}
				else if (storageType == 20)
				{
					throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("", 69));
				}
				else
				{
					throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("", 3233));
				}
			}
			else
			{
				do
				{
					// Pattern groups: 0 is the whole block, 3 the block kind, 5 the algorithm, 7
					// the alias, 8 the headers and 9 the encoded body.
					String entryText = pubKey.group(0);
					String entryKey = pubKey.group(3);
					String entryAlgorithm = pubKey.group(5);
					String entryAlias = pubKey.group(7);
					String entryHeaders = pubKey.group(8);
					String pubKeyData = pubKey.group(9);

					// A block without a kind is refused for the certificate types 6 to 9; for the
					// other types the alias is replaced by one of two labels, depending on whether
					// a provider name is set.
					if ((entryKey == null) || (entryKey.length() == 0))
					{
						if ((storageType == 6) || (storageType == 7) || (storageType == 8) || (storageType == 9))
						{
							throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("", 4));
						}
						if ((storageType == 13) || (storageType == 10))
						{
							entryAlgorithm = TextBuilder.build(new StringBuilder(), ChallengeUtils.unscrambleWithKey("", 2), entryAlias);
						}
						if ((providerName != null) && (providerName.length() > 0))
						{
							entryAlias = ChallengeUtils.unscrambleWithKey("", 3);
						}
						else
						{
							entryAlias = ChallengeUtils.unscrambleWithKey("", 4);
						}
					}
					// This kind of block is a certificate; every other block is parsed as a key,
					// and each one overwrites currentEntry, so the last key block wins.
					if ((entryKey != null) && entryKey.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 6)))
					{
						EntryRecord record = new EntryRecord();
						record.cert = readCertificate(MessageCodec.decodeBytes(pubKeyData.getBytes()));
						record.alias = extractAlias(record.cert);
						entries.addElement(record);
					}
					else
					{
						if (entryAlias.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", 1173)))
						{
							// For one alias label, the whole block text is kept in encodedKey so
							// that findEntry reports it.
							encodedKey = entryText.getBytes();
						}
						currentEntry = parseEntry(Base64Codec.getBytesDefault(pubKeyData), providerName, entryHeaders, entryAlias, entryAlgorithm, password);
					}
				} while (pubKey.next());
			}
			// build a self-signed certificate entry when only a private key was loaded
			if (entries.size() == encryptedOrdinal)
			{
				// Only a key with a private part gets a generated certificate; a public-only key
				// leaves entries unchanged.
				if ((currentEntry != null) && (currentEntry.privateKey != null))
				{
					EntryRecord entryx = new EntryRecord();
					ParsedValue entry = this.currentEntry;
					TaggedStreamDecoder cert = new TaggedStreamDecoder();
					CertParams params = new CertParams();
					MessageCodec.copyKeyParams(params, entry);
					try
					{
						// The subject is a fixed label followed by a new UUID, so each generated
						// certificate has a distinct alias.
						cert.primary = MessageCodec.buildCertificate(params,
								ChallengeUtils.unscrambleWithKey("", 137) + Base64Codec.newUuid(),
								1, 0, 365, null, null,
								ChallengeUtils.unscrambleWithKey("", 4));
					}
					catch (CheckedCryptoException ce)
					{
						throw new CryptoException(ce);
					}
					entryx.cert = cert;
					Base64Codec.encodeBase64String(getRawBytes(entryx.cert));
					entryx.alias = extractAlias(entryx.cert);
					// Marks the record as made here; findEntry copies this flag into its result.
					entryx.generated = true;
					entries.addElement(entryx);
				}
			}
		}
	} // storeKey()

	/**
	 * Returns the matched certificate's public key encoding, or currentEntry's public key when no
	 * certificate matches, passed through encryptBytes and turned into a string. With neither, the
	 * empty byte array is passed through the same steps.
	 */
	@Override
	public String signData(String alias, byte[] thumb)
	{
		EntryRecord entry = null;
		for (int i = 0; i < entries.size(); i++)
		{
			EntryRecord current = (EntryRecord)entries.elementAt(i);

			// an empty or exact alias always takes the entry, a partial one only while none is chosen
			if (alias.equals("") || extractAlias(current.cert).equals(alias) ||
					((entry == null) && (extractAlias(current.cert).indexOf(alias) > -1)))
			{
				entry = current;
			}
			// A thumb equal to the certificate's whole encoding overrides the alias choice.
			if (Base64Codec.bytesEqual(thumb, getRawBytes(current.cert)))
			{
				entry = current;
			}
		}
		byte[] key = Constants2.emptyBytes;
		PublicKey publicKey = null;
		if ((entry != null) && (entry.cert != null))
		{
			publicKey = getPublicKey(entry.cert);
			getKeyString(entry.cert);
		}
		else if (currentEntry != null)
		{
			publicKey = currentEntry.publicKey;
			if (currentEntry.keyType == 1)
			{
				ChallengeUtils.unscrambleText(95, "");
			}
			else if (currentEntry.keyType == 2)
			{
				ChallengeUtils.unscrambleText(1353, "");
			}
			else if (currentEntry.keyType == 3)
			{
				ChallengeUtils.unscrambleText(6, "");
			}
			else if (currentEntry.keyType == 4)
			{
				ChallengeUtils.unscrambleText(765, "");
			}
		}
		if (publicKey != null)
		{
			key = publicKey.getEncoded();
		}
		key = Base64Codec.encryptBytes(key, ChallengeUtils.unscrambleText(147, ""));
		return Base64Codec.newString(key);
	} // signData()

	/**
	 * Converts each element of getCertificateChains in the same order: the alias's certificate
	 * first, then its issuers.
	 */
	@Override
	public Certificate[] getCertificateChain(String alias)
	{
		TlsSession[] entries = getCertificateChains(alias);
		Certificate[] certs = new Certificate[entries.length];
		for (int i = 0; i < entries.length; i++)
		{
			certs[i] = MessageCodec.parseCertificate(entries[i].getEncoded());
		}
		return certs;
	} // getCertificateChain()

	@Override
	public String getAliasForCertificate(String alias)
	{
		// Returns an empty string for every input.
		return "";
	} // getAliasForCertificate()

	/**
	 * A loaded key wins regardless of alias or thumb. Otherwise selection follows signData: an
	 * empty alias takes every entry, so the last one is used unless a later exact alias or thumb
	 * match overrides it. Returns null when nothing matches.
	 */
	@Override
	public PublicKey getPublicKey(String alias, byte[] thumb)
	{
		if (currentEntry != null)
		{
			return currentEntry.publicKey;
		}
		EntryRecord entry = null;
		for (int i = 0; i < entries.size(); i++)
		{
			EntryRecord current = (EntryRecord)entries.elementAt(i);
			if (alias.equals("") || extractAlias(current.cert).equals(alias) ||
					((entry == null) && (extractAlias(current.cert).indexOf(alias) > -1)))
			{
				entry = current;
			}
			if (Base64Codec.bytesEqual(thumb, getRawBytes(current.cert)))
			{
				entry = current;
			}
		}
		if (entry == null)
		{
			return null;
		}
		return getPublicKey(entry.cert);
	} // getPublicKey()

	public PublicKey getPublicKey(TaggedStreamDecoder cert)
	{
		if (cert == null)
		{
			return null;
		}
		PublicKey publicKey = MessageCodec.toPublicKey(cert.primary.sequenceFilter.payloadStage);
		return publicKey;
	} // getPublicKey()

	/**
	 * Looks up by alias and raw certificate bytes only, because the issuer, serial and thumbprint
	 * arguments are empty or null.
	 */
	@Override
	public EntryResult verifyData(String alias, byte[] thumb)
	{
		return findEntry("", "", alias, thumb, null);
	} // verifyData()

	/**
	 * Looks up by thumbprint only; its length must be 32, 40 or 64 characters, or findEntry throws
	 * code 272.
	 */
	public EntryResult findEntryByAlias(String thumbprint) {
		return findEntry("", "", "", null, thumbprint);
	}

	@Override
    public X509Certificate getLatestCertificate()
	{
		// Stays null until findEntry has stored non-empty bytes in certBytes.
		X509Certificate cert = null;
		if (certBytes != null && certBytes.length > 0)
		{
			cert = MessageCodec.parseCertificate(certBytes);
		}
		return cert;
	}

    public String getNotBefore(TaggedStreamDecoder cert)
	{
		// The first padding-stage field supplies this date and the second field supplies
		// getNotAfter; each is formatted with its own format label.
		Date d = MessageCodec.parseDate(cert.primary.sequenceFilter.paddingStage.first.compressionLevel, cert.primary.sequenceFilter.paddingStage.first.value);
		return DateHelper.formatDate(d, ChallengeUtils.unscrambleWithKey("", 6));
	} // getNotBefore()

	public String getNotAfter(TaggedStreamDecoder cert)
	{
		Date d = MessageCodec.parseDate(cert.primary.sequenceFilter.paddingStage.second.compressionLevel, cert.primary.sequenceFilter.paddingStage.second.value);
		return DateHelper.formatDate(d, ChallengeUtils.unscrambleText(37, ""));
	} // getNotAfter()

	public Vector getAttributes(TaggedStreamDecoder cert)
	{
		ExtensionList extensions;
		Vector keys = new Vector();

		// When the checksum stage is not enabled, the result is an empty Vector rather than null.
		if (cert.primary.sequenceFilter.checksumStage.enabled)
		{
			extensions = new ExtensionList();
			extensions.decode(cert.primary.sequenceFilter.checksumStage.buffer);
			keys = MessageCodec.convertEntries(extensions);
		}
		return keys;
	}

	public String getIssuer(TaggedStreamDecoder cert)
	{
		// Parses the counter-stage parameters; findEntry compares this text exactly with the
		// issuer it was given.
		return MessageCodec.parseParameters(cert.primary.sequenceFilter.counterStage.data);
	} // getIssuer()

	public String getKeyString(TaggedStreamDecoder cert)
	{
		return MessageCodec.extractAlgorithmOid(cert.primary.sequenceFilter.payloadStage);
	} // getKeyString()

	@Override
	public PrivateKey getPrivateKey(String s)
	{
		// The alias argument is ignored, and the private key of currentEntry is returned when
		// there is one.
		return currentEntry != null ? currentEntry.privateKey : null;
	} // getPrivateKey()

	@Override
	public boolean containsAlias(String aliasQualifier)
	{
		try
		{
			// The argument is ignored; the result is true only when a loaded key has a private
			// part.
			return (currentEntry != null) && (currentEntry.privateKey != null);
		}
		catch (Exception eb) {}
		return false;
	}

	@Override
	public void setCertificate(X509Certificate cert)
	{
		// Always throws code 702, so certificates cannot be added through this method.
		throw new CryptoException(702, ChallengeUtils.unscrambleText(2145, ""));
	} // setCertificate()

	@Override
	public void addEntry(ProtocolSession subj) throws KeyStoreException
	{
		// Passes each certificate to the session in store order, with its transformed encoding,
		// subject, issuer, serial hex and a false flag.
		for (int i = 0; i < entries.size(); i++)
		{
			EntryRecord entry = (EntryRecord)entries.elementAt(i);
			TaggedStreamDecoder cert = entry.cert;
			subj.parseHeader(Base64Codec.encryptBytes(getRawBytes(cert), ChallengeUtils.unscrambleText(4, "")), extractAlias(cert),
						getIssuer(cert), getSerialHex(cert), false);
		}
	} // addEntry()

	public byte[] getRawBytes(TaggedStreamDecoder cert)
	{
		// Passes the decoder's toBytes output through Base64Codec.copyBytes; lookups compare thumb
		// bytes against this result.
		return Base64Codec.copyBytes(cert.toBytes());
	}
}
