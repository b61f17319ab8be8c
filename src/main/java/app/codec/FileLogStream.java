package app.codec;

/**
 * The content under {@link DictionaryFilter}'s explicit [0] tag, of whatever tag it is read with. Written from
 * that caller, which uses only what {@link StreamFilter} gives: the element is kept as its encoded contents and
 * written back with the tag it was read with.
 */
public class FileLogStream extends StreamFilter {

    public FileLogStream() {
        this.checkHeader = false;
    }

    @Override
    public int decodeBlock(byte[] data, int offset) {
        int next = super.decodeBlock(data, offset);
        if (this.complete) {
            this.restoreLevel();
        }
        return next;
    }
}
