/*
 * Reads a frame through its Header2 base, then decodes the whole payload into name-value entries
 * with the connection's shared header tables.
 */
package app.codec;

import java.util.Vector;

/** CONTINUATION frame (type 9, RFC 9113 6.10): more of a header block. */
public class ResponseHeadersFrame extends Header2 {
    public StreamSession2 session;
    public Vector headers = new Vector();

    public ResponseHeadersFrame(StreamSession2 session) {
        this.session = session;
    }

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        // Decoding updates a table shared by the connection, so frames must be parsed in arrival
        // order.
        this.headers = TableCodec.decodeEntries(this.payload, 0, this.payload.length, session);
    }
}
