package app.codec;

import java.util.Vector;

/** HEADERS frame (type 1, RFC 9113 6.2); its header block is the session's pending headers. */
public class HeadersFrame extends Header2 {
    /** Connection-specific header fields, which HTTP/2 does not carry (RFC 9113 8.2.2). */
    public static String[] labels = {"connection", "keep-alive", "proxy-connection", "transfer-encoding", "upgrade"};

    public StreamSession2 session;
    public boolean flagsHuffman = false;
    public int padding = 0;
    public Vector entries = new Vector();

    public HeadersFrame(StreamSession2 session) {
        this.session = session;
    }

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        ProtoBuffer buffer = new ProtoBuffer(this.payload);
        int length = this.size;
        // flag 0x8: padded, the first byte is the padding length
        if ((this.level & 0x8) == 0x8) {
            this.padding = buffer.readByte() & 0xFF;
            length -= 1 + this.padding;
        }
        // flag 0x20: stream dependency (4 bytes) and weight (1 byte) come first
        if ((this.level & 0x20) == 0x20) {
            buffer.readInt();
            buffer.readByte();
            length -= 5;
        }
        byte[] block = buffer.readBytes(length);
        this.entries = TableCodec.decodeEntries(block, 0, block.length, session);
    }

    @Override
    public byte[] serialize() {
        this.payload = TableCodec.encodeEntries(session.pendingHeaders, flagsHuffman, session);
        this.mode = 1;
        return super.serialize();
    }

    /** Flag 0x1: the stream ends with this frame (END_STREAM). */
    public boolean isHuffman() {
        return (this.level & 0x1) == 0x1;
    }
}
