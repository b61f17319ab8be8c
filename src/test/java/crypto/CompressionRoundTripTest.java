package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import app.codec.GzipWriter;
import app.codec.ZlibOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import org.junit.Test;

/** The gzip (RFC 1952) and zlib (RFC 1950) writers give streams java.util.zip reads back. */
public class CompressionRoundTripTest {

    /** 100 000 bytes of words and noise: matches, literals, more than one block and a window slide. */
    private static byte[] sample() {
        Random random = new Random(14);
        String[] words = {"stop ", "line ", "ticket ", "zone ", "departure ", "\n"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (out.size() < 100000) {
            if (random.nextInt(4) == 0) {
                out.write(random.nextInt(256));
            } else {
                byte[] word = words[random.nextInt(words.length)].getBytes();
                out.write(word, 0, word.length);
            }
        }
        return out.toByteArray();
    }

    private static byte[] roundTrip(byte[] data, ByteArrayOutputStream packed, OutputStream writer, boolean gzip) throws IOException {
        writer.write(data, 0, 7);
        writer.write(data, 7, data.length - 7);
        writer.close();
        InputStream in = new ByteArrayInputStream(packed.toByteArray());
        in = gzip ? new GZIPInputStream(in) : new InflaterInputStream(in);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            read.write(buf, 0, n);
        }
        return read.toByteArray();
    }

    @Test
    public void gzipWriterOutputInflates() throws IOException {
        byte[] data = sample();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        assertArrayEquals(data, roundTrip(data, packed, new GzipWriter(packed), true));
        // the match search finds the repeated words (java.util.zip's own deflater gives about 21%)
        assertTrue(packed.size() < data.length / 3);
    }

    @Test
    public void zlibOutputStreamOutputInflates() throws IOException {
        byte[] data = sample();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        assertArrayEquals(data, roundTrip(data, packed, new ZlibOutputStream(packed), false));
    }
}
