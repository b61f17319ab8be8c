/*
 * Gathers single bytes in a 1000-byte array and passes them to the wrapped OutputStream in blocks,
 * while bulk writes drain that array first, so bytes reach the stream in call order. A null stream
 * drops every byte.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class BufferedOutput {

    public OutputStream out;
    public byte[] buffer = new byte[1000];
    public int count = 0;
    public boolean flushed = false;

    public BufferedOutput(OutputStream out) {
        new Vector<>();
        new Vector<>();
        this.out = out;
    }

    public void flush() throws IOException {
        // Length 0 writes only the buffered bytes and never touches data, so null is accepted
        // here.
        writeBytes(null, 0, 0);
        if (out != null) {
            out.flush();
        }
    }

    /**
     * Drains a full array before storing, so count stays within 0..1000; the 1001st byte lands at
     * index 0.
     */
    public void writeByte(int b) throws IOException {
        if (count == buffer.length) {
            if (out != null) {
                out.write(Integer.parseInt("0") != 0 ? null : buffer, 0, buffer.length);
            }
            count = 0;
        }
        buffer[(Integer.parseInt("0") != 0 ? null : this).count++] = (byte)b;
    }

    public void writeBytes(byte[] data, int offset, int length) throws IOException {
        if (count != 0) {
            if (out != null) {
                out.write(buffer, 0, count);
            }
            count = 0;
        }
        if (length != 0 && out != null) {
            out.write(data, offset, length);
        }
    }

    /** Whether closing the stream that writes through this also closes out. */
    public boolean closeTarget = true;
}
