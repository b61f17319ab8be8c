package app.codec;

import crypto.CryptoException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import text.MessageCatalog;

/**
 * DER/BER reader and writer.
 *
 * Supports:
 *   - TLV triples with definite and indefinite-length encoding
 *   - Nested containers, SEQUENCE/SET
 *   - INTEGER, BIT STRING, OCTET STRING, OID, NULL
 */
public class Asn1Node {

    public int tag;
    public boolean definiteLength = true;
    public ByteArrayOutputStream out;
    public byte[] data = CommandProcessor.emptyBytes;
    public int pos, end, markPos, depth, wrapTag;
    public boolean indefinite, parentIndefinite;
    public boolean endOfContents;
    public Asn1Node parent;
    public Vector children, marks = new Vector();
    public int pendingEnd, contentLength;

    /**
     * Checks whether the given data holds exactly one complete TLV element.
     */
    public static boolean isValid(byte[] data) {
        return isComplete(data, false);
    }

    // Constructor for a node reading the contents of an element of its parent
    public Asn1Node(byte[] data, int tag, Asn1Node parent) {
        this.data = data;
        wrapTag = tag;
        this.parentIndefinite = parent.indefinite;
        end = data.length;
        this.parent = parent;
    }

    /**
     * Public constructor from raw data.
     */
    public Asn1Node(byte[] data) {
        this.data = data;
        end = data.length;
    }

    /**
     * Constructor to create a raw TLV node. The data passed is the full
     * encoded TLV bytes, and wrapTag is a separate wrapping tag.
     */
    public Asn1Node(byte[] data, int tag) {
        this.data = data;
        wrapTag = tag;
        end = data.length;
    }

    /**
     * Constructor for a node used for writing.
     */
    public Asn1Node() {
        out = new ByteArrayOutputStream();
    }

    /**
     * Scans one TLV element starting at pos and fills in its tag, content start and end,
     * its start position and the position after it. Returns false if the data is invalid.
     */
    public static boolean scanEncoding(byte[] data, int pos, int limit, int[] tagOut,
        int[] contentStartOut, int[] contentEndOut, int[] tagStartOut,
        int[] nextOut) {
        int length = 0;
        boolean indefinite = false;
        tagStartOut[0] = pos;

        if (pos < 0 || pos + 2 > limit || pos + 2 > data.length) {
            return false;
        }

        // Read tag
        int tag = data[pos++] & 0xFF;
        tagOut[0] = tag;
        // Read length
        int lengthByte = data[pos++] & 0xFF;

        if (tag == 0 && lengthByte == 0) {
            // End of contents
            contentStartOut[0] = pos;
            contentEndOut[0] = pos;
            nextOut[0] = pos;
            return true;
        }

        if ((lengthByte & 0x80) > 0) {
            // Long form
            int longLen = (char) lengthByte & 0x7F; // number of following bytes
            if (longLen > 4) {
                // Too long (> 2^31) not supported
                return false;
            }
            if (longLen > limit - pos || longLen > data.length - pos) {
                return false;
            }
            if (longLen == 0) {
                // Indefinite length
                indefinite = true;
            } else {
                for (int i = 0; i < longLen; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            }
        } else {
            // Short form
            length = lengthByte;
        }

        if (length < 0) {
            return false; // Overflow
        }

        contentStartOut[0] = pos;

        if (!indefinite) {
            // Definite length
            if (length > limit - pos) {
                return false;
            }
            int contentEnd = pos + length;
            contentEndOut[0] = contentEnd;
            nextOut[0] = contentEnd;
            return true;
        }

        // Indefinite length: scan for end-of-contents
        if ((tag & 0x20) == 0x20) {
            // Constructed: skip child TLVs until we find end-of-contents
            int[] childTag = new int[1];
            int[] childContentStart = new int[1];
            int[] childContentEnd = new int[1];
            int[] childTagStart = new int[1];
            int[] childNext = new int[1];
            while (pos < limit) {
                if (!scanEncoding(data, pos, limit, childTag, childContentStart, childContentEnd, childTagStart, childNext)) {
                    return false;
                }
                if (childTag[0] == 0 && childNext[0] - childTagStart[0] == 2) {
                    // End of contents marker: tag=0x00 and length=0x00 consumed 2 bytes
                    contentEndOut[0] = childNext[0] - 2;
                    nextOut[0] = childNext[0];
                    return true;
                }
                pos = childNext[0];
            }
            return false;
        } else {
            // Primitive with indefinite length: scan for end-of-content marker (00 00)
            while (pos < limit - 1) {
                int b0 = data[pos];
                int b1 = data[pos + 1];
                // Check for end-of-content marker: tag=0, length=0
                if ((b0 & ~0x20) == 0 && (b1 & ~0x20) == 0) {
                    contentEndOut[0] = pos;
                    nextOut[0] = pos + 2;
                    return true;
                }
                pos++;
            }
            return false;
        }
    }

    /**
     * Checks if the data contains a complete, valid TLV encoding.
     */
    public static boolean isComplete(byte[] data, boolean mustCover) {
        int end = data.length;
        boolean ok = true;
        int[] tag = new int[1];
        tag[0] = 0;
        int[] contentStart = new int[1];
        contentStart[0] = 0;
        int[] contentEnd = new int[1];
        contentEnd[0] = 0;
        int[] tagStart = new int[1];
        tagStart[0] = 0;
        int[] next = new int[1];
        next[0] = 0;
        if (scanEncoding(data, 0, end, tag, contentStart, contentEnd, tagStart, next)) {
            if (mustCover) {
                ok = tagStart[0] == 0 && next[0] <= end;
            } else {
                ok = tagStart[0] == 0 && next[0] == end;
            }
        } else {
            ok = false;
        }
        return ok;
    }

    /**
     * Parses an OID string into an array of integer values.
     * E.g., "2.5.4.3" -> {2, 5, 4, 3}
     */
    public static int[] parseOid(String oid) {
        int[] result = new int[255];
        int resultCount = 0;
        int len = oid.length();
        int pos = 0;
        while (pos < len) {
            // Skip separators
            while (pos < len && !Character.isDigit(oid.charAt(pos))) {
                pos++;
            }
            // Extract numeric value
            int start = pos;
            while (pos < len && Character.isDigit(oid.charAt(pos))) {
                pos++;
            }
            if (start != pos) {
                result[resultCount++] = (int) Long.parseLong(oid.substring(start, pos));
            }
        }
        int[] réslt = new int[resultCount];
        System.arraycopy(result, 0, réslt, 0, resultCount);
        return réslt;
    }

    /**
     * Parses this node's children into a Vector of Asn1Node objects.
     * For constructed elements only.
     */
    public void parseChildren() {
        int[] tag = new int[1];
        int[] contentStart = new int[1];
        int[] contentEnd = new int[1];
        int[] tagStart = new int[1];
        int[] next = new int[1];
        if (!scanElement(pos, end, tag, contentStart, contentEnd, tagStart, next)) {
            throw new CryptoException(446, MessageCatalog.lookup("", 177));
        }
        if (next[0] != end) {
            throw new CryptoException(446, MessageCatalog.lookup("", 4));
        }
        this.tag = tag[0];
        if ((this.tag & 0x20) == 0x20) {
            // Constructed: parse all child TLVs
            children = new Vector();
            int childPos = contentStart[0];
            int containerEnd = contentEnd[0];
            while (childPos < containerEnd) {
                if (!scanElement(childPos, containerEnd, tag, contentStart, contentEnd, tagStart, next)) {
                    throw new CryptoException(446, MessageCatalog.lookup("", 451));
                }
                byte[] childData = Base64Codec.copyRange(data, tagStart[0], next[0] - tagStart[0]);
                Asn1Node child = new Asn1Node(childData);
                child.tag = tag[0];
                children.add(child);
                childPos = next[0];
            }
        }
    }

    /**
     * Returns the element with the given index as a new node.
     */
    public Asn1Node readSubtree(int start) {
        seekTo(start);
        Asn1Node result = new Asn1Node(readValue(), tag);
        return result;
    }

    /**
     * Recursively parses this node and all of its children into nested
     * Asn1Node objects.
     */
    public void parseAll() {
        parseChildren();
        for (int i = 0; i < childCount(); i++) {
            getChild(i).parseAll();
        }
    }

    /**
     * Closes the most recently opened container and patches its length.
     */
    public void closeContainer() {
        finishContainer(false);
    }

    /**
     * Reads and returns the contents of the element with the given index.
     */
    public byte[] readBytesAt(int start) {
        seekTo(start);
        return readValue();
    }

    /**
     * Closes the most recently opened container and patches its length.
     */
    public void endContainer() {
        finishContainer(false);
    }

    /**
     * Positions the reader at the element with the given index, skipping the elements before it.
     */
    public void seekTo(int targetDepth) {
        // Restart from the beginning when seeking backwards
        if (targetDepth < depth) {
            markPos = 0;
            depth = 0;
        }
        // Start searching here
        pos = markPos;
        // Skip elements until the requested index is reached
        while (depth < targetDepth) {
            readHeader();
            pos += contentLength;
            depth++;
        }
        // Continue from here the next time
        markPos = pos;
    }

    /**
     * Returns the parsed tag of this node.
     */
    public int getTag() {
        return tag;
    }

    /**
     * Returns the wrapping tag set when constructing.
     */
    public int getWrapTag() {
        return wrapTag;
    }

    /**
     * Reads a single byte from the TLV data at the current position.
     */
    public int readByte() {
        if (pos >= end) {
            throw new CryptoException(447, MessageCatalog.text(35, ""));
        }
        return data[pos++] & 0xFF;
    }

    /**
     * Returns true if more TLV elements remain in the data at the current level.
     */
    public boolean hasMore() {
        // Save all state
        int savePos = pos;
        int saveContentLength = contentLength;
        int saveTag = tag;
        boolean more = true;
        try {
            // Out of TLV data?
            if (pos >= end) {
                more = false;
            } else {
                readHeader();
                // End-of-contents marker?
                if (endOfContents) {
                    more = false;
                } else if (!parentIndefinite) {
                    // Check if content extends to the end
                    if (pos + contentLength - 1 >= data.length) {
                        more = false;
                    }
                }
            }
        } catch (CryptoException e) {
            if (e.errorCode == 447) {
                more = false;
            } else {
                throw e;
            }
        }
        // Restore state
        pos = savePos;
        contentLength = saveContentLength;
        tag = saveTag;
        return more;
    }

    /**
     * Returns true if there are no more TLV elements.
     */
    public boolean isEnd() {
        return !hasMore();
    }

    /**
     * Sets the sequence tag flag.
     */
    public void setSequenceTag() {
        wrapTag = 0x30;
    }

    /**
     * Returns the content bytes of a BIT STRING, skipping the leading
     * unused-bits byte that DER encodes as the first content byte.
     */
    public byte[] getBitStringBytes() {
        byte[] v = readValue();
        if (contentLength == 0 || v[0] > 7) {
            throw new CryptoException(446, MessageCatalog.text(885, ""));
        }
        if (v.length == 1) {
            return CommandProcessor.emptyBytes;
        }
        byte[] r = new byte[v.length - 1];
        System.arraycopy(v, 1, r, 0, r.length);
        return r;
    }

    /**
     * Reads the TLV header at the current position: tag byte and length bytes.
     * Handles definite, indefinite, and long-form lengths.
     * Throws on multi-byte tags.
     */
    public void readHeader() {
        tag = readByte();
        if ((tag & 0x1F) == 0x1F) {
            throw new CryptoException(305, MessageCatalog.lookup("", 2303));
        }
        readLength();
    }

    /**
     * Reads the length octets and handles definite/indefinite form.
     */
    public void readLength() {
        int lengthByte = readByte();
        endOfContents = (tag & ~0x20) == 0 && (lengthByte & ~0x20) == 0;
        if (endOfContents) {
            return;
        }
        if ((lengthByte & 0x80) > 0) {
            // Long form: the low bits give the number of length bytes
            byte count = (byte) (lengthByte & ~0x80);
            indefinite = count == 0;
            if (indefinite) {
                return;
            }
            if (count > 4) {
                throw new CryptoException(446, MessageCatalog.lookup("", 5));
            }
            contentLength = 0;
            for (int i = 0; i < count; i++) {
                contentLength = (contentLength << 8) | readByte();
            }
        } else {
            indefinite = false;
            contentLength = lengthByte;
        }
        if (contentLength < 0) {
            throw new CryptoException(446, MessageCatalog.lookup("", -12));
        }
    }

    /**
     * Reads an INTEGER element and returns its value.
     */
    public int readInteger() {
        readHeader();
        int result = 0;
        if (contentLength > 4) {
            for (int i = 0; i < contentLength - 4; i++) {
                if (readByte() != 0) {
                    throw new CryptoException(446, MessageCatalog.lookup("", 60));
                }
            }
        }
        if (pos >= end) {
            throw new CryptoException(447, MessageCatalog.text(1715, ""));
        }
        if ((data[pos] & 0xFF & 0x80) != 0) {
            result = -1;
        }
        for (int i = 0; i < Math.min(contentLength, 4); i++) {
            result = (result << 8) | readByte();
        }
        return result;
    }

    /**
     * Reads an OID value and returns its components as an int array.
     * For example, OID 2.5.4.3 becomes {2, 5, 4, 3}.
     */
    public int[] readOidValues() {
        int[] result = new int[255];
        readHeader();
        int remaining = contentLength;
        if (remaining == 0) {
            return new int[] { 0 };
        }
        int index = 1;
        // Parse OID components using variable-length encoding
        while (remaining > 0) {
            int value = 0;
            int top = 0xFE000000;
            int b;
            do {
                b = readByte();
                // Check for overflow
                if ((value & top) != 0) {
                    throw new CryptoException(446, MessageCatalog.text(3, ""));
                }
                value = (value << 7) + (b & 0x7F);
                remaining--;
            } while ((b & 0x80) != 0);
            if (index == 255) {
                throw new CryptoException(446, MessageCatalog.text(-2, ""));
            }
            result[index++] = value;
        }
        // Strip off extraneous entries
        int[] réslt = new int[index];
        System.arraycopy(result, 0, réslt, 0, index);
        // Split the first two-component entry
        int first = réslt[1];
        réslt[0] = first / 40;
        réslt[1] = first % 40;
        return réslt;
    }

    /**
     * Reads an OID and returns its string representation in dotted notation.
     * For example, OID with values {2, 5, 4, 3} returns "2.5.4.3".
     */
    public String getOidString() {
        int[] v = readOidValues();
        StringBuffer sb = new StringBuffer();
        int len = v.length;
        for (int i = 0; i < len; i++) {
            sb.append(v[i] & 0xFFFFFFFFL);
            if (i < len - 1) {
                sb.append('.');
            }
        }
        return sb.toString();
    }

    /**
     * Reads the next element and returns its contents as a new node.
     */
    public Asn1Node nextSubtree() {
        Asn1Node result = new Asn1Node(readValue(), tag);
        return result;
    }

    /**
     * Reads and returns the complete value of this TLV element.
     * Handles both primitive and constructed (indefinite length) elements.
     */
    public byte[] readValue() {
        readHeader();
        byte[] result;
        if (!indefinite) {
            // Definite length
            if (pos + contentLength > data.length) {
                throw new CryptoException(447, MessageCatalog.lookup("", 3));
            }
            result = new byte[contentLength];
            System.arraycopy(data, pos, result, 0, contentLength);
            // Consume content since that's what we read
            pos += contentLength;
            return result;
        }
        // Indefinite length
        if ((tag | 0x20) == 0) {
            throw new CryptoException(446, MessageCatalog.lookup("", 141));
        }
        // Step back over the header (2 bytes) and read it again
        pos -= 2;
        readHeader();
        // Read the contents through a child node that stops at the end-of-contents marker
        Asn1Node node = new Asn1Node(data, tag, this);
        node.pos = pos;
        if (!indefinite) {
            node.end = pos + contentLength;
        }
        ByteBuilder builder = new ByteBuilder();
        while (!node.isEnd()) {
            builder.appendBytes(node.readValue());
        }
        // Make sure there was nothing left to read
        if (!node.isEnd()) {
            throw new CryptoException(446, MessageCatalog.lookup("", -87));
        }
        // Read past the end of contents marker
        if (node.parentIndefinite) {
            node.pos += 2;
        }
        // Set new position
        if (node.parent != null) {
            node.parent.pos = node.pos;
        }
        return builder.toByteArray();
    }

    /**
     * Clears all state so the node can be used for writing again.
     */
    public void reset() {
        out = new ByteArrayOutputStream();
        data = CommandProcessor.emptyBytes;
        wrapTag = 0x0;
        parent = null;
        pos = 0;
        markPos = 0;
        depth = 0;
        end = 0;
        tag = 0;
        contentLength = 0;
        marks.clear();
    }

    // Writer methods

    /**
     * Returns the encoded data as an InputBuffer.
     */
    public InputBuffer toEncoded() {
        InputBuffer encoded = new InputBuffer();
        if (wrapTag != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                if (pendingEnd > 0 || !definiteLength) {
                    out.write(wrapTag);
                    // Indefinite-length marker
                    out.write(0x80);
                    encoded.position = pendingEnd + 2;
                } else {
                    writeHeader(out, wrapTag, this.out.size());
                }
                out.write(this.out.toByteArray());
                // end-of-content marker
                if (encoded.position != 0) {
                    out.write(new byte[2]);
                }
                encoded.data = out.toByteArray();
            } catch (IOException ex) {
                throw new CryptoException(ex);
            }
        } else {
            encoded.data = this.out.toByteArray();
            encoded.position = pendingEnd;
        }
        return encoded;
    }

    public byte[] toBytes() {
        return toEncoded().data;
    }

    /**
     * Writes a tag/length header for a null value.
     */
    public void writeNull() {
        writeHeader(out, 0x05, 0);
    }

    /**
     * Replaces this node's data with the contents of the current element,
     * so that reading continues inside it.
     */
    public void truncate() {
        readHeader();
        if (pos + contentLength > data.length) {
            throw new CryptoException(447, MessageCatalog.text(4, ""));
        }
        byte[] réslt = new byte[contentLength];
        System.arraycopy(data, pos, réslt, 0, contentLength);
        // Copy in the shortened content
        data = réslt;
        end = contentLength;
        depth = 0;
        // Allow starting to read again at the beginning
        pos = markPos = 0;
    }

    /**
     * Writes a DER integer from the specified int value.
     */
    public void writeInteger(int val) {
        writeIntegerTagged(val, 0x02);
    }

    /**
     * Writes a DER integer with the specified tag explicitly.
     */
    public void writeIntegerTagged(int val, int tag) {
        int max = 4;
        while (((val & 0xFF800000) == 0 || (val & 0xFF800000) == 0xFF800000) && max > 1) {
            max--;
            val = val << 8;
        }
        ByteArrayOutputStream out = this.out;
        writeHeader(out, tag, max);
        while (max > 0) {
            out.write((byte) ((val & 0xFF000000) >>> 24));
            val = val << 8;
            max--;
        }
    }

    /**
     * Writes a tagged OID from its dotted string notation.
     */
    public void writeOidString(String os) {
        int[] values = parseOid(os);
        writeOidArray(values, 0x06);
    }

    /**
     * Appends the encoded content of another node.
     */
    public void appendNode(Asn1Node other) {
        try {
            // It may have been given a wrapping tag
            if (other.wrapTag != 0) {
                writeHeader(out, other.wrapTag, other.out.size());
            }
            out.write(other.out.toByteArray());
        } catch (IOException ex) {
            throw new CryptoException(ex);
        }
    }

    /**
     * Appends previously encoded data, keeping track of a pending end-of-contents position.
     */
    public void appendResult(InputBuffer buf) {
        // If there's an end to ignore
        if (buf.position > 0) {
            pendingEnd = out.size() + buf.position;
        }
        try {
            out.write(buf.data);
        } catch (IOException ex) {
            throw new CryptoException(ex);
        }
    }

    /**
     * Finishes a container and patches the length header.
     */
    public void finishContainer(boolean is_long) {
        if (marks.size() <= 0) {
            throw new CryptoException(445, MessageCatalog.text(41, ""));
        }
        // Get the index of the unknown length past the tag
        int pos = ((Integer) marks.lastElement()).intValue();
        marks.removeElementAt(marks.size() - 1);
        if (is_long) {
            // Write the end marker for an indefinite-length object
            try {
                byte[] end = new byte[2];
                end[0] = (byte) 0x00;
                end[1] = (byte) 0x00;
                out.write(end);
            } catch (Exception ex) {
                throw new CryptoException(ex);
            }
        } else {
            // Compute the length that was missed
            int dataStart = pos + 2;
            int length = out.size() - dataStart;
            byte[] objBytes = out.toByteArray();
            // Write the new length
            if (length < 128) {
                objBytes[pos + 1] = (byte) length;
            } else {
                // Long-form length
                int off = 0;
                byte[] lenBytes = new byte[4];
                while (length > 0) {
                    lenBytes[4 - 1 - off++] = (byte) (length & 0xFF);
                    length >>= 8;
                }
                objBytes[pos + 1] = (byte) (0x80 | off);
                byte[] newObj = new byte[objBytes.length + off];
                System.arraycopy(objBytes, 0, newObj, 0, pos + 2);
                System.arraycopy(lenBytes, 4 - off, newObj, pos + 2, off);
                System.arraycopy(objBytes, pos + 2, newObj, off + pos + 2, objBytes.length - (pos + 2));
                objBytes = newObj;
            }
            // Put the object back
            out.reset();
            try {
                out.write(objBytes);
            } catch (Exception ex) {
                throw new CryptoException(ex);
            }
        }
    }

    /**
     * Writes raw bytes directly.
     */
    public void writeRawBytes(byte[] bytes) {
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Writes the specified bytes with the specified tag.
     */
    public void writeBytesTagged(byte[] bytes, int tag) {
        if (bytes == null) {
            throw new CryptoException(445, MessageCatalog.lookup("", -11));
        }
        boolean pad = bytes.length > 0 && (bytes[0] & 0xFF) >= 0x80;
        try {
            writeHeader(out, tag, bytes.length + (pad ? 1 : 0));
            if (pad) {
                // Pad with a zero byte to keep the number positive
                out.write(0);
            }
            out.write(bytes);
        } catch (IOException ex) {
            throw new CryptoException(ex);
        }
    }

    /**
     * Shared writer method for OID syntax.
     * Encodes the OID components as a byte array, then writes it tagged.
     */
    public final void writeOidArray(int[] values, int tag) {
        int count = values.length;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i;
        if (count < 2) {
            bytes.write(0);
            i = 1;
        } else {
            // First octet encodes the first two components:
            // byte = 40 * value[0] + value[1]
            bytes.write(values[0] * 40 + values[1]);
            i = 2;
        }
        // Write all remaining components as variable-length-octet multi-values
        for (; i < count; i++) {
            int value = values[i];
            if (value >= 0 && value < 127) {
                // Short form for small values
                bytes.write(value);
                continue;
            }
            // Long form for large values
            int msb = 0x7F;
            int bshift = 0;
            // Find the most significant non-zero 7-bit group
            for (int mask = 0x7F, bshift2 = 0; mask != 0; mask <<= 7, bshift2 += 7) {
                if ((value & mask) != 0) {
                    msb = mask;
                    bshift = bshift2;
                }
            }
            // Write starting from most significant
            while (msb != 0x7F) {
                if (msb == 0x01E00000) {
                    msb = 0x0FE00000;
                }
                bytes.write(0x80 | ((value & msb) >>> bshift));
                msb >>>= 7;
                bshift -= 7;
            }
            bytes.write(value & msb);
        }
        byte[] valueBytes = bytes.toByteArray();
        try {
            writeHeader(out, tag, valueBytes.length);
            out.write(valueBytes);
        } catch (IOException ex) {
            throw new CryptoException(ex);
        }
    }

    /**
     * Base method for scanning TLV elements.
     *
     * Reads a TLV header at `pos` in the data and populates the output arrays with the
     * tag, content start/end, tag start, and next-position information.
     * Returns true if a valid element was found, false if the data is invalid or truncated.
     */
    public final boolean scanElement(int pos, int limit, int[] tagOut, int[] contentStartOut,
        int[] contentEndOut, int[] tagStartOut, int[] nextOut) {
        int length = 0;
        boolean indefinite = false;
        tagStartOut[0] = pos;

        if (pos < 0 || pos + 2 > limit || pos + 2 > data.length) {
            return false;
        }

        // Read tag
        tagOut[0] = data[pos++] & 0xFF;
        // Read length
        int lengthByte = data[pos++] & 0xFF;

        if (tagOut[0] == 0 && lengthByte == 0) {
            // End of contents marker
            contentStartOut[0] = pos;
            contentEndOut[0] = pos;
            nextOut[0] = pos;
            return true;
        }

        if ((lengthByte & 0x80) > 0) {
            // Long form
            int longLen = (char) lengthByte & 0x7F;
            if (longLen > 4) {
                throw new CryptoException(446, MessageCatalog.lookup("", 897));
            }
            if (longLen > limit - pos || longLen > data.length - pos) {
                return false;
            }
            if (longLen == 0) {
                indefinite = true;
            } else {
                for (int i = 0; i < longLen; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            }
        } else {
            length = lengthByte;
        }

        if (length < 0) {
            throw new CryptoException(446, MessageCatalog.lookup("", 49));
        }

        contentStartOut[0] = pos;

        if (!indefinite) {
            if (length > limit - pos) {
                return false;
            }
            int contentEnd = pos + length;
            contentEndOut[0] = contentEnd;
            nextOut[0] = contentEnd;
            return true;
        }

        // Indefinite length: scan for end-of-contents
        if ((tagOut[0] & 0x20) == 0x20) {
            int[] childTag = new int[1];
            int[] childContentStart = new int[1];
            int[] childTagStart = new int[1];
            int[] childContentEnd = new int[1];
            int[] childNext = new int[1];
            while (pos < limit) {
                if (!scanElement(pos, limit, childTag, childContentStart, childContentEnd, childTagStart, childNext)) {
                    return false;
                }
                if (childTag[0] == 0 && childNext[0] - childTagStart[0] == 2) {
                    // End-of-contents marker: tag=0x00 + length=0x00 consumed 2 bytes
                    contentEndOut[0] = childNext[0] - 2;
                    nextOut[0] = childNext[0];
                    return true;
                }
                pos = childNext[0];
            }
            return false;
        } else {
            // Primitive with indefinite length
            while (pos < limit - 1) {
                int b0 = data[pos];
                int b1 = data[pos + 1];
                if ((b0 & ~0x20) == 0 && (b1 & ~0x20) == 0) {
                    contentEndOut[0] = pos;
                    nextOut[0] = pos + 2;
                    return true;
                }
                pos++;
            }
            return false;
        }
    }

    /**
     * Opens a SEQUENCE container.
     */
    public void openSequence() {
        openContainer(0x30);
    }

    /**
     * Opens a container with the given tag; its length is patched when it is finished.
     */
    public void openContainer(int tag) {
        // Make a note of the current index in the result
        int index = out.size();
        marks.addElement(Integer.valueOf(index));
        // Output the tag and a placeholder length byte
        try {
            byte[] header = new byte[2];
            header[0] = (byte) tag;
            header[1] = (byte) 0x80;
            out.write(header);
        } catch (Exception ex) {
            throw new CryptoException(ex);
        }
    }

    /**
     * Writes an integer wrapped in a container with the given tag.
     */
    public void writeExplicitInteger(int tag, int value) {
        openContainer(tag);
        writeInteger(value);
        closeContainer();
    }

    public void writeOid(String os) {
        writeOidArray(parseOid(os), 0x06);
    }

    public void writeIntegerBytes(byte[] bytes) {
        writeBytesTagged(bytes, 0x02);
    }

    /**
     * Writes the bytes with a leading zero unused-bits byte under the given tag.
     */
    public void writeBitString(byte[] bytes, int tag) {
        if (bytes == null || bytes.length == 0) {
            throw new CryptoException(445, MessageCatalog.text(793, ""));
        }
        byte[] r = new byte[bytes.length + 1];
        r[0] = 0;
        System.arraycopy(bytes, 0, r, 1, bytes.length);
        writeTagged(r, tag);
    }

    public int childCount() {
        return children == null ? 0 : children.size();
    }

    public Asn1Node getChild(int index) {
        return (Asn1Node) children.get(index);
    }

    public void writeOctetString(byte[] bytes) {
        writeTagged(bytes, 0x04);
    }

    /**
     * Writes bit string contents that already start with the unused-bits byte.
     */
    public void writeEncodedBitString(byte[] bytes, int tag) {
        if (bytes == null || bytes.length == 0 || bytes[0] > 7) {
            throw new CryptoException(445, MessageCatalog.text(188, ""));
        }
        writeTagged(bytes, tag);
    }

    public Asn1Node findChildByTag(int tag) {
        for (int i = 0; i < childCount(); i++) {
            if (getChild(i).tag == tag) {
                return getChild(i);
            }
        }
        return null;
    }

    /**
     * Writes a tag and length header to the given output stream.
     *
     * @param out the output stream to write to
     * @param tag the tag value
     * @param length the length value to encode
     */
    public static void writeHeader(ByteArrayOutputStream out, int tag, int length) {
        out.write(tag);
        if (length < 128) {
            out.write(length);
        } else {
            int longLen = 0;
            for (int i = 0; i < 4; i++) {
                if (length >>> (i * 8) != 0) {
                    longLen = i + 1;
                }
            }
            out.write(0x80 | longLen);
            int i = longLen;
            while (i > 0) {
                out.write((length >>> (i * 8 - 8)) & 0xFF);
                i--;
            }
        }
    }

    /**
     * Writes a tagged element with a length header to the output stream.
     *
     * @param data the data to write
     * @param tag the tag value
     */
    public void writeTagged(byte[] data, int tag) {
        if (data == null) {
            throw new CryptoException(445, MessageCatalog.lookup("", 5));
        }
        try {
            writeHeader(out, tag, data.length);
            out.write(data);
        } catch (IOException ex) {
            throw new CryptoException(ex);
        }
    }
}
