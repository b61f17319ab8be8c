package app.codec;

/**
 * The encrypted-content-info element (a SEQUENCE, tag 0x30) of {@link CompositeStreamFilter} and {@link StagedCodec}. Written from its users, which use only what
 * {@link StreamFilter} gives: the element is kept as its encoded contents and written back with its tag.
 */
public class CascadeCipher extends StreamFilter {

    public CascadeCipher() {
        this.compressionLevel = 0x30;
    }

    /** The options are not used; this is the same as the no-argument constructor. */
    public CascadeCipher(CodecOptions options) {
        this();
    }
}
