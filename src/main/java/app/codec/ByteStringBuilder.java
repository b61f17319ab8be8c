/*
 * Wraps a ByteBuilder with append, replace, slice and truncate operations that return 0, and
 * renders its contents as text through Base64Codec.newString, which equals also uses for String
 * comparison.
 */
package app.codec;

/// A thin wrapper around a byte builder
public class ByteStringBuilder {

    public ByteStringBuilder() {
        buffer = new ByteBuilder();
    }

    public char charAt(int index) {
        // An index at or past the count yields char 0 instead of throwing.
        if (index >= buffer.count) {
            return 0;
        }
        return (char) buffer.buffer[index];
    }

    public int writeByte(byte b) {
        buffer.append(b);
        return 0;
    }

    public int writeBytes(byte[] b) {
        if (b != null) {
            buffer.appendBytes(b);
        }
        return 0;
    }

    public int writeBytesRange(byte[] b, int maxlen) {
        // A zero or negative maxlen appends nothing.
        if (maxlen > 0) {
            buffer.appendRange(b, 0, maxlen);
        }
        return 0;
    }

    public String toText() {
        return Base64Codec.newString(toBytes());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            String chk = (String) obj;
            // A String is compared against the text form; any other object falls back to
            // Object.equals, which is reference identity.
            return this.toText().equals(chk != null ? chk : "");
        }
        return super.equals(obj);
    }

    public int setBytes(byte[] b) {
        // Null input empties the buffer instead of throwing.
        if (b == null) {
            clear();
            return 0;
        }
        buffer.setBytes(b);
        return 0;
    }

    public int setBytesLength(byte[] b, int len) {
        if (b == null) {
            clear();
            return 0;
        }
        // A negative len leaves the buffer unchanged.
        if (len >= 0) {
            buffer.setRange(b, 0, len);
        }
        return 0;
    }

    public byte[] toBytes() {
        return buffer.toByteArray();
    }

    public byte[] tailBytes(int offs) {
        // An offset equal to the length returns null, not an empty array.
        if (offs >= 0 && offs < length()) {
            return buffer.subBytes(offs, buffer.count);
        }
        return null;
    }

    public int length() {
        return buffer.count;
    }

    public int truncate(int count) {
        // Counts beyond the current length are clamped before slicing.
        if (count > buffer.count) {
            count = buffer.count;
        }
        buffer.setBytes(buffer.subBytesFrom(count));
        return 0;
    }

    public int clear() {
        buffer.reallocate();
        return 0;
    }
    public ByteBuilder buffer;
}
