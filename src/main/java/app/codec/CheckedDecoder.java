package app.codec;

/**
 * The other-name choice of {@link ContextTaggedValue} (context tag [0]): a type identifier, then its value
 * under an explicit [0] tag, kept as its encoded contents. Written from that caller.
 */
public class CheckedDecoder extends StreamFilter {

    public ObjectIdentifier marker = new ObjectIdentifier();
    public ChainedNode lengthCodec = new ChainedNode(0xA0);

    public CheckedDecoder() {
        this.compressionLevel = 0xA0;
        this.lengthCodec.successor = new StreamFilter();
        this.lengthCodec.successor.checkHeader = false;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        Asn1Node contents = new Asn1Node();
        this.marker.writeTo(contents);
        this.lengthCodec.writeTo(contents);
        contents.wrapTag = this.compressionLevel;
        writer.appendResult(contents.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int position) {
        int next = this.marker.decode(data, position);
        if (!this.marker.complete) {
            return next;
        }
        next = this.lengthCodec.decode(data, next);
        if (!this.lengthCodec.complete) {
            return next;
        }
        this.lengthCodec.successor.restoreLevel();
        return this.checkEndMarker(data, next);
    }
}
