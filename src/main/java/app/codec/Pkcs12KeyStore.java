/*
 * Reads a password-protected key store container and answers key and certificate lookups from it.
 * storeKey must run first: it saves the password in providerName, loads the bytes directly or from
 * a file, and calls parseSafeBags. parseSafeBags walks each content info, decrypting encrypted
 * ones through decryptWithRetry and decryptData, and hands the bag list to loadBagEntries.
 * loadBagEntries fills two lists: certificate records go to the inherited entries, and key entries
 * go to entries3. The other methods search those lists, linking a certificate to a key when the
 * certificate's keyId equals a key entry's value.
 */
package app.codec;

import security.ByteUtils;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Vector;

import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.CipherParameters;
import util.ChallengeUtils;

public class Pkcs12KeyStore extends CertKeyStore {

	/**
	 * Last key type read, set as a side effect by getSize and getPrivateKey; empty until one of
	 * them reaches a key.
	 */
	public String keyType = "";
	/**
	 * ParamHolder key entries in bag order, appended by loadBagEntries and never cleared here.
	 */
	public Vector entries3 = new Vector();

	/**
	 * Classifies only the first key entry: 1 to 4 for the recognised key types, -1 when there are
	 * no key entries or the type is not recognised.
	 */
	@Override
	public int getSize() {

		if (entries3.size() > 0) {

			ParamHolder entry = (ParamHolder) entries3.get(0);

			// an unencrypted key bag holds its key info as it is
			ChainedDecoder2 keyInfo = entry.algorithmInfo;
			// An encrypted entry is decrypted with the stored password and re-decoded, so calling
			// this can fail the same way getPrivateKey does.
			if (keyInfo == null) {
				PairedCodec encryptedKey = entry.keyInfo;
				CompoundFilter algorithm = encryptedKey.algorithm;

				String algorithmOid = algorithm.header8.text;

				StreamFilter parameters = encryptedKey.algorithm.inner;

				byte[] decrypted = decryptWithRetry(encryptedKey.encryptedData.buffer, algorithmOid, parameters);

				keyInfo = new ChainedDecoder2();
				keyInfo.decodeAll(decrypted);
			}

			CompoundFilter keyAlgorithm = keyInfo.algorithm;
			keyType = keyAlgorithm.header8.text;

			if (keyType.equals(ChallengeUtils.unscrambleText(-50, ""))) {
				return 1;
			}
			if (keyType.equals(ChallengeUtils.unscrambleText(1519, ""))) {
				return 2;
			}
			if (keyType.equals(ChallengeUtils.unscrambleText(4, ""))) {
				return 3;
			}
			if (keyType.equals(ChallengeUtils.unscrambleText(275, "")) || keyType
					.equals(ChallengeUtils.unscrambleText(-35, ""))) {
				return 4;
			}
		}

		return -1;
	}

	/**
	 * Looks up the entry whose value equals alias, obtains its plain key info, and builds a
	 * PrivateKey according to the key type.
	 */
	@Override
	public PrivateKey getPrivateKey(String alias) {
		ParamHolder entry = findEntry(alias);

		if (entry == null) {
			throw new CryptoException(289, ChallengeUtils.unscrambleText(4, ""));
		}

		// Any failure inside, including parse errors and key factory errors, is rethrown as a
		// CryptoException with code 289.
		try {
			String algorithmOid;
			StreamFilter parameters;
			ChainedDecoder2 keyInfo = null;
			byte[] decrypted = null;

			// An encrypted entry is decrypted; a plain entry is re-serialised so that decrypted
			// holds bytes for the payload branches below.
			if (entry.keyInfo != null) {
				algorithmOid = entry.keyInfo.algorithm.header8.text;

				parameters = entry.keyInfo.algorithm.inner;

				decrypted = decryptWithRetry(entry.keyInfo.encryptedData.buffer, algorithmOid, parameters);
			} else if (entry.algorithmInfo != null) {
				keyInfo = entry.algorithmInfo;
				decrypted = keyInfo.toBytes();
			}

			if (keyInfo == null) {
				keyInfo = new ChainedDecoder2();
				keyInfo.decodeAll(decrypted);
			}

			CompoundFilter keyAlgorithm = keyInfo.algorithm;
			keyType = keyAlgorithm.header8.text;

			String algName;

			// The private key bytes decode to eight integers, each read as unsigned, which fill
			// the RSAPrivateCrtKeySpec in constructor order.
			if (keyType.equals(ChallengeUtils.unscrambleText(64, ""))) {
				RSAPrivateCrtKeySpec keySpec;
				ChainDecoder rsaKey = new ChainDecoder();
				rsaKey.decodeAll(keyInfo.privateKey.buffer);

				BigInteger modulus = new BigInteger(1, rsaKey.body.buffer);
				BigInteger publicExponent = new BigInteger(1, rsaKey.footer.buffer);
				BigInteger privateExponent = new BigInteger(1, rsaKey.padding.buffer);
				BigInteger primeP = new BigInteger(1, rsaKey.checksum.buffer);
				BigInteger primeQ = new BigInteger(1, rsaKey.lengthField.buffer);
				BigInteger primeExponentP = new BigInteger(1, rsaKey.payload.buffer);
				BigInteger primeExponentQ = new BigInteger(1, rsaKey.extra.buffer);
				BigInteger crtCoefficient = new BigInteger(1, rsaKey.terminator.buffer);

				keySpec = new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, primeP, primeQ,
						primeExponentP, primeExponentQ, crtCoefficient);
				algName = ChallengeUtils.unscrambleText(1677, "");

				return MessageCodec.getKeyFactory(algName).generatePrivate(keySpec);
			}
			// Domain parameters come from the algorithm's inner parameters as three integers
			// (prime, subprime, base), and the private value comes from the key bytes.
			if (keyType.equals(ChallengeUtils.unscrambleText(6, ""))) {
				DSAPrivateKeySpec keySpec;
				TripleStage dsaParams = new TripleStage();
				dsaParams.decodeAll(keyInfo.algorithm.inner.toBytes());

				StreamFilter privateValueNode;
				privateValueNode = new ExtendedHeader2();
				privateValueNode.decodeAll(
						keyInfo.privateKey.buffer);

				BigInteger privateValue = new BigInteger(1, privateValueNode.buffer);
				BigInteger prime = new BigInteger(1, dsaParams.first.buffer);
				BigInteger subPrime = new BigInteger(1, dsaParams.second.buffer);
				BigInteger base = new BigInteger(1, dsaParams.third.buffer);

				keySpec = new DSAPrivateKeySpec(privateValue, prime, subPrime, base);
				algName = ChallengeUtils.unscrambleText(6, "");

				return MessageCodec.getKeyFactory(algName).generatePrivate(keySpec);
			}
			// These types skip spec building: the whole decrypted key info goes into a CertParams
			// as payload type 3 or 4 and is turned into a key with the inherited password.
			if (keyType.equals(ChallengeUtils.unscrambleText(5, ""))) {
				CertParams keyHolder = new CertParams();
				MessageCodec.setPayload(keyHolder, 3, decrypted);

				return MessageCodec.buildKey(keyHolder, password).privateKey;
			}
			if (keyType.equals(ChallengeUtils.unscrambleText(6, "")) ||
					keyType.equals(ChallengeUtils.unscrambleText(101, ""))) {
				CertParams keyHolder = new CertParams();
				MessageCodec.setPayload(keyHolder, 4, decrypted);

				return MessageCodec.buildKey(keyHolder, password).privateKey;
			}
		} catch (Exception exception) {
			throw new CryptoException(289, ChallengeUtils.unscrambleText(239, ""));
		}

		// Reached only when the key type matches none of the branches.
		return null;
	}

	/**
	 * Returns the first value of the first attribute whose type text equals attrName and whose
	 * value tag suits that name; otherwise it keeps searching and returns an empty string.
	 */
	public final String findAttribute(Vector attributes, String attrName) {
		for (int i = 0; i < attributes.size(); i++) {
			Object elemObj = attributes.get(i);
			TwoStageFilter attribute = (TwoStageFilter) elemObj;
			ObjectIdentifier attributeType = attribute.attributeType;
			if (attributeType.text.equals(attrName)) {
				ChoiceDecoder values = attribute.values;
				// Only the first value is read, so a matching attribute must carry at least one.
				StreamFilter value = (StreamFilter) values.children.get(0);
				byte[] val = value.buffer;

				if (attrName.equals(ChallengeUtils.unscrambleText(65, "")) && value.compressionLevel == 4) {
					return new StringBuilder()
							.append(Base64Codec.newString(val, 0, val.length)).toString();
				}
				// This name is decoded as text in a named charset with trailing NUL characters
				// removed, so bytes spelling "abc" followed by two NULs give "abc".
				if (attrName.equals(ChallengeUtils.unscrambleText(34, "")) && value.compressionLevel == 30) {
					String text = Base64Codec.bytesToString(val, ChallengeUtils.unscrambleText(176, ""));

					// strip trailing NUL characters
					while (text.length() > 0 && text.charAt(text.length() - 1) == 0) {
						text = text.substring(0, text.length() - 1);
					}

					return text;
				}
			}
		}

		return "";
	}

	/**
	 * Decrypts keyBytes with the password in providerName, using the scheme named by prfAlgo and
	 * its encoded parameters.
	 */
	public final byte[] decryptData(byte[] keyBytes, String prfAlgo, StreamFilter params) {

		int keyLength = 0;

		// For this scheme the parameters nest a derivation part (salt, iteration count, then a
		// required algorithm id) and a cipher part (cipher id, IV).
		if (prfAlgo.equals(ChallengeUtils.unscrambleText(1575, ""))) {

			// key derivation and encryption scheme are both read from the parameters
			Asn1Node paramsNode = new Asn1Node(params.buffer);
			Asn1Node kdfNode = paramsNode.readSubtree(0);
			Asn1Node kdfParams = kdfNode.readSubtree(1);

			byte[] salt = kdfParams.readValue();

			int iterations = kdfParams.readInteger();

			String encryptOid = kdfParams.nextSubtree().getOidString();

			Asn1Node schemeNode = paramsNode.readSubtree(1);

			String encryptParamOid = schemeNode.getOidString();

			byte[] iv = schemeNode.readValue();

			// These CryptoExceptions are thrown outside the try below, so they reach the caller
			// without being rewrapped.
			if (!encryptOid.equals(ChallengeUtils.unscrambleText(205, ""))) {
				throw new CryptoException(271,
						ChallengeUtils.unscrambleText(80, "") + encryptOid);
			}

			String algName = ChallengeUtils.unscrambleText(4, "");

			String encryptionAlgorithmName;

			// Only three cipher ids are accepted; each maps to a cipher name passed to
			// transformFull.
			if (encryptParamOid.equals(ChallengeUtils.unscrambleText(-28, ""))) {
				encryptionAlgorithmName = ChallengeUtils.unscrambleText(8, "");
			}
			else if (encryptParamOid.equals(ChallengeUtils.unscrambleText(675, ""))) {
				encryptionAlgorithmName = ChallengeUtils.unscrambleText(2385, "");
			}
			else if (encryptParamOid.equals(ChallengeUtils.unscrambleText(-19, ""))) {
				encryptionAlgorithmName = ChallengeUtils.unscrambleText(3, "");
			}
			else {
				throw new CryptoException(271,
						ChallengeUtils.unscrambleText(163, "") + encryptParamOid);
			}

			return MessageCodec.transformFull(keyBytes, providerName, encryptionAlgorithmName, salt, false, algName,
					iterations, iv);
		}
		// keyLength is in bits and stays 0 for an unlisted scheme; the key below is keyLength/8
		// bytes, so 128 gives 16, 40 gives 5 and 192 gives 24.
		if (prfAlgo.equals(ChallengeUtils.unscrambleText(-25, ""))) {
			keyLength = 128;
		}
		else if (prfAlgo.equals(ChallengeUtils.unscrambleText(203, ""))) {
			keyLength = 40;
		}
		else if (prfAlgo.equals(ChallengeUtils.unscrambleText(187, ""))) {
			keyLength = 192;
		}
		else if (prfAlgo.equals(ChallengeUtils.unscrambleText(5, "")) || prfAlgo.equals(ChallengeUtils.unscrambleText(68, ""))) {
			keyLength = 128;
		}
		else if (prfAlgo.equals(ChallengeUtils.unscrambleText(1927, ""))) {
			keyLength = 40;
		}

		// These parameters hold a salt buffer and an iteration count, both passed to the deriver.
		byte[] data = params.toBytes();

		AlphabetFilter pbeParams = new AlphabetFilter();
		pbeParams.decodeAll(data);

		KeyDeriver2 deriver = new KeyDeriver2();

		deriver.seed = pbeParams.alphabet.buffer;
		deriver.password = ChallengeUtils.unscrambleText(2397, "");
		deriver.salt = providerName;

		try {
			// The iteration count is read as an unsigned big-endian integer, so bytes 0x08 0x00
			// give 2048; the IV is always 8 bytes.
			byte[] encryptionKey = deriver.computeWithPad1(new BigInteger(1, pbeParams.reader.buffer).intValue(), keyLength / 8);
			byte[] iv = deriver.computeWithPad2(new BigInteger(1, pbeParams.reader.buffer).intValue(), 8);

			if (prfAlgo.equals(ChallengeUtils.unscrambleText(671, ""))
					|| prfAlgo.equals(ChallengeUtils.unscrambleText(32, ""))) {
				if (CommandProcessor.verbose) {
					throw new CheckedCryptoException(ChallengeUtils.unscrambleText(125, ""));
				}
				else {
					return ChallengeUtils.decryptWithKey(keyBytes, encryptionKey);
				}
			}
			if (prfAlgo.equals(ChallengeUtils.unscrambleText(5, "")) || prfAlgo.equals(ChallengeUtils.unscrambleText(385, ""))) {
				String rsaParamsStr = ChallengeUtils.unscrambleText(-15, "");
				CipherParameters cipher = ByteUtils.parseKeyPairSpec(rsaParamsStr);

				// The cipher is configured with iteration setting 2 and hash size setting 1 before
				// the key and IV are applied.
				ByteUtils.setIterations(cipher, 2);
				ByteUtils.setHashSize(cipher, 1);

				return cipher.createKeySpec(encryptionKey, iv).transform(keyBytes, 0, keyBytes.length);
			}
			if (prfAlgo.equals(ChallengeUtils.unscrambleText(87, "")) || prfAlgo.equals(ChallengeUtils.unscrambleText(50, ""))) {
				String algorithmSpec = ChallengeUtils.unscrambleText(5, "");

				CipherParameters cipher = ByteUtils.parseKeyPairSpec(algorithmSpec);

				ByteUtils.setIterations(cipher, 2);
				ByteUtils.setHashSize(cipher, 1);
				// This pair of schemes also sets the key offset to the bit length chosen above.
				ByteUtils.setKeyOffset(cipher, keyLength);

				return cipher.createKeySpec(encryptionKey, iv).transform(keyBytes, 0, keyBytes.length);
			}

			// A scheme with no decryption branch yields the empty array rather than an error.
			return CommandProcessor.emptyBytes;
		} catch (Exception exception) {
			throw new CryptoException(exception, 271,
					ChallengeUtils.unscrambleText(219, ""));
		}
	}

	/**
	 * True when a key entry's value equals alias, using the same lookup as getPrivateKey.
	 */
	@Override
	public boolean containsAlias(String alias) {

		ParamHolder entry = findEntry(alias);

		return entry != null;
	}

	/**
	 * Decodes the outer structure and loads every content info; the authenticated content must be
	 * an octet string, otherwise the sequence stays empty and nothing is loaded.
	 */
	public final void parseSafeBags(byte[] data) {

		AlternateSequenceDecoder pfx = new AlternateSequenceDecoder();
		pfx.decodeAll(data);

		SequenceStage authSafeSequence = new SequenceStage();

		StreamDecoder contentInfo = pfx.authSafe;

		if (contentInfo.content.successor instanceof BerOctetString) {
			authSafeSequence.decodeAll(((BerOctetString) pfx.authSafe.content.successor).buffer);
		}

		for (int i = 0; i < authSafeSequence.children.size(); i++) {
			contentInfo = (StreamDecoder) authSafeSequence.children.get(i);

			ChainedNode contentNode = contentInfo.content;

			StreamFilter content = contentNode.successor;

			// Plain content is parsed as bags directly; encrypted content is first decrypted with
			// its own algorithm id and parameters. Any other content type is skipped.
			if (content instanceof BerOctetString) {

				loadBagEntries(((BerOctetString) content).buffer);
			}

			else if (content instanceof CompositeStreamFilter) {

				CompositeStreamFilter encryptedData = (CompositeStreamFilter) contentNode.successor;
				String certBagId = encryptedData.encryptedContentInfo.algorithm.header8.text;
				StreamFilter parameters = encryptedData.encryptedContentInfo.algorithm.inner;
				byte[] keyData = encryptedData.encryptedContentInfo.encryptedContent.contents;

				keyData = decryptWithRetry(keyData, certBagId, parameters);

				loadBagEntries(keyData);
			}
		}
	}

	/**
	 * Returns the decryptData result, retrying once with a swapped password when the stored
	 * password matches one of the listed values and the first result does not parse as ASN.1.
	 */
	public final byte[] decryptWithRetry(byte[] keyBytes, String prfAlgo, StreamFilter params) {

		byte[] decryptedData = decryptData(keyBytes, prfAlgo, params);

		// decrypts a second time with a changed password when the first result does not parse
		if ((providerName.equals("") ||
				providerName.equals("")) &&
				!Asn1Node.isValid(decryptedData)) {

			// providerName is changed in place because decryptData reads the password from it; the
			// finally block restores it even when the retry throws.
			String savedProviderName = providerName;

			try {
				if (savedProviderName.equals("")) {
					providerName = "";
				}
				else {
					providerName = "";
				}

				byte[] secondAttempt = decryptData(keyBytes, prfAlgo, params);

				// The second result is kept only when it parses; otherwise, or if the retry
				// throws, the first result is returned unchanged.
				if (Asn1Node.isValid(secondAttempt)) {
					decryptedData = secondAttempt;
				}
			} catch (Exception exception) {
			} finally {
				providerName = savedProviderName;
			}
		}

		return decryptedData;
	}

	/**
	 * Sorts bags by content type: certificate bags of one encoding become EntryRecords, encrypted
	 * key bags become entries with keyInfo, and plain key bags become entries with algorithmInfo.
	 * Unrecognised bags are dropped.
	 */
	public final void loadBagEntries(byte[] data) {

		SequenceEncoder bags = new SequenceEncoder();
		bags.decodeAll(data);

		for (int i = 0; i < bags.children.size(); i++) {

			MessageDecoder bag = (MessageDecoder) bags.children.get(i);
			ChainedNode bagValue = bag.buffer11;
			StreamFilter content = bagValue.successor;

			if (content instanceof DictionaryFilter) {
				DictionaryFilter certBag = (DictionaryFilter) bagValue.successor;

				String encoding = certBag.dictionary.text;

				if (encoding.equals(ChallengeUtils.unscrambleText(2365, ""))) {

					TaggedStreamDecoder certificate = new TaggedStreamDecoder();
					certificate.decodeAll(((FileLogStream) certBag.window.successor).buffer);

					EntryRecord entryRecord = new EntryRecord();
					entryRecord.keyId = findAttribute(bag.trailer.attributes, ChallengeUtils.unscrambleText(1525, ""));
					entryRecord.alias = findAttribute(bag.trailer.attributes, ChallengeUtils.unscrambleText(1947, ""));
					entryRecord.cert = certificate;

					entries.add(entryRecord);
				}
			}

			else if (content instanceof PairedCodec) {

				// value and label come from bag attributes; findAttribute returns an empty string
				// when one is missing, so neither field is null.
				ParamHolder entry = new ParamHolder();
				entry.value = findAttribute(bag.trailer.attributes, ChallengeUtils.unscrambleText(-53, ""));
				entry.label = findAttribute(bag.trailer.attributes, ChallengeUtils.unscrambleText(-10, ""));
				entry.keyInfo = (PairedCodec) bag.buffer11.successor;

				entries3.add(entry);
			}

			else if (content instanceof DefaultNetworkAdapter) {

				ParamHolder entry = new ParamHolder();
				entry.value = findAttribute(bag.trailer.attributes, ChallengeUtils.unscrambleText(78, ""));
				entry.label = findAttribute(bag.trailer.attributes, ChallengeUtils.unscrambleText(25, ""));
				entry.algorithmInfo = (DefaultNetworkAdapter) bag.buffer11.successor;

				entries3.add(entry);
			}
		}
	}

	/**
	 * Despite the parameter name, certData is matched against key entry values, and the entry's
	 * label is returned, or an empty string.
	 */
	@Override
	public String getAliasForCertificate(String certData) {

		ParamHolder entry = findEntry(certData);

		return entry == null ? "" : entry.label;
	}

	/**
	 * Linear search where the first entry wins on duplicates; an empty keyId matches any entry
	 * whose value attribute was missing.
	 */
	public final ParamHolder findEntry(String keyId) {
		for (int i = 0; i < entries3.size(); i++) {
			ParamHolder entry = (ParamHolder) entries3.get(i);

			if (entry.value.equals(keyId)) {
				return entry;
			}
		}

		return null;
	}

	/**
	 * Reports each certificate record to the session with its encoded bytes, alias, issuer and
	 * serial, plus whether a key entry shares its keyId.
	 */
	@Override
	public void addEntry(ProtocolSession session) {

		for (int i = 0; i < entries.size(); i++) {
			EntryRecord record = (EntryRecord) entries.get(i);

			TaggedStreamDecoder certificate = record.cert;
			byte[] rawCert = getRawBytes(certificate);

			session.parseHeader(
					Base64Codec.encryptBytes(rawCert,
					ChallengeUtils.unscrambleText(213, "")),
					extractAlias(certificate), getIssuer(certificate), getSerialHex(certificate),
					containsAlias(((EntryRecord) entries.get(i)).keyId));
		}
	}

	/**
	 * Picks a certificate by alias substring or by exact raw bytes and returns part of it
	 * Base64-encoded, or an empty string when nothing matches.
	 */
	@Override
	public String signData(String certData, byte[] certBytes) {

		EntryRecord match = null;

		for (int i = 0; i < entries.size(); i++) {
			EntryRecord record = (EntryRecord) entries.get(i);

			// There is no break, so the last matching record wins; an empty certData matches every
			// record, so the last certificate is chosen. Both sides are canonicalised before the
			// substring test.
			if (certData.equals("")
					|| MessageCodec.canonicalizeEntries(extractAlias(record.cert))
					.indexOf(MessageCodec.canonicalizeEntries(certData)) > -1) {
				match = record;
			}
			if (Base64Codec.bytesEqual(certBytes, getRawBytes(record.cert))) {
				match = record;
			}
		}

		if (match == null) {
			return "";
		}

		return Base64Codec.encodeBase64String(match.cert.primary.sequenceFilter.payloadStage.toBytes());
	}

	/**
	 * Loads the store from bytes, or from a file when storeType is 2, and parses it; nothing here
	 * clears entries or entries3 first.
	 */
	@Override
	public void storeKey(int storeType, byte[] rawData, String password) {

		this.providerName = password;

		this.rawData = Base64Codec.copyBytes(rawData);
		this.storeType = storeType;

		byte[] content;

		if (storeType == 2) {

			String filename = Base64Codec.newString(rawData);
			content = MessageCodec.readFileBytes(filename);

			// An unreadable or empty file returns silently, leaving the lists as they were.
			if (content == null || content.length == 0) {
				return;
			}

		}
		else {
			content = rawData;

			if (content.length == 0) {
				return;
			}
		}

		byte[] der;
		// Text input is converted with codec mode 1 to binary before parsing; binary input is used
		// as given.
		if (Base64Codec.isTextBytes(content)) {
			der = Base64Codec.runCodec(1, content, 0, content.length);
		}
		else {
			der = content;
		}

		// Only CryptoException is rewrapped with a message; other runtime exceptions from parsing
		// propagate unchanged.
		try {
			parseSafeBags(der);
		} catch (CryptoException cause) {
			throw new CryptoException(cause, ChallengeUtils.unscrambleText(24, ""));
		}

	}

	/**
	 * Uses the same selection as signData without canonicalising, so the last matching record
	 * wins, and returns null when none match.
	 */
	@Override
	public PublicKey getPublicKey(String keyData, byte[] ruleValue) {
		EntryRecord match = null;

		for (int i = 0; i < entries.size(); i++) {
			EntryRecord record = (EntryRecord) entries.get(i);

			if (keyData.equals("")
					|| extractAlias(record.cert)
					.indexOf(keyData) > -1) {
				match = record;
			}
			if (Base64Codec.bytesEqual(ruleValue, getRawBytes(record.cert))) {
				match = record;
			}
		}

		if (match == null) {
			return null;
		}

		TaggedStreamDecoder certificate = match.cert;

		return getPublicKey(certificate);
	}
}
