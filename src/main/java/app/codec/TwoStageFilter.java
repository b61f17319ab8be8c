package app.codec;

/**
 * An attribute (a SEQUENCE, tag 0x30): its type, an object identifier, then the SET (tag 0x31) of its values,
 * each kept as its encoded contents with the tag it was read with. Written from its users
 * ({@link ListEncoder2}, {@link SequenceOfValue}, {@link ListStage}).
 */
public class TwoStageFilter extends StreamFilter {

    public ObjectIdentifier attributeType = new ObjectIdentifier();
    public ChoiceDecoder values = new ChoiceDecoder() {
        @Override
        public StreamFilter createChild() {
            StreamFilter value = new StreamFilter();
            value.checkHeader = false;
            return value;
        }

        @Override
        public void writeTo(Asn1Node writer) {
            Asn1Node set = new Asn1Node();
            for (int i = 0; i < children.size(); i++) {
                ((StreamFilter) children.get(i)).writeTo(set);
            }
            set.wrapTag = compressionLevel;
            writer.appendResult(set.toEncoded());
        }
    };

    public TwoStageFilter() {
        this.compressionLevel = 0x30;
        this.values.compressionLevel = 0x31;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        Asn1Node contents = new Asn1Node();
        this.attributeType.writeTo(contents);
        this.values.writeTo(contents);
        contents.wrapTag = this.compressionLevel;
        writer.appendResult(contents.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int position) {
        int next = this.attributeType.decode(data, position);
        if (!this.attributeType.complete) {
            return next;
        }
        next = this.values.decode(data, next);
        if (!this.values.complete) {
            return next;
        }
        return this.checkEndMarker(data, next);
    }
}
