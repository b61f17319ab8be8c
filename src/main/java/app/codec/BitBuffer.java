/*
 * Packs variable-width bit fields into a growable byte array, least significant bits first, and
 * lets callers drain finished bytes. writeBits gathers bits in bitBuffer and emits two bytes
 * whenever 16 are pending. flush pushes out any partial remainder, and read copies out buffered
 * bytes, rewinding both positions once everything has been read.
 */
package app.codec;

public class BitBuffer {
    public int readPos;
    public int writePos;
    public int bitBuffer;
    public int bitCount;
    public byte[] buffer;
    /**
     * Kept 20 bytes below the array length, so writeBits can grow the array before its two-byte
     * store runs past the end.
     */
    public int capacityLimit;

    public BitBuffer() {
        this.buffer = new byte[33068];
        this.capacityLimit = 33048;
    }

    public int read(final byte[] dest, int offset, final int length) {
        // Move a full pending byte into the buffer before copying out
        if (this.bitCount >= 8) {
            this.buffer[this.writePos++] = (byte)this.bitBuffer;
            this.bitBuffer >>>= 8;
            this.bitCount -= 8;
        }
        final int count = Math.min(length, this.writePos - this.readPos);
        System.arraycopy(this.buffer, this.readPos, dest, offset, count);
        this.readPos += count;
        if (this.readPos == this.writePos) {
            this.writePos = 0;
            this.readPos = 0;
        }
        return count;
    }

    public void flush() {
        if (this.writePos == this.buffer.length) {
            this.grow();
        }
        // One byte is written for 1 to 8 pending bits, and a second one for 9 to 15.
        if (this.bitCount > 0) {
            this.buffer[this.writePos++] = (byte)this.bitBuffer;
        }
        if (this.bitCount > 8) {
            this.buffer[this.writePos++] = (byte)(this.bitBuffer >> 8);
        }
        this.bitBuffer = 0;
        this.bitCount = 0;
    }

    /**
     * value must fit in width bits, since any higher bits are ORed into later positions. Example:
     * writeBits(5,3) then writeBits(0x1FFF,13) gives bitBuffer 0xFFFD with 16 bits pending,
     * emitted as 0xFD then 0xFF.
     */
    public void writeBits(final int value, final int width) {
        this.bitBuffer = value << this.bitCount | this.bitBuffer;
        this.bitCount += width;
        // Once 16 bits are pending, write them out as two bytes, low byte first
        if (this.bitCount >= 16) {
            if (this.writePos > this.capacityLimit) {
                this.grow();
            }
            this.buffer[this.writePos++] = (byte)this.bitBuffer;
            this.buffer[this.writePos++] = (byte)(this.bitBuffer >> 8);
            this.bitBuffer >>>= 16;
            this.bitCount -= 16;
        }
    }

    public void grow() {
        final byte[] buffer2 = new byte[this.buffer.length * 2];
        System.arraycopy(this.buffer, 0, buffer2, 0, this.buffer.length);
        this.buffer = buffer2;
        this.capacityLimit = this.buffer.length - 20;
    }

    public void reset() {
        this.readPos = 0;
        this.writePos = 0;
        this.bitBuffer = 0;
        this.bitCount = 0;
    }

    public boolean isEmpty() {
        return this.writePos == 0;
    }
}
