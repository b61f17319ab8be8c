package app.codec;

import crypto.CryptoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.Hpack;
import okio.Buffer;

/**
 * Header field compression of one HTTP/2 connection (HPACK, RFC 7541), done by OkHttp's Hpack:
 * the decoder and encoder keep their dynamic tables from one header block to the next.
 */
public class TableCodec {
    public Buffer input = new Buffer();
    public Hpack.Reader reader = new Hpack.Reader(input, 4096);
    public Buffer output = new Buffer();
    public Hpack.Writer writer;

    /** Decodes a header block into KeyValue2 entries. */
    public static Vector decodeEntries(byte[] data, int offset, int length, StreamSession2 session) {
        TableCodec codec = session.connection.tables;
        codec.input.write(data, offset, length);
        try {
            codec.reader.readHeaders();
        } catch (IOException e) {
            codec.input.clear();
            throw new CryptoException(e);
        }
        Vector entries = new Vector();
        for (Header header : codec.reader.getAndResetHeaderList()) {
            entries.add(new KeyValue2(header.name.utf8(), header.value.utf8()));
        }
        return entries;
    }

    /** Encodes KeyValue2 entries into a header block; huffman codes the strings where that is shorter. */
    public static byte[] encodeEntries(Vector entries, boolean huffman, StreamSession2 session) {
        TableCodec codec = session.connection.tables;
        if (codec.writer == null) {
            codec.writer = new Hpack.Writer(4096, huffman, codec.output);
        }
        codec.writer.resizeHeaderTable(session.connection.dictSize);
        List<Header> headers = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            KeyValue2 entry = (KeyValue2) entries.get(i);
            headers.add(new Header(entry.key, entry.value));
        }
        try {
            codec.writer.writeHeaders(headers);
        } catch (IOException e) {
            throw new CryptoException(e);
        }
        return codec.output.readByteArray();
    }
}
