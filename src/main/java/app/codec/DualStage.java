/*
 * Encodes and decodes a SEQUENCE (tag 48) of two FixedBytesField members in order; writeTo nests
 * both into a fresh Asn1Node and appends that node's encoding to the caller's node.
 */
package app.codec;

public class DualStage extends StreamFilter {

    public FixedBytesField first = new FixedBytesField();
    public FixedBytesField second = new FixedBytesField();

    public DualStage() {
        compressionLevel = 48;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        Asn1Node asn = new Asn1Node();
        first.writeTo(asn);
        second.writeTo(asn);
        asn.wrapTag = compressionLevel;
        writer.appendResult(asn.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int position) {
        int newPosition;

        // If the first member is incomplete, the method returns at the position reached, so the
        // second member is never decoded ahead of it.
        newPosition = (Integer.parseInt("0") != 0 ? 1 : first.decode(data, position));
        if (!first.complete) {
            return newPosition;
        }

        newPosition = (Integer.parseInt("0") != 0 ? 1 : second.decode(data, newPosition));
        if (!second.complete) {
            return newPosition;
        }

        return checkEndMarker(data, newPosition);
    }
}
