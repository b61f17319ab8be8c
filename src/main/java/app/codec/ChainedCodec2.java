/*
 * Encodes and decodes a two-part structure, a header value followed by a raw byte block, wrapped
 * under the tag held in compressionLevel.
 */
package app.codec;

public class ChainedCodec2 extends StreamFilter {
    public BigEndianValue header  = new BigEndianValue();
    public RawBytesBlock  trailer = new RawBytesBlock();

    public ChainedCodec2() {
        this.compressionLevel = 0x30;
    }

    @Override
    public void writeTo(Asn1Node out) {
        Asn1Node node = new Asn1Node();
        this.header.writeTo(node);
        this.trailer.writeTo(node);
        node.wrapTag = this.compressionLevel;
        out.appendResult(node.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] input, int offset) {
        // Each part must finish before the next is tried. An incomplete part returns the offset it
        // reached, and the end marker is checked only after both parts are done.
        StreamFilter target = this.header;
        int result = target.decode(input, offset);
        if (!this.header.complete) {
            return result;
        }
        StreamFilter target2 = this.trailer;
        int next = target2.decode(input, result);
        if (!this.trailer.complete) {
            return next;
        }
        return this.checkEndMarker(input, next);
    }
}
