package app.codec;

/**
 * The source that {@link ByteWindow#fill} copies from. Written from that caller: how much it can still give,
 * and a read into a range of bytes that returns how many it gave.
 */
public interface BitReader {
    int bitsRemaining();

    int read(byte[] buffer, int offset, int length);
}
