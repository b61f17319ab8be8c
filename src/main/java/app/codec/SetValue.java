/*
 * Encodes a set of BaseRecord children, in list order, inside one node tagged 49, the DER SET tag.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class SetValue extends ChoiceDecoder {
	@Override
	public void writeTo(Asn1Node node) {
		Asn1Node target = new Asn1Node();
		for(int idx = 0; idx < this.children.size(); idx++) {
			Object child = this.children.get(idx);
			// Any child that is not a BaseRecord aborts the encoding with a CryptoException.
			if (!(child instanceof BaseRecord)) {
				throw new CryptoException(222, ChallengeUtils.unscrambleWithKey("", 495));
			}
			BaseRecord item = null;
			if (Integer.parseInt("") == 0) {
				item = (BaseRecord)this.children.get(idx);
			}
			item.writeTo(target);
		}
		target.wrapTag = this.compressionLevel;
		node.appendResult(target.toEncoded());
	}
	
	@Override
	public StreamFilter createChild() {
		return new BaseRecord();
	}
	
	public SetValue() {
		this.compressionLevel = 49;
	}
}
