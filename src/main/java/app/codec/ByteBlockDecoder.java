package app.codec;

/**
 * The window state OutputCompressor works on: the caller's input slice (tail, position, limit),
 * the bytes held in dictionary (currentOffset is the next byte to encode, currentLength the end of
 * what is held), the encoded bits waiting in source, and compressionLevel, the finishing state.
 */
public class ByteBlockDecoder {
    public byte[] tail;
    public int position;
    public int limit;
    public byte[] dictionary = new byte[65536];
    public int currentOffset;
    public int currentLength;
    public BitBuffer source = new BitBuffer();
    public int compressionLevel;

    /** True once the current input slice has been taken into the dictionary. */
    public boolean isAtEnd() {
        return this.position >= this.limit;
    }
}
