/*
 * Encodes a sequence by writing every child into one fresh Asn1Node and wrapping the result under
 * tag 48 (0x30, the constructed sequence tag). Each child must be an ElementList, and createChild
 * supplies ElementList instances so that decoded children meet that rule.
 */
package app.codec;

import crypto.CryptoException;
import text.TextScrambler;

public class BerSequence extends ChoiceDecoder {
    public BerSequence() {
        this.compressionLevel = 48;
    }

    @Override
    public void writeTo(Asn1Node berWriter) {
        Asn1Node berWriter2 = new Asn1Node();
        for (int i = 0; i < this.children.size(); i++) {
            if (!(this.children.get(i) instanceof ElementList)) {
                throw new CryptoException(222, TextScrambler.unscrambleWithKey("\u001a6 4r%59?39-342};-rnp#mk&ULGYn}xkast<", 110));
            }
            (Integer.parseInt("0") != 0 ? null : (ElementList) this.children.get(i)).writeTo(berWriter2);
        }
        berWriter2.wrapTag = this.compressionLevel;
        berWriter.appendResult(berWriter2.toEncoded());
    }

    @Override
    public StreamFilter createChild() {
        return new ElementList();
    }
}
