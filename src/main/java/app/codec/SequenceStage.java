/*
 * Encodes every child into one node in list order, wraps it with compressionLevel as its tag
 * (0x30, the DER SEQUENCE tag) and appends it to out. createChild supplies the children.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class SequenceStage extends ChoiceDecoder {
	
	public SequenceStage() {
		compressionLevel=0x30;
	}
    
    @Override
    public void writeTo(Asn1Node out) {
		Asn1Node sequence = new Asn1Node();
		for (int i = 0; i < children.size(); ++i) {
			Object c = children.get(i);
			// Any child that is not a StreamDecoder aborts the whole write with code 222.
			if (!(c instanceof StreamDecoder)) {
				throw new CryptoException(222, ChallengeUtils.unscrambleWithKey("", 4));
			}
			(Integer.parseInt("") != 0 ? null : (StreamDecoder)c).writeTo(sequence);
		}
		sequence.wrapTag = compressionLevel;
		out.appendResult(sequence.toEncoded());
	}
    
    @Override
    public StreamFilter createChild() {
		return new StreamDecoder();
	}
}
