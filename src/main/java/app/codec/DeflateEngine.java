/*
 * Collects literals and length/distance matches in a 16384-entry window while counting symbol
 * frequencies, then writeBlock emits one dynamic-Huffman DEFLATE block from those counts.
 * addLiteral and recordMatch fill window and chainTable together, and a zero chainTable entry
 * marks a literal. Each returns true once the window is full, after which writeBlock and reset
 * have to run before anything more is added. writeBlock builds the literal and distance trees,
 * codes their lengths with the code-length tree, writes the header, replays the window and ends
 * with symbol 256.
 */
package app.codec;

/**
 * Implements basic DEFLATE functionality: recording of literals and matches,
 * and Huffman coding of a block.
 */
public class DeflateEngine {

    private static final int WINDOW_SIZE = 16384;
    /**
     * The DEFLATE format sends code-length code lengths in this order.
     */
    public byte[] codeLengthOrder = new byte[]{16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};
    public BlockEncoder literalTree = new BlockEncoder(286, 15);
    public BlockEncoder distanceTree = new BlockEncoder(30, 15);
    public HuffmanEncoder codeLengthTree = new HuffmanEncoder(19, 7);
    public byte[] window = new byte[WINDOW_SIZE];
    public short[] chainTable = new short[WINDOW_SIZE];
    public int windowPos = 0;

    /**
     * Resets state
     */
    public void reset() {
        literalTree = new BlockEncoder(286, 15);
        distanceTree = new BlockEncoder(30, 15);
        codeLengthTree = new HuffmanEncoder(19, 7);
        for (int i = 0; i < WINDOW_SIZE; i++) {
            window[i] = 0;
            chainTable[i] = 0;
        }
        windowPos = 0;
    }

    /**
     * Writes a block: builds Huffman trees, outputs header data, then entire
     * window contents
     *
     * @param out Bit output stream
     * @param immediateFlush Written as the first header bit of the block
     */
    public void writeBlock(BitBuffer out, boolean immediateFlush) {
        short[] freq = this.literalTree.frequencies;
        // Counts end-of-block symbol 256 once so it gets a code before the trees are built.
        int endBlock = freq[256] + 1;
        freq[256] = (short) endBlock;
        this.literalTree.buildLengths();
        this.distanceTree.buildLengths();
        this.literalTree.buildTables();
        this.distanceTree.buildTables();

        this.literalTree.updateFrequencies(this.codeLengthTree);
        this.distanceTree.updateFrequencies(this.codeLengthTree);
        this.codeLengthTree.buildLengths();
        // At least 4 entries are sent. Scanning down from index 18, the first nonzero length stops
        // the loop; for example, a highest nonzero at index 10 gives lenCount 11.
        int lenCount = 4;
        for (int i = 18; i > lenCount; i--) {
            if (this.codeLengthTree.codeLengths[codeLengthOrder[i]] != 0) {
                lenCount = i + 1;
            }
        }

        // Header: the final-block bit, BTYPE 2 (dynamic Huffman), then the HLIT, HDIST and HCLEN
        // counts, biased by 257, 1 and 4.
        out.writeBits(immediateFlush ? 1 : 0, 1);
        out.writeBits(2, 2);
        out.writeBits(this.literalTree.usedSymbolCount() - 257, 5);
        out.writeBits(this.distanceTree.usedSymbolCount() - 1, 5);
        out.writeBits(lenCount - 4, 4);

        // Each code-length code length takes 3 bits.
        for (int i = 0; i < lenCount; i++) {
            out.writeBits(this.codeLengthTree.codeLengths[codeLengthOrder[i]], 3);
        }

        this.literalTree.writeTo(out, this.codeLengthTree);
        this.distanceTree.writeTo(out, this.codeLengthTree);
        this.literalTree.output = out;
        this.distanceTree.output = out;

        for (int i = 0; i < this.windowPos; i++) {
            if (this.chainTable[i] == 0) {
                this.literalTree.writeCode(this.window[i] & 255);
                continue;
            }
            // For a match, window holds the length minus 3 and chainTable holds the distance, read
            // back as unsigned 16-bit.
            int iVal = this.window[i] & 255;
            int mVal = this.chainTable[i] & 65535;
            int code = this.distanceCode(iVal);
            int code2 = this.ceilLog2(mVal);
            this.literalTree.writeCode(code);
            int extra;
            int mask;
            // Length codes 261 to 284 carry (code-261)/4 extra bits. For example, code 269 sends 2
            // low bits of the stored length; codes 257 to 260 and 285 send none.
            if (code >= 261 && code <= 284) {
                extra = (code - 261) / 4;
                mask = (1 << extra) - 1;
                out.writeBits(iVal & mask, extra);
            }
            this.distanceTree.writeCode(code2);
            // Distance codes 4 and up carry (code-2)/2 extra bits of distance minus 1. For
            // example, distance 7 maps to code 5, which sends 1 bit, 6 & 1 = 0.
            if (code2 >= 4) {
                extra = (code2 - 2) / 2;
                mask = (1 << extra) - 1;
                out.writeBits((mVal - 1) & mask, extra);
            }
        }

        // The end-of-block symbol closes the block.
        this.literalTree.writeCode(256);
    }

    /**
     * Write a literal to the window
     */
    public boolean addLiteral(int b) {
        // b must be 0 to 255, since it indexes the literal frequency table directly.
        this.window[this.windowPos] = (byte) b;
        this.chainTable[this.windowPos] = 0;
        this.windowPos++;
        short[] freq = this.literalTree.frequencies;
        freq[b]++;
        return this.windowPos == WINDOW_SIZE;
    }

    /**
     * Write a copy reference to the window
     */
    public boolean recordMatch(int dist, int targetDist) {
        // Storing length minus 3 lets match lengths 3 to 258 fit in one byte.
        this.window[this.windowPos] = (byte) (dist - 3);
        this.chainTable[this.windowPos] = (short) targetDist;
        this.windowPos++;
        short[] freq = this.literalTree.frequencies;
        int code = this.distanceCode(dist - 3);
        freq[code]++;
        freq = this.distanceTree.frequencies;
        code = this.ceilLog2(targetDist);
        freq[code]++;
        return this.windowPos == WINDOW_SIZE;
    }

    /**
     * Maps a distance of 1 or more to its DEFLATE distance code by shifting n-1 down in stages and
     * adding the remainder. For example, distance 1 gives 0; distance 5 gives n=4, then i=2, n=2,
     * result 4.
     */
    public final int ceilLog2(int n) {
        int i = 0;
        n--;
        if (n > 511) {
            i += 16;
            n >>= 8;
        }
        if (n > 31) {
            i += 8;
            n >>= 4;
        }
        if (n > 7) {
            i += 4;
            n >>= 2;
        }
        if (n > 3) {
            i += 2;
            n >>= 1;
        }
        i += n;
        return i;
    }

    /**
     * Maps a stored length minus 3 (0 to 255) to a length code from 257 to 285; each halving of n
     * above 7 advances 4 codes. For example, 17 gives 269, and 255 is forced to 285.
     */
    public final int distanceCode(int n) {
        if (n == 255) {
            return 285;
        }
        int i = 257;
        while (n >= 8) {
            i += 4;
            n >>= 1;
        }
        i += n;
        return i;
    }
}
