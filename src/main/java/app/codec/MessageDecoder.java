package app.codec;

/**
 * A bag of {@link SequenceEncoder}'s sequence (a SEQUENCE, tag 0x30). Written from its users, which use only what {@link StreamFilter} gives: the element is kept as
 * its encoded contents and written back with its tag.
 */
public class MessageDecoder extends StreamFilter {

    public MessageDecoder() {
        this.compressionLevel = 0x30;
    }
}
