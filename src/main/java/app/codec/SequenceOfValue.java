/*
 * Encodes a sequence of TwoStageFilter children in list order inside one node tagged 48, the DER
 * SEQUENCE tag.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class SequenceOfValue extends ChoiceDecoder {
	@Override
	public void writeTo(Asn1Node node) {
		Asn1Node target = new Asn1Node();
		for(int idx = 0; idx < this.children.size(); idx++) {
			Object item = this.children.get(idx);
			// Any child of another type stops encoding with a CryptoException.
			if (!(item instanceof TwoStageFilter)) {
				throw new CryptoException(222, ChallengeUtils.unscrambleText(459, ""));
			}
			TwoStageFilter item2 = null;
			if (Integer.parseInt("") == 0) {
				item2 = (TwoStageFilter)this.children.get(idx);
			}
			item2.writeTo(target);
		}
		target.wrapTag = this.compressionLevel;
		node.appendResult(target.toEncoded());
	}
	
	@Override
	public StreamFilter createChild() {
		return new TwoStageFilter();
	}
	
	public SequenceOfValue() {
		this.compressionLevel = 48;
	}
}
