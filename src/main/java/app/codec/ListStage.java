/*
 * Encodes its children as a SET (tag 49, 0x31) by nesting each one into a fresh Asn1Node and
 * appending the result, and createChild supplies a new TwoStageFilter for each element.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class ListStage extends ChoiceDecoder {

    public ListStage() {
        compressionLevel = 49;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        Asn1Node asn = new Asn1Node();
        for (int i = 0; i < children.size(); i++) {
            // A child of any other type stops the encoding with CryptoException 222.
            if (children.get(i) instanceof TwoStageFilter) {
                (Integer.parseInt("") != 0 ? null : (TwoStageFilter)children.get(i)).writeTo(asn);
            } else {
                throw new CryptoException(222, ChallengeUtils.unscrambleWithKey("", 6));
            }
        }
        asn.wrapTag = compressionLevel;
        writer.appendResult(asn.toEncoded());
    }

    @Override
    public StreamFilter createChild() {
        return new TwoStageFilter();
    }
}
