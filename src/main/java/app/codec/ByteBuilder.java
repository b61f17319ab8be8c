/*
 * Growable byte buffer in which buffer holds the bytes, count says how many are in use, and
 * capacity is the size that reallocate and setCapacity restore. The appending methods call
 * ensureCapacity first, which grows the array by a quarter beyond what is needed, while setRange
 * and setBytes overwrite from index 0. charset is used when converting to and from strings, and
 * the static helpers search and compare raw arrays.
 */
package app.codec;

import crypto.CryptoException;
import text.TextScrambler;

public class ByteBuilder {

    /**
     * Number of valid bytes at the start of buffer; bytes beyond it are stale.
     */
    public int count;

    public String charset;

    public byte[] buffer;

    /**
     * Array size restored by reallocate; it is not updated when the buffer grows.
     */
    public int capacity;

    /**
     * Searches data from index from for pattern so that a match never runs past to; returns -1 for
     * an empty pattern or when nothing matches.
     */
    public static int indexOf(byte[] data, byte[] pattern, int from, int to) {
        int length = pattern.length;
        if (Integer.parseInt("0") == 0) {
            // The last possible start is to - length; for example, with to at 10 and a 3-byte
            // pattern, only starts below 8 are tested.
            to = (to - length) + 1;
        }
        if (pattern.length != 0 && to >= 0) {
            byte first = pattern[0];
            for (int i = from; i < to; i++) {
                if (data[i] == first) {
                    int j = 1;
                    while (true) {
                        if (j >= pattern.length) {
                            return i;
                        }
                        if (data[i + j] != pattern[j]) {
                            break;
                        }
                        j++;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Any null argument gives false, so two nulls are not equal here.
     */
    public static boolean arrayEquals(byte[] bArr, byte[] bArr2) {
        if (bArr == null || bArr2 == null || bArr.length != bArr2.length) {
            return false;
        }
        for (int i = 0; i < bArr.length; i++) {
            if (bArr[i] != bArr2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty prefix always matches; bArr must not be null.
     */
    public static boolean startsWith(byte[] bArr, byte[] bArr2) {
        if (bArr.length < bArr2.length) {
            return false;
        }
        for (int i = 0; i < bArr2.length; i++) {
            if (bArr[i] != bArr2[i]) {
                return false;
            }
        }
        return true;
    }

    public ByteBuilder append(byte b) {
        ensureCapacity(1);
        this.buffer[this.count] = b;
        this.count++;
        return this;
    }

    public ByteBuilder appendInt(int i) {
        return appendBytes(Base64Codec.intToMinBytes(i));
    }

    public ByteBuilder removeRange(int start, int end) {
        // Invalid or empty ranges are ignored; for example, with count 10 the range 2 to 5 moves
        // bytes 5 to 9 down to index 2 and leaves count at 7.
        if (start >= 0 && start < end && end <= this.count) {
            System.arraycopy(this.buffer, end, this.buffer, start, this.count - end);
            this.count -= end - start;
        }
        return this;
    }

    public ByteBuilder appendString(String str) {
        // Replaces the current contents with str encoded in charset rather than adding to them.
        return setBytes(Base64Codec.getBytesWithCharset(str, this.charset));
    }

    public ByteBuilder appendBytes(byte[] bArr) {
        return appendRange(bArr, 0, bArr.length);
    }

    public ByteBuilder appendRange(byte[] bArr, int start, int end) {
        ByteBuilder byteBuilder;
        int size;
        int step;
        // A null array appends nothing; end is exclusive, so end - start bytes are copied.
        if (bArr != null) {
            if (Integer.parseInt("0") != 0) {
                step = 14;
                byteBuilder = null;
                size = 1;
            } else {
                byteBuilder = this;
                size = end - start;
                step = 10;
            }
            // step is 10 on the path that runs, so capacity is ensured before the copy.
            if (step != 0) {
                byteBuilder.ensureCapacity(size);
                System.arraycopy(bArr, start, this.buffer, this.count, size);
            }
            this.count += size;
        }
        return this;
    }

    public byte[] toByteArray() {
        byte[] result = new byte[this.count];
        System.arraycopy(this.buffer, 0, result, 0, this.count);
        return result;
    }

    public int getLength() {
        return this.count;
    }

    public ByteBuilder setBytes(byte[] bArr) {
        return setRange(bArr, 0, bArr.length);
    }

    public ByteBuilder setRange(byte[] bArr, int offset, int length) {
        // The existing array is reused only when it is strictly larger than length; otherwise an
        // exact-size copy replaces it.
        if (this.buffer.length > length) {
            System.arraycopy(bArr, offset, this.buffer, 0, length);
        } else {
            this.buffer = Base64Codec.copyRange(bArr, offset, length);
        }
        this.count = length;
        return this;
    }

    public final void ensureCapacity(int extra) {
        int needed = extra + this.count;
        // For example, count 250 and extra 10 need 260 bytes, which gives a 325-byte array.
        if (this.buffer.length < needed) {
            try {
                // Grow by a quarter beyond what is needed
                byte[] grown = new byte[needed + (needed / 4)];
                System.arraycopy(this.buffer, 0, grown, 0, this.count);
                this.buffer = grown;
            } catch (OutOfMemoryError unused) {
                throw new CryptoException(TextScrambler.unscrambleWithKey("Iesg'`lk{,~~nst2|aa6x~9w~qrlf.", 3));
            }
        }
    }

    public byte[] subBytes(int start, int end) {
        // Reads from buffer directly, so bounds are checked against the array and not against
        // count.
        byte[] result = new byte[end - start];
        System.arraycopy(this.buffer, start, result, 0, end - start);
        return result;
    }

    public byte byteAt(int i) {
        return this.buffer[i];
    }

    public String asString() {
        return Base64Codec.decodeWithCharset(this.buffer, 0, this.count, this.charset);
    }

    public ByteBuilder assign(byte[] bArr) {
        // An empty builder is overwritten from the start; otherwise the bytes go after the
        // existing content.
        if (this.count == 0) {
            return setBytes(bArr);
        }
        return appendBytes(bArr);
    }

    public ByteBuilder assignRange(byte[] bArr, int i, int i3) {
        if (this.count == 0) {
            return setRange(bArr, i, i3);
        }
        return appendRange(bArr, i, i3);
    }

    public void reallocate() {
        this.count = 0;
        // Drops a grown array so that memory returns to the configured capacity; the contents are
        // discarded either way because count is reset.
        if (this.buffer.length != this.capacity) {
            this.buffer = new byte[this.capacity];
        }
    }

    @Override
    public String toString() {
        // Unlike asString, this ignores charset.
        return Base64Codec.newString(this.buffer, 0, this.count);
    }

    public byte[] subBytesFrom(int i) {
        return subBytes(i, this.count);
    }

    public void clear() {
        this.count = 0;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
        reallocate();
    }

    public ByteBuilder() {
        // Defaults to a 256-byte buffer.
        this(256);
    }

    public ByteBuilder(int capacity) {
        this.buffer = new byte[capacity];
        this.capacity = capacity;
    }
}
