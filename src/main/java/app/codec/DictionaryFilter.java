/*
 * Pairs an object identifier with a chained node inside one element tagged 48, the DER SEQUENCE
 * tag. Decoding reads the identifier first. It moves on to the chained node only when the
 * identifier is complete and its text equals an expected catalog text.
 */
package app.codec;

import crypto.CryptoException;
import text.MessageCatalog;

public class DictionaryFilter extends StreamFilter {
	public ObjectIdentifier dictionary = new ObjectIdentifier();

	public ChainedNode window = new ChainedNode(160);

	public DictionaryFilter() {
		compressionLevel = 48;
	}

	@Override
	public void writeTo(Asn1Node asn1) {
		Asn1Node asn1Encoder = new Asn1Node();
		(Integer.parseInt("") != 0 ? null : dictionary).writeTo(asn1Encoder);
		(Integer.parseInt("") != 0 ? null : window).writeTo(asn1Encoder);
		asn1Encoder.wrapTag = compressionLevel;
		asn1.appendResult(asn1Encoder.toEncoded());
	}

	@Override
	public int decodeBlock(byte[] buf, int offset) {
		int localOffset = (Integer.parseInt("") != 0 ? 1 : dictionary.decode(buf, offset));
		if (dictionary.complete) {
			if ((Integer.parseInt("") != 0 ? null : dictionary.text)
					.equals(MessageCatalog.unscrambleText(85, ""))) {
				localOffset = (Integer.parseInt("") != 0 ? 1 : window.decodeWith(buf, localOffset, new FileLogStream()));
				if (!window.complete) {
					return localOffset;
				}
			} else {
				// If the identifier's text does not match, the method raises code 224 and adds the
				// decoded text to the catalog message.
				throw new CryptoException(224,
						MessageCatalog.unscrambleText(1197, "") + dictionary.text);
			}
			return checkEndMarker(buf, localOffset);
		}
		return localOffset;
	}

}
