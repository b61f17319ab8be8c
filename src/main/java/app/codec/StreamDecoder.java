package app.codec;

/**
 * The content-info element (a SEQUENCE, tag 0x30) of {@link SequenceStage}, {@link ShortCompositeEncoder} and {@link TaggedCodec}. Written from its users, which use only what
 * {@link StreamFilter} gives: the element is kept as its encoded contents and written back with its tag.
 */
public class StreamDecoder extends StreamFilter {

    public StreamDecoder() {
        this.compressionLevel = 0x30;
    }

    /** The options are not used; this is the same as the no-argument constructor. */
    public StreamDecoder(CodecOptions options) {
        this();
    }
}
