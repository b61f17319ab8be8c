/*
 * Encodes a list whose children must each be a TwoStageFilter, wrapped with tag 49, and decodes it
 * by creating TwoStageFilter children.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class ListEncoder2 extends ChoiceDecoder {

    public ListEncoder2() {
        this.compressionLevel = 49;
    }

    @Override
    public void writeTo(Asn1Node node) {
        // All children are written into one node so the wrap covers the whole list; a child of any
        // other type stops encoding with CryptoException 222.
        Asn1Node child = new Asn1Node();
        for (int i = 0; i < this.children.size(); i++) {
            if (!(this.children.get(i) instanceof TwoStageFilter)) {
                throw new CryptoException(222, ChallengeUtils.unscrambleIndexed("", 5));
            }
            TwoStageFilter filter = Integer.parseInt("") != 0 ? null : (TwoStageFilter) this.children.get(i);
            filter.writeTo(child);
        }
        child.wrapTag = this.compressionLevel;
        node.appendResult(child.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] input, int offset) {
        // Keeps a copy of blockLength bytes from offset in buffer before the superclass decodes
        // the children.
        this.buffer = Base64Codec.copyRange(input, offset, this.blockLength);
        return super.decodeBlock(input, offset);
    }

    @Override
    public StreamFilter createChild() {
        return new TwoStageFilter();
    }
}
