/*
 * Holds an object identifier as dotted text and converts it to and from its encoded contents.
 * writeTo joins the first two arcs into one value and writes every value in base 128, with the
 * high bit set on each byte except the last. reset reads the decoded buffer back into text the
 * same way.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

/** An object identifier (tag 6), held as its dotted text ("1.2.840.113549"). */
public class ObjectIdentifier extends StreamFilter {
    public String text = "";

    public ObjectIdentifier() {
        this.compressionLevel = 6;
    }

    /* Writes the identifier with its tag to the supplied writer. */
    @Override
    public void writeTo(Asn1Node writer) {
        String[] arcs = this.text.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For "1.2.840" the first value is 1 * 40 + 2 = 42. A single arc gives arc * 40.
        writeArc(out, Long.parseLong(arcs[0]) * 40 + (arcs.length > 1 ? Long.parseLong(arcs[1]) : 0));
        for (int i = 2; i < arcs.length; i++) {
            writeArc(out, Long.parseLong(arcs[i]));
        }
        writer.writeTagged(out.toByteArray(), this.compressionLevel);
    }

    private static void writeArc(ByteArrayOutputStream out, long arc) {
        int shift = 0;
        // This finds the highest nonzero 7-bit group. For 840, 840 >>> 7 = 6, so shift becomes 7;
        // 840 >>> 14 = 0 stops the loop. The bytes written are 0x86 and then 0x48.
        while ((arc >>> (shift + 7)) != 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) (0x80 | ((arc >>> shift) & 0x7f)));
        }
        out.write((int) (arc & 0x7f));
    }

    /* Converts the decoded bytes to the dotted text. */
    @Override
    public void reset() {
        StringBuilder sb = new StringBuilder();
        long arc = 0;
        boolean first = true;
        for (byte b : this.buffer) {
            arc = (arc << 7) | (b & 0x7f);
            if ((b & 0x80) == 0) {
                if (first) {
                    // A first value below 80 splits as value / 40 and value % 40, so 42 gives
                    // "1.2". Any value from 80 up is given top arc 2, so 100 gives "2.20".
                    long top = arc < 80 ? arc / 40 : 2;
                    sb.append(top).append('.').append(arc - top * 40);
                    first = false;
                } else {
                    sb.append('.').append(arc);
                }
                // A clear high bit ends an arc. Trailing bytes that still have the high bit set
                // add nothing, and an empty buffer gives "".
                arc = 0;
            }
        }
        this.text = sb.toString();
    }
}
