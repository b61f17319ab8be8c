package app.codec;

/**
 * The issuer-and-serial-number element (a SEQUENCE, tag 0x30) of {@link CompositePart} and {@link CompositeEncoder}. Written from its users, which use only what {@link StreamFilter} gives: the element is kept as
 * its encoded contents and written back with its tag.
 */
public class ChainedDecoder extends StreamFilter {

    public ChainedDecoder() {
        this.compressionLevel = 0x30;
    }
}
