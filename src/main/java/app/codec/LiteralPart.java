package app.codec;

public class LiteralPart extends StreamFilter {

    public LiteralPart() {
        this.compressionLevel = 12;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        writer.writeTagged(this.buffer, this.compressionLevel);
    }
}
