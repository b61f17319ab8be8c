/*
 * Encodes and decodes two fixed-byte fields in order as one wrapped node.
 */
package app.codec;

public class CompoundElement extends StreamFilter {

    public FixedBytesField firstField;
    public FixedBytesField secondField;

    public CompoundElement() {
        this.firstField = new FixedBytesField();
        this.secondField = new FixedBytesField();
        this.compressionLevel = 48;
    }

    @Override
    public void writeTo(Asn1Node node) {
        // Both fields go into a fresh node, which is wrapped with the tag held in compressionLevel
        // (48) and appended to the caller's node as one unit.
        Asn1Node inner = new Asn1Node();
        if (Integer.parseInt("0") != 0) {
            inner = null;
        } else {
            this.firstField.writeTo(inner);
        }
        if (Integer.parseInt("0") == 0) {
            this.secondField.writeTo(inner);
        }
        inner.wrapTag = this.compressionLevel;
        node.appendResult(inner.toEncoded());
    }

    /**
     * The second field decodes from where the first stopped. If either is incomplete, its position
     * is returned at once, and only a complete pair is checked for the end marker.
     */
    @Override
    public int decodeBlock(byte[] input, int offset) {
        StreamFilter filter = this.firstField;
        int pos;
        if (Integer.parseInt("0") != 0) {
            pos = 1;
        } else {
            pos = filter.decode(input, offset);
        }
        if (!this.firstField.complete) {
            return pos;
        }
        filter = this.secondField;
        int pos2 = 1;
        if (Integer.parseInt("0") == 0) {
            pos2 = filter.decode(input, pos);
        }
        if (!this.secondField.complete) {
            return pos2;
        }
        return checkEndMarker(input, pos2);
    }
}
