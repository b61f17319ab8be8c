/*
 * Encodes every child into one fresh Asn1Node, rejecting any child that is not a CompositeCodec,
 * then tags that node with the value set in the constructor and appends its encoding to the given
 * node. createChild supplies new children as CompositeCodec.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

/// ASN.1 SEQUENCE
public class SequenceBlock extends ChoiceDecoder {

    @Override
    public void writeTo(Asn1Node construct) {
        Asn1Node node = new Asn1Node();
        for (int i = 0; i < children.size(); i++) {
            if (!(children.get(i) instanceof CompositeCodec)) {
                throw new CryptoException(222, ChallengeUtils.unscrambleText(1155, "W}uc'~hfbhlzf\u007f\u007f2vfgye8pt;Yejznrkljv("));
            }
            ((CompositeCodec) children.get(i)).writeTo(node);
        }
        node.wrapTag = compressionLevel;
        construct.appendResult(node.toEncoded());
    }

    public SequenceBlock() {
        // 48 is 0x30, the ASN.1 SEQUENCE tag, which writeTo applies as the wrap tag.
        this.compressionLevel = 48;
    }

    @Override
    public StreamFilter createChild() {
        return new CompositeCodec();
    }
}
