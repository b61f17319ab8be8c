package app.codec;

import java.util.Arrays;

/**
 * DEFLATE's LZ77 step (RFC 1951, section 4): finds repeated strings in the dictionary through
 * 3-byte hash chains (searchTable holds the latest position per hash, lookupTable the previous
 * position with the same hash, 65535 meaning none) and hands literals and matches to
 * rangeEncoder, which codes the block.
 */
public class LzEncoder extends ByteBlockDecoder {
    public short[] searchTable = new short[16384];
    public short[] lookupTable = new short[65536];
    public DeflateEngine rangeEncoder = new DeflateEngine();

    public LzEncoder() {
        Arrays.fill(this.searchTable, (short) -1);
        Arrays.fill(this.lookupTable, (short) -1);
    }

    private int hash(int pos) {
        byte[] d = this.dictionary;
        return ((d[pos] & 255) << 6 ^ (d[pos + 1] & 255) << 3 ^ (d[pos + 2] & 255)) & 16383;
    }

    /** Links pos into its hash chain; returns the chain's previous head. */
    private int insert(int pos) {
        int h = hash(pos);
        int head = this.searchTable[h] & 65535;
        this.lookupTable[pos] = (short) head;
        this.searchTable[h] = (short) pos;
        return head;
    }

    /**
     * Encodes from currentOffset on, keeping 257 bytes of lookahead when keepLookahead is set
     * (more input may follow) and encoding everything held otherwise. Returns true when the block
     * is full and must be written before encoding goes on.
     */
    public boolean encodeBlock(boolean keepLookahead) {
        while (keepLookahead ? this.currentOffset + 257 <= this.currentLength : this.currentOffset < this.currentLength) {
            int pos = this.currentOffset;
            int bestLength = 0;
            int bestDistance = 0;
            if (pos + 3 <= this.currentLength) {
                int max = Math.min(258, this.currentLength - pos);
                int candidate = insert(pos);
                for (int tries = 0; tries < 128 && candidate != 65535 && candidate < pos && pos - candidate <= 32768; tries++) {
                    int length = 0;
                    while (length < max && this.dictionary[candidate + length] == this.dictionary[pos + length]) {
                        length++;
                    }
                    if (length > bestLength) {
                        bestLength = length;
                        bestDistance = pos - candidate;
                        if (length == max) {
                            break;
                        }
                    }
                    int next = this.lookupTable[candidate] & 65535;
                    if (next >= candidate) {
                        break;
                    }
                    candidate = next;
                }
            }
            boolean full;
            if (bestLength >= 3) {
                full = this.rangeEncoder.recordMatch(bestLength, bestDistance);
                for (int p = pos + 1; p < pos + bestLength && p + 3 <= this.currentLength; p++) {
                    insert(p);
                }
                this.currentOffset = pos + bestLength;
            } else {
                full = this.rangeEncoder.addLiteral(this.dictionary[pos] & 255);
                this.currentOffset = pos + 1;
            }
            if (full) {
                return true;
            }
        }
        return false;
    }

    /** Hands out encoded bytes waiting in source, at most length of them. */
    public int decode(byte[] out, int offset, int length) {
        return this.source.read(out, offset, length);
    }
}
