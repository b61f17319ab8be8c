package app.codec;

/**
 * The public-key-info element (a SEQUENCE, tag 0x30) of {@link CompositeStage}. Written from its users, which use only what {@link StreamFilter} gives: the element is kept as
 * its encoded contents and written back with its tag.
 */
public class Transcoder extends StreamFilter {

    public Transcoder() {
        this.compressionLevel = 0x30;
    }
}
