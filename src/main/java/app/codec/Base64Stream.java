/*
 * Every write method appends to one shared buffer, and only setInput clears it first. encode and
 * decode read the whole buffer without emptying it, so a call made after more writes also covers
 * the earlier bytes. Each run stores its result in both fields of one pair. The constructor
 * ignores its arguments.
 */
package app.codec;

import crypto.CryptoException;

import java.io.ByteArrayOutputStream;
import java.net.IDN;
import java.util.Base64;
import java.util.BitSet;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The library's byte encoder: {@code mode} 1 is Base64 (URL-safe with {@code urlSafe}), 8 is
 * hexadecimal and 14 is raw DEFLATE (encoding compresses, decoding inflates).
 * Plain bytes are written with {@link #writePlain} or {@link #write} and encoded into
 * {@code encodedOutput} ({@code output}); encoded bytes are written with {@link #writeEncoded} or
 * {@link #setInput} and decoded into {@code decodedOutput} ({@code result}).
 */
public class Base64Stream {
    public int mode = 1;
    public int lineLength;
    public boolean urlSafe;
    public boolean appendPadding = true;
    public boolean insertLineBreaks = true;
    public boolean lineBreaks = true;
    public boolean strict = true;
    public byte[] encodedOutput;
    public byte[] decodedOutput;
    public byte[] output;
    public byte[] result;
    /** Characters switched off with {@link #setCharEnabled}. */
    public BitSet disabledChars = new BitSet();

    private final ByteArrayOutputStream input = new ByteArrayOutputStream();

    public Base64Stream(Object listener, Object config) {
    }

    public void writePlain(byte[] data, int offset, int length) {
        input.write(data, offset, length);
    }

    public void write(byte[] data, int offset, int length) {
        input.write(data, offset, length);
    }

    public void writeEncoded(byte[] data, int offset, int length) {
        input.write(data, offset, length);
    }

    public void setInput(byte[] data, int offset, int length) {
        // Clearing first makes this slice the whole input, whereas the other three writers append
        // to what is already there.
        input.reset();
        input.write(data, offset, length);
    }

    public void setCharEnabled(char ch, boolean enabled) {
        disabledChars.set(ch, !enabled);
    }

    public void encode() {
        byte[] data = input.toByteArray();
        byte[] encoded;
        if (mode == 8) {
            encoded = toEncoded(data, false);
        } else if (mode == 14) {
            // With nowrap set to true, the output is raw DEFLATE with no zlib header or checksum,
            // which is the form the Inflater(true) in decode expects.
            Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
            deflater.setInput(data);
            // Marking the input complete lets deflate emit the final block, so finished() turns
            // true; without it the loop below would never end.
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (!deflater.finished()) {
                compressed.write(chunk, 0, deflater.deflate(chunk));
            }
            deflater.end();
            encoded = compressed.toByteArray();
        } else if (mode == 1) {
            Base64.Encoder encoder;
            if (urlSafe) {
                encoder = Base64.getUrlEncoder();
            } else if (lineLength > 0 && insertLineBreaks && lineBreaks) {
                encoder = Base64.getMimeEncoder(lineLength, new byte[] {13, 10});
            } else {
                encoder = Base64.getEncoder();
            }
            if (!appendPadding) {
                // Without padding, 4 bytes encode to 6 characters instead of 8 ending in "==".
                encoder = encoder.withoutPadding();
            }
            encoded = encoder.encode(data);
        } else {
            throw new CryptoException(500, "");
        }
        encodedOutput = encoded;
        output = encoded;
    }

    public void encodeAll() {
        encode();
    }

    public void decode() {
        byte[] data = input.toByteArray();
        byte[] decoded;
        try {
            if (mode == 8) {
                String text = new String(data, "ISO-8859-1").trim();
                // Halving the trimmed length drops an odd last digit, so "0aF" gives the single
                // byte 0x0A; a non-hex pair makes parseInt throw, and that exception is wrapped
                // below.
                decoded = new byte[text.length() / 2];
                for (int i = 0; i < decoded.length; i++) {
                    decoded[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
                }
            } else if (mode == 14) {
                Inflater inflater = new Inflater(true);
                inflater.setInput(data);
                ByteArrayOutputStream inflated = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                while (!inflater.finished()) {
                    int n = inflater.inflate(chunk);
                    // No output while the inflater wants more input or a dictionary means the
                    // stream stopped before its final block; without this check the loop would
                    // spin forever.
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        inflater.end();
                        throw new DataFormatException("incomplete deflate stream");
                    }
                    inflated.write(chunk, 0, n);
                }
                inflater.end();
                decoded = inflated.toByteArray();
            } else if (mode == 1) {
                String text = new String(data, "ISO-8859-1");
                if (!strict) {
                    // Only non-strict mode strips whitespace such as the CRLFs of MIME output; in
                    // strict mode that whitespace makes the decoder throw.
                    text = text.replaceAll("\\s", "");
                }
                // A '-' or '_' picks the URL-safe alphabet, otherwise the basic one is used; both
                // decoders accept text without '=' padding, so unpadded output from encode decodes
                // too.
                decoded = text.indexOf('-') >= 0 || text.indexOf('_') >= 0
                        ? Base64.getUrlDecoder().decode(text) : Base64.getDecoder().decode(text);
            } else {
                throw new CryptoException(500, "");
            }
        } catch (CryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new CryptoException(e);
        }
        decodedOutput = decoded;
        result = decoded;
    }

    public void decodeAll() {
        decode();
    }

    /** Hexadecimal text of the bytes, upper case when {@code upperCase}. */
    public static byte[] toEncoded(byte[] data, boolean upperCase) {
        String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
        byte[] out = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 15 undoes sign extension: byte 0xFF shifts to -1, masks to 15, and gives "ff".
            out[2 * i] = (byte) digits.charAt((data[i] >> 4) & 15);
            out[2 * i + 1] = (byte) digits.charAt(data[i] & 15);
        }
        return out;
    }

    /** The byte given by the two hexadecimal digits at {@code offset}. */
    public static byte parseHexByte(byte[] data, int offset) {
        return (byte) Integer.parseInt(new String(new char[] {(char) data[offset], (char) data[offset + 1]}), 16);
    }

    /** The Punycode form of one domain label, without its ACE prefix. */
    public static String encodeLabel(String label) {
        String ascii = IDN.toASCII(label);
        // ASCII-only labels come back unchanged; others gain the xn-- prefix, matched here in any
        // case, so "bücher" yields "bcher-kva".
        return ascii.regionMatches(true, 0, "xn--", 0, 4) ? ascii.substring(4) : ascii;
    }
}
