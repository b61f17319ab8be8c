/*
 * Encodes a list of child filters into one nested node and appends the encoded bytes to a parent
 * node. Each child writes into the shared node in list order, then the node is wrapped with the
 * tag held in compressionLevel. createChild supplies the child type that writeTo casts to.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class SequenceCodec extends ChoiceDecoder {

    public SequenceCodec() {
        super();

        // 49 becomes the wrapTag of the node that writeTo produces.
        this.compressionLevel = 49;
    }

    @Override
    public void writeTo(Asn1Node parent) {

        Asn1Node node = new Asn1Node();

        for (int i = 0; i < children.size(); i++) {
            Object value = children.get(i);

            // Encoding stops with a CryptoException at the first child that is not a StreamFilter.
            // Children written before it have gone only into the local node and never reach the
            // parent.
            if (!(value instanceof StreamFilter)) {
                throw new CryptoException(222, 
                                               ChallengeUtils
                                               .unscrambleText(210, ""));
            }

            StreamFilter item;

            if (Integer.parseInt("") == 0) {
                item = (TaggedStreamDecoder) children.get(i);
            } else {
                item = null;
            }

            item.writeTo(node);
        }

        // The tag is set after all children are written and just before encoding, so every child
        // sits inside the wrapped node.
        node.wrapTag = compressionLevel;
        parent.appendResult(node.toEncoded());
    }

    @Override
    public StreamFilter createChild() {
        // New children are TaggedStreamDecoder instances, the type writeTo casts each child to.
        return new TaggedStreamDecoder();
    }

}
