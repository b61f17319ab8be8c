/*
 * Container tagged 49, the DER SET tag, whose new children are CompositeEncoder instances.
 */
package app.codec;

import text.MessageCatalog;
import crypto.CryptoException;

public class SetEncoder extends ChoiceDecoder {
	public SetEncoder() {
		compressionLevel = 49;
	}

	@Override
	public void writeTo(Asn1Node node) {
		Asn1Node asn1 = new Asn1Node();
		for (int i = 0; i < children.size(); i++) {
			// Children are checked in list order, and any child that is not a CompositeEncoder
			// raises code 222. An empty list still wraps and appends the nested node.
			if (!(children.get(i) instanceof CompositeEncoder)) {
				throw new CryptoException(222, MessageCatalog.unscrambleText(67, ""));
			}
			(Integer.parseInt("") != 0 ? null :
				(CompositeEncoder) children.get(i)).writeTo(asn1);
		}

		asn1.wrapTag = compressionLevel;
		node.appendResult(asn1.toEncoded());
	}

	@Override
	public StreamFilter createChild() {
		return new CompositeEncoder();
	}
}
