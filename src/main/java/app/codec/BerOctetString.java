/*
 * Encodes and decodes a BER octet string whose tag number 4 is kept in compressionLevel. writeTo
 * emits non-empty content as a primitive element and an empty value as a constructed element.
 * decodeBlock works incrementally through state it shares with readHeader: header, blockLength,
 * blockPending, complete and lastBlock. Together these decide whether a call copies a whole
 * primitive value, joins the segments of a constructed value into buffer, or returns the offset
 * unchanged so the caller can retry with more bytes.
 */
package app.codec;

public class BerOctetString extends RawBytesBlock {

    public BerOctetString() {
        // Tag number 4 is the universal octet string tag.
        this.compressionLevel = 4;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        byte[] bArr = this.buffer;
        if (bArr.length == 0) {
            // An empty value is written as a constructed element (0x20) with indefinite length
            Asn1Node berWriter = new Asn1Node();
            int step;
            if (Integer.parseInt("0") != 0) {
                step = 15;
                berWriter = null;
            } else {
                berWriter.definiteLength = false;
                step = 5;
            }
            if (step != 0) {
                // 4 | 32 gives 36 (0x24), the constructed form of the tag; step is 5 on the path
                // that runs, so this line always executes.
                berWriter.wrapTag = this.compressionLevel | 32;
            }
            writer.appendResult(berWriter.toEncoded());
            return;
        }
        // Non-empty content is written in primitive form under tag 4.
        writer.writeTagged(bArr, this.compressionLevel);
    }

    /**
     * Returns the offset just past what was consumed, or the given offset when the data does not
     * yet hold enough bytes.
     */
    @Override
    public int decodeBlock(byte[] data, int offset) {
        if (!this.lastBlock) {
            // Without a pending header there is nothing to read, so nothing is consumed.
            if (!this.blockPending) {
                return offset;
            }
            int length = this.blockLength;
            int end = offset + length;
            // The whole value must be present; for example, a 10-byte value at offset 5 needs a
            // data.length of at least 15.
            if (end > data.length) {
                return offset;
            }
            // Bit 0x20 of the identifier marks the constructed form.
            if ((this.header & 32) == 32) {
                // Constructed encoding: concatenate the nested segments into the buffer
                int next;
                // Each iteration reads one nested segment header and then moves to the end of that
                // segment's content.
                for (; !this.complete && offset < end; offset = next + this.blockLength) {
                    if (Integer.parseInt("0") != 0) {
                        next = 1;
                    } else {
                        this.blockPending = false;
                        next = readHeader(data, offset);
                    }
                    if (this.complete || next > end) {
                        break;
                    }
                    // When readHeader leaves blockPending false, the flag is set back and joining
                    // stops.
                    if (!this.blockPending) {
                        this.blockPending = true;
                        break;
                    }
                    // Stops when the header is not positive or when the segment content would run
                    // past the data.
                    if (this.header <= 0 || this.blockLength + next > data.length) {
                        break;
                    }
                    byte[] current = this.buffer;
                    int step;
                    String flag;
                    byte[] previous;
                    StreamFilter target;
                    if (Integer.parseInt("0") != 0) {
                        step = 6;
                        flag = "0";
                        previous = null;
                        target = null;
                    } else {
                        previous = Base64Codec.copyBytes(current);
                        target = this;
                        flag = "11";
                        step = 12;
                    }
                    int previousLength;
                    StreamFilter source;
                    if (step != 0) {
                        previousLength = previous.length;
                        source = this;
                        flag = "0";
                    } else {
                        source = null;
                        previousLength = 1;
                    }
                    // On the path that runs, flag ends as "0", so buffer becomes a new array sized
                    // for the old and new content; for example, 3 buffered bytes and a 5-byte
                    // segment give 8.
                    target.buffer = Integer.parseInt(flag) != 0 ? null : new byte[previousLength + source.blockLength];
                    // Old content goes first, then the segment's bytes starting at next, which
                    // keeps the segments in order.
                    System.arraycopy(previous, 0, this.buffer, 0, previous.length);
                    System.arraycopy(data, next, this.buffer, previous.length, this.blockLength);
                }
                // Whether the loop finished or broke off, the value is marked complete and the
                // offset jumps to the end of its content.
                this.complete = true;
                return end;
            }
            // In primitive form the content is copied out in one piece.
            this.buffer = Base64Codec.copyRange(data, offset, length);
            offset += this.blockLength;
        } else {
            // This branch reads segment after segment until a header marks the value complete.
            while (!this.complete) {
                int parseInt = Integer.parseInt("0");
                int step = 11;
                int next;
                int phase;
                if (parseInt != 0) {
                    next = 1;
                    phase = 11;
                } else {
                    this.blockPending = false;
                    next = readHeader(data, offset);
                    phase = 12;
                }
                StreamFilter self;
                boolean last;
                if (phase != 0) {
                    self = this;
                    last = true;
                } else {
                    last = false;
                    self = null;
                    next = 1;
                }
                // phase is 12 on the path that runs, so lastBlock stays true and later calls
                // resume in this branch.
                self.lastBlock = last;
                boolean done = this.complete;
                if (done) {
                    break;
                }
                // When readHeader leaves blockPending false, the call returns the offset of this
                // segment's header rather than an offset past it.
                if (!this.blockPending) {
                    this.blockPending = true;
                    return offset;
                }
                if (done) {
                    break;
                }
                // Unlike the constructed branch above, a segment ending exactly at the end of data
                // also returns here with nothing consumed.
                if (this.header <= 0 || this.blockLength + next >= data.length) {
                    return offset;
                }
                byte[] current = this.buffer;
                String flag;
                byte[] previous;
                StreamFilter target;
                if (Integer.parseInt("0") != 0) {
                    step = 7;
                    flag = "0";
                    previous = null;
                    target = null;
                } else {
                    previous = Base64Codec.copyBytes(current);
                    target = this;
                    flag = "11";
                }
                int previousLength;
                StreamFilter source;
                if (step != 0) {
                    previousLength = previous.length;
                    source = this;
                    flag = "0";
                } else {
                    source = null;
                    previousLength = 1;
                }
                target.buffer = Integer.parseInt(flag) != 0 ? null : new byte[previousLength + source.blockLength];
                System.arraycopy(previous, 0, this.buffer, 0, previous.length);
                System.arraycopy(data, next, this.buffer, previous.length, this.blockLength);
                // Moves past the content of the segment just joined.
                offset = this.blockLength + next;
            }
        }
        // The final offset goes through checkEndMarker before it is returned.
        return checkEndMarker(data, offset);
    }

    /**
     * Ignores codecOptions and sets the same tag as the no-argument constructor.
     */
    public BerOctetString(CodecOptions codecOptions) {
        this.compressionLevel = 4;
    }
}
