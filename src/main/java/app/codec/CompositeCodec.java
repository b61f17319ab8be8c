package app.codec;

/**
 * An element of {@link SequenceBlock}'s sequence, of whatever tag it is read with. Written from its users, which use only what {@link StreamFilter} gives: the element is kept as
 * its encoded contents and written back with its tag.
 */
public class CompositeCodec extends StreamFilter {

    public CompositeCodec() {
        this.compressionLevel = 0;
        this.checkHeader = false;
    }
}
