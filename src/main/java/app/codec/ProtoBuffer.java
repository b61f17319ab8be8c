/*
 * Reads from a window [position, limit) of a supplied array and writes to a separate growing
 * stream, so written bytes are never visible to the read methods. Multi-byte numbers in both
 * directions pass through the coder field, which the field initializer fills by calling
 * createCoder while the object is built, before any subclass constructor body runs.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer for frame payloads: read from the bytes it was given, or written and taken with
 * {@link #toByteArray}. Numbers go through {@link #createCoder} (big-endian here).
 */
public class ProtoBuffer {
    public byte[] data;
    public int position;
    public int limit;
    public ByteArrayOutputStream out = new ByteArrayOutputStream();
    public Checksum coder = createCoder();

    public ProtoBuffer() {
    }

    public ProtoBuffer(byte[] data) {
        setBufferRange(data, 0, data.length);
    }

    public void setBufferRange(byte[] data, int offset, int length) {
        this.data = data;
        this.position = offset;
        // limit is an exclusive end: offset 4 and length 10 give position 4 and limit 14, so
        // remaining() is 10.
        this.limit = offset + length;
    }

    /** How numbers are turned into bytes: big-endian. */
    public Checksum createCoder() {
        return new Checksum() {
            @Override
            public void writeLong(long value, byte[] target, int offset, int length) {
                Base64Codec.writeBigEndian(value, target, offset, length);
            }

            @Override
            public long readLong(byte[] source, int offset, int length) {
                return Base64Codec.readLongBigEndian(source, offset, length);
            }
        };
    }

    public int remaining() {
        return limit - position;
    }

    private long read(int length) {
        long value = coder.readLong(data, position, length);
        // Each read moves position past the bytes it took, so calls must follow the field order of
        // the data.
        position += length;
        return value;
    }

    public byte readByte() {
        return data[position++];
    }

    public int readShort() {
        return (int) read(2);
    }

    public int readMedium() {
        return (int) read(3);
    }

    public int readInt() {
        return (int) read(4);
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        // The bytes are copied out, so later changes to data do not reach the returned array.
        System.arraycopy(data, position, bytes, 0, length);
        position += length;
        return bytes;
    }

    public byte[] readRemainingBytes() {
        return readBytes(remaining());
    }

    private void write(long value, int length) {
        byte[] bytes = new byte[length];
        coder.writeLong(value, bytes, 0, length);
        out.write(bytes, 0, length);
    }

    public void writeByte(int value) {
        // ByteArrayOutputStream keeps only the low eight bits of the int.
        out.write(value);
    }

    public void writeByteValue(byte value) {
        out.write(value);
    }

    /** A 16-bit number (what {@link #readShort} reads back). */
    public void writeVarint(int value) {
        write(value, 2);
    }

    public void writeMedium(int value) {
        write(value, 3);
    }

    public void writeFixed32(int value) {
        write(value, 4);
    }

    public void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    /** Overwrites three bytes already written at {@code offset}. */
    public void writeFixed24At(int offset, int value) {
        // The stream can't be patched in place, so its bytes are copied, changed and written back
        // after reset; the cost grows with everything written so far.
        byte[] bytes = out.toByteArray();
        coder.writeLong(value, bytes, offset, 3);
        out.reset();
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
