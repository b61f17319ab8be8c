package app.codec;

public class CompoundPart extends StreamFilter {

    public ExtendedRecord header4 = new ExtendedRecord();
    public PacketCodec body = new PacketCodec();
    public SimpleStage trailer = new SimpleStage();

    public CompoundPart() {
        this.compressionLevel = 48;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        Asn1Node inner = new Asn1Node();
        this.header4.writeTo(inner);
        this.body.writeTo(inner);
        this.trailer.writeTo(inner);
        inner.wrapTag = this.compressionLevel;
        writer.appendResult(inner.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int offset) {
        int cursor = this.header4.decode(data, offset);
        if (!this.header4.complete) {
            return cursor;
        }
        cursor = this.body.decode(data, cursor);
        if (!this.body.complete) {
            return cursor;
        }
        cursor = this.trailer.decode(data, cursor);
        if (!this.trailer.complete) {
            return cursor;
        }
        return checkEndMarker(data, cursor);
    }
}
