/*
 * Reads and writes a long as length little-endian bytes at offset, delegating both directions to
 * Base64Codec.
 */
package app.codec;

public class LongCodec extends Checksum {
    @Override
    public long readLong(byte[] bArr, int offset, int length) {
        return Base64Codec.readLongLittleEndian(bArr, offset, length);
    }

    @Override
    public void writeLong(long value, byte[] bArr, int offset, int length) {
        Base64Codec.writeLittleEndian(value, bArr, offset, length);
    }
}
