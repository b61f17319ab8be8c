package app.codec;

/**
 * The key-identifier choice (context tag [0], 0x80) of {@link CompositePart} and {@link CompositeEncoder}. Written from its users, which use only what {@link StreamFilter} gives: the element is kept as
 * its encoded contents and written back with its tag.
 */
public class WideBuffer extends StreamFilter {

    public WideBuffer() {
        this.compressionLevel = 0x80;
    }
}
