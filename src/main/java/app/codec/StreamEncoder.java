package app.codec;

/**
 * The HTTP/2 connection a {@link StreamSession2} runs on: the connection-wide settings and
 * flow-control windows (RFC 9113, 6.5.2 and 6.9), the header tables, and what the transport that
 * carries the frames provides.
 */
public abstract class StreamEncoder {
    public Recorder owner;
    /** The initial stream window this side grants. */
    public int blockLimit = 65535;
    /** The initial stream window the peer grants (its SETTINGS_INITIAL_WINDOW_SIZE). */
    public int matchLimit = 65535;
    /** What is left of the connection-wide window this side grants. */
    public int maxLength = 65535;
    /** What is left of the connection-wide window the peer grants. */
    public int budget = 65535;
    /** SETTINGS_HEADER_TABLE_SIZE. */
    public int dictSize = 4096;
    /** SETTINGS_ENABLE_PUSH. */
    public int flags = 1;
    /** SETTINGS_MAX_CONCURRENT_STREAMS; -1 while unlimited. */
    public int minLength = -1;
    /** SETTINGS_MAX_FRAME_SIZE. */
    public int window = 16384;
    /** SETTINGS_MAX_HEADER_LIST_SIZE; -1 while unlimited. */
    public int maxHeaderListSize = -1;
    /** The header compression state of this connection. */
    public TableCodec tables = new TableCodec();

    public void setProgress(int value) {
        maxHeaderListSize = value;
    }

    /** Sends the bytes of one frame. */
    public abstract void writeAll(byte[] data);

    /** A line of the frame trace. */
    public abstract void writeTrailer(String text, String category);

    /** A header line sent. */
    public abstract void putHeader(String text, String category);

    /** A stream event: 0 a header (a Vector of name and value), 1 end of headers, 2 data bytes, 3 end of stream. */
    public abstract void setOption(int event, Object value);
}
