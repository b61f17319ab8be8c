/*
 * Computes a 160-bit digest of a byte stream by processing it in 64-byte blocks. update counts the
 * input bytes, packs each full block into sixteen little-endian words and passes them to
 * compressBlock, which runs two independent five-register lines of eighty steps over the block and
 * folds both into the five-word state. takeOutput packs the leftover bytes, appends a marker bit
 * and the message length in bits, compresses once or twice more and writes the state out as 20
 * bytes. reset restores the starting state and counters, and clone copies every field so that two
 * digests can continue from a shared prefix.
 */
package app.codec;

import crypto.BufferedCipher;
import crypto.CipherArgumentException;
import util.ChallengeUtils;

/**
 * Relies on two inherited fields: position holds the digest size in bits and output receives the
 * finished bytes.
 */
public class Hash160Digest extends BufferedCipher {
    /**
     * Counts how often the byte counter wrapped past 4294967295; each wrap adds 2^35 bits to the
     * length, which is why takeOutput shifts this value left by 3.
     */
    public int overflowCount = 0;
    /**
     * Despite its name this is a byte count, which update keeps between 0 and 4294967295;
     * takeOutput turns it into bits with shifts.
     */
    public long bitCount = 0L;
    /**
     * Number of bytes waiting in buffer, from 0 to 63; update compresses the buffer as soon as it
     * would reach 64, so it never stays full.
     */
    public int bufferLength = 0;
    public byte[] buffer = new byte[64];
    /**
     * Five-word chaining value; compressBlock adds into it and takeOutput serializes it.
     */
    public int[] state = new int[5];

    public Hash160Digest() {
        // 160 bits gives the 20-byte array that takeOutput allocates as position / 8; reset then
        // loads the starting state.
        this.position = 160;
        reset();
    }

    /**
     * Integer.parseInt("0") is 0, so the else branch always runs and the result is x << bits | x
     * >>> (32 - bits), a 32-bit left rotation; e.g. x = 0x80000001, bits = 1 gives 3. The callers
     * pass shift counts from 5 to 15.
     */
    public static int rotateLeft(int x, int bits) {
        int i;
        int original;
        if (Integer.parseInt("0") != 0) {
            i = 0;
            original = bits;
        } else {
            i = 32;
            original = x;
            x <<= bits;
        }
        return x | (original >>> (i - bits));
    }

    // (b & c) | (~b & d)
    public static int mixBitsA(int b, int c, int d) {
        // Chooses bit by bit: c where b is 1, d where b is 0; e.g. b = 1100, c = 1010, d = 0101
        // gives 1001.
        return (b & c) | (~b & d);
    }

    /**
     * Stores the word least significant byte first into out[idx..idx+3], so 0x12345678 becomes 78
     * 56 34 12; idx + 3 must be inside out. z is always false, so all four bytes are written.
     */
    public static void writeIntLE(int word, byte[] out, int idx) {
        boolean z;
        out[idx + 3] = (byte) (word >>> 24);
        if (Integer.parseInt("0") != 0) {
            z = true;
        } else {
            out[idx + 2] = (byte) (word >>> 16);
            z = false;
        }
        if (!z) {
            out[idx + 1] = (byte) (word >>> 8);
        }
        out[idx] = (byte) word;
    }

    // Each round step returns {rotateLeft(v + f(W, X, Y) + N + K, s) + Z, rotateLeft(X, 10)}.
    public static int[] roundStepA(int v, int W, int X, int Y, int Z, int N, int s) {
        // The caller must store res[0] back into the variable it passed as v and res[1] into the
        // one it passed as X; both lines of compressBlock depend on this pairing. This step uses a
        // plain three-way XOR and no added constant, and it forms the first group of the left
        // line.
        v += (W ^ X ^ Y) + N;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    // (b & d) | (c & ~d)
    public static int mixBitsB(int b, int c, int d) {
        // Chooses bit by bit: b where d is 1, c where d is 0.
        return (b & d) | (c & ~d);
    }

    public static int[] roundStepB(int v, int W, int X, int Y, int Z, int N, int s) {
        // Same arithmetic as roundStepA, used for the fifth and last group of the right line.
        v += (W ^ X ^ Y) + N;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    public static int[] roundStepC(int v, int W, int X, int Y, int Z, int N, int s) {
        // Second group of the left line: the select function mixBitsA plus an added constant.
        v += mixBitsA(W, X, Y) + N + 1518500249;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    public static int[] roundStepD(int v, int W, int X, int Y, int Z, int N, int s) {
        // Fourth group of the right line: the same select function as roundStepC but with its own
        // constant.
        v += mixBitsA(W, X, Y) + N + 2053994217;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    public static int[] roundStepE(int v, int W, int X, int Y, int Z, int N, int s) {
        // Third group of the left line, mixing with (W | ~X) ^ Y.
        v += ((W | ~X) ^ Y) + N + 1859775393;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    public static int[] roundStepF(int v, int W, int X, int Y, int Z, int N, int s) {
        // Third group of the right line, with the same function as roundStepE and a different
        // constant.
        v += ((W | ~X) ^ Y) + N + 1836072691;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    public static int[] roundStepG(int v, int W, int X, int Y, int Z, int N, int s) {
        // Fourth group of the left line, using mixBitsB, which selects by the third argument.
        v += mixBitsB(W, X, Y) + N + -1894007588;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    public static int[] roundStepH(int v, int W, int X, int Y, int Z, int N, int s) {
        // Second group of the right line, using mixBitsB with its own constant.
        v += mixBitsB(W, X, Y) + N + 1548603684;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    public static int[] roundStepI(int v, int W, int X, int Y, int Z, int N, int s) {
        // Fifth group of the left line, mixing with W ^ (X | ~Y).
        v += (W ^ (X | ~Y)) + N + -1454113458;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    public static int[] roundStepJ(int v, int W, int X, int Y, int Z, int N, int s) {
        // First group of the right line, with the same function as roundStepI and a different
        // constant.
        v += (W ^ (X | ~Y)) + N + 1352829926;
        return new int[]{rotateLeft(v, s) + Z, rotateLeft(X, 10)};
    }

    @Override
    public Object clone() {
        // The new instance starts reset with position set to 160, and then takes the counters, all
        // 64 buffer bytes and the five state words. Its arrays are separate from this object's, so
        // the two can be updated independently. output is not copied.
        Hash160Digest copy = new Hash160Digest();
        if (Integer.parseInt("0") == 0) {
            copy.overflowCount = this.overflowCount;
        }
        copy.bitCount = this.bitCount;
        copy.bufferLength = this.bufferLength;
        for (int i = 0; i < this.buffer.length; i++) {
            copy.buffer[Integer.parseInt("0") != 0 ? 1 : i] = this.buffer[i];
        }
        for (int i2 = 0; i2 < this.state.length; i2++) {
            copy.state[Integer.parseInt("0") != 0 ? 1 : i2] = this.state[i2];
        }
        return copy;
    }

    @Override
    public byte[] takeOutput() {
        int[] blk = new int[16];
        // Because 2^32 is a multiple of 64, bitCount & 63 equals bufferLength, so this packs
        // exactly the pending bytes little-endian into words; e.g. 6 pending bytes fill blk[0] and
        // the low two bytes of blk[1].
        for (int i = 0; i < (((int) this.bitCount) & 63); i++) {
            blk[i >> 2] |= (this.buffer[i] & 255) << ((i & 3) * 8);
        }
        // The 0x80 marker goes into the byte right after the last pending one; with 3 pending
        // bytes, wordNum is 0 and the marker is shifted by 24 into the top byte of blk[0].
        int wordNum = (((int) this.bitCount) >>> 2) & 15;
        blk[wordNum] |= 128 << ((((int) this.bitCount) & 3) * 8);
        // No room left for the length words: compress this block and continue in a fresh one
        if ((((int) this.bitCount) & 63) > 55) {
            // With 56 to 63 pending bytes, the marker already sits in word 14 or 15. For example,
            // 60 bytes put it in word 15, so the length is written into the next block instead.
            compressBlock(blk);
            blk = new int[16];
        }
        // Low word of the bit length, the byte count times 8 modulo 2^32; 5 bytes gives 40.
        blk[14] = ((int) this.bitCount) << 3;
        // High word of the bit length: the top three bits of the byte count, plus 8 for each wrap
        // recorded in overflowCount.
        blk[15] = (((int) this.bitCount) >>> 29) | (this.overflowCount << 3);
        compressBlock(blk);
        // Serializes the five state words little-endian into 20 bytes. The state is left as
        // compressed, so a new message needs reset() first.
        this.output = new byte[this.position / 8];
        writeIntLE(this.state[0], this.output, 0);
        writeIntLE(this.state[1], this.output, 4);
        writeIntLE(this.state[2], this.output, 8);
        writeIntLE(this.state[3], this.output, 12);
        writeIntLE(this.state[4], this.output, 16);
        return this.output;
    }

    @Override
    public void reset() {
        // Clears both counters and the buffer fill. The buffer bytes themselves stay, but they are
        // overwritten before they are read again.
        this.bufferLength = 0;
        this.overflowCount = 0;
        this.bitCount = 0L;
        // Starting chaining words; the constructor and clone both depend on reset loading them.
        this.state[0] = 1732584193;
        this.state[1] = -271733879;
        this.state[2] = -1732584194;
        this.state[3] = 271733878;
        this.state[4] = -1009589776;
    }

    @Override
    public void update(byte[] message, int offset, int len) {
        // Only a null array is rejected here, with a message built by
        // ChallengeUtils.unscrambleWithKey. A bad offset or len fails later, inside
        // System.arraycopy.
        if (message == null) {
            throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("geqg", 1827));
        }
        // Keeps the byte count within 32 bits and counts wraps; e.g. count 4294967290 plus len 10
        // gives 4294967300, so overflowCount becomes 1 and the count becomes 4.
        long total = this.bitCount + (long) len;
        if (total > 4294967295L) {
            this.overflowCount++;
            this.bitCount = this.bitCount + (long) len - 4294967295L - 1L;
        } else {
            this.bitCount = total;
        }
        // Runs while the input can fill the rest of the buffer. With 10 bytes buffered and len
        // 100, the first pass copies 54 bytes and compresses, leaving len 46; since 46 < 64 the
        // loop ends and the 46 bytes are buffered.
        while (len >= this.buffer.length - this.bufferLength) {
            System.arraycopy(message, offset, this.buffer, this.bufferLength, this.buffer.length - this.bufferLength);
            int[] blk = new int[16];
            int byteVal = 0;
            for (int i2 = 0; i2 < this.buffer.length / 4; i2++) {
                // Packs four bytes little-endian; each mask removes the sign extension of Java
                // bytes, so bytes 01 02 03 04 give 0x04030201.
                int currentWord = ((this.buffer[byteVal + 3] << 24) & -16777216)
                        | ((this.buffer[byteVal + 2] << 16) & 16711680)
                        | ((this.buffer[byteVal + 1] << 8) & 65280)
                        | (this.buffer[byteVal] & 255);
                blk[i2] = currentWord;
                byteVal += 4;
            }
            compressBlock(blk);
            // len and offset are advanced by the bytes just consumed, which depends on
            // bufferLength, so both must change before bufferLength is cleared.
            len -= this.buffer.length - this.bufferLength;
            offset += this.buffer.length - this.bufferLength;
            this.bufferLength = 0;
        }
        // Buffers the remainder, which is shorter than the free space; at most 63 bytes stay
        // pending.
        if (len > 0) {
            System.arraycopy(message, offset, this.buffer, this.bufferLength, len);
            this.bufferLength += len;
        }
    }

    /**
     * Requires a 16-word block. Both lines start from the same five state words, but the left (l)
     * and right (r) variables evolve separately and meet only at the end.
     */
    public final void compressBlock(int[] block) {
        int al = this.state[0];
        int bl = this.state[1];
        int cl = this.state[2];
        int dl = this.state[3];
        int el = this.state[4];
        int ar = this.state[0];
        int br = this.state[1];
        int cr = this.state[2];
        int dr = this.state[3];
        int er = this.state[4];
        int[] res;

        // Left line
        res = roundStepA(al, bl, cl, dl, el, block[0], 11);
        // Each step updates two registers, the one passed first and the one passed third; from
        // step to step the five registers shift one argument position to the right. Reordering any
        // call or assignment changes the digest.
        al = res[0];
        cl = res[1];
        res = roundStepA(el, al, bl, cl, dl, block[1], 14);
        el = res[0];
        bl = res[1];
        res = roundStepA(dl, el, al, bl, cl, block[2], 15);
        dl = res[0];
        al = res[1];
        res = roundStepA(cl, dl, el, al, bl, block[3], 12);
        cl = res[0];
        el = res[1];
        res = roundStepA(bl, cl, dl, el, al, block[4], 5);
        bl = res[0];
        dl = res[1];
        res = roundStepA(al, bl, cl, dl, el, block[5], 8);
        al = res[0];
        cl = res[1];
        res = roundStepA(el, al, bl, cl, dl, block[6], 7);
        el = res[0];
        bl = res[1];
        res = roundStepA(dl, el, al, bl, cl, block[7], 9);
        dl = res[0];
        al = res[1];
        res = roundStepA(cl, dl, el, al, bl, block[8], 11);
        cl = res[0];
        el = res[1];
        res = roundStepA(bl, cl, dl, el, al, block[9], 13);
        bl = res[0];
        dl = res[1];
        res = roundStepA(al, bl, cl, dl, el, block[10], 14);
        al = res[0];
        cl = res[1];
        res = roundStepA(el, al, bl, cl, dl, block[11], 15);
        el = res[0];
        bl = res[1];
        res = roundStepA(dl, el, al, bl, cl, block[12], 6);
        dl = res[0];
        al = res[1];
        res = roundStepA(cl, dl, el, al, bl, block[13], 7);
        cl = res[0];
        el = res[1];
        res = roundStepA(bl, cl, dl, el, al, block[14], 9);
        bl = res[0];
        dl = res[1];
        res = roundStepA(al, bl, cl, dl, el, block[15], 8);
        al = res[0];
        cl = res[1];

        // Second left group: sixteen roundStepC steps reading the block words in a different
        // order.
        res = roundStepC(el, al, bl, cl, dl, block[7], 7);
        el = res[0];
        bl = res[1];
        res = roundStepC(dl, el, al, bl, cl, block[4], 6);
        dl = res[0];
        al = res[1];
        res = roundStepC(cl, dl, el, al, bl, block[13], 8);
        cl = res[0];
        el = res[1];
        res = roundStepC(bl, cl, dl, el, al, block[1], 13);
        bl = res[0];
        dl = res[1];
        res = roundStepC(al, bl, cl, dl, el, block[10], 11);
        al = res[0];
        cl = res[1];
        res = roundStepC(el, al, bl, cl, dl, block[6], 9);
        el = res[0];
        bl = res[1];
        res = roundStepC(dl, el, al, bl, cl, block[15], 7);
        dl = res[0];
        al = res[1];
        res = roundStepC(cl, dl, el, al, bl, block[3], 15);
        cl = res[0];
        el = res[1];
        res = roundStepC(bl, cl, dl, el, al, block[12], 7);
        bl = res[0];
        dl = res[1];
        res = roundStepC(al, bl, cl, dl, el, block[0], 12);
        al = res[0];
        cl = res[1];
        res = roundStepC(el, al, bl, cl, dl, block[9], 15);
        el = res[0];
        bl = res[1];
        res = roundStepC(dl, el, al, bl, cl, block[5], 9);
        dl = res[0];
        al = res[1];
        res = roundStepC(cl, dl, el, al, bl, block[2], 11);
        cl = res[0];
        el = res[1];
        res = roundStepC(bl, cl, dl, el, al, block[14], 7);
        bl = res[0];
        dl = res[1];
        res = roundStepC(al, bl, cl, dl, el, block[11], 13);
        al = res[0];
        cl = res[1];
        res = roundStepC(el, al, bl, cl, dl, block[8], 12);
        el = res[0];
        bl = res[1];

        // Third left group, with roundStepE.
        res = roundStepE(dl, el, al, bl, cl, block[3], 11);
        dl = res[0];
        al = res[1];
        res = roundStepE(cl, dl, el, al, bl, block[10], 13);
        cl = res[0];
        el = res[1];
        res = roundStepE(bl, cl, dl, el, al, block[14], 6);
        bl = res[0];
        dl = res[1];
        res = roundStepE(al, bl, cl, dl, el, block[4], 7);
        al = res[0];
        cl = res[1];
        res = roundStepE(el, al, bl, cl, dl, block[9], 14);
        el = res[0];
        bl = res[1];
        res = roundStepE(dl, el, al, bl, cl, block[15], 9);
        dl = res[0];
        al = res[1];
        res = roundStepE(cl, dl, el, al, bl, block[8], 13);
        cl = res[0];
        el = res[1];
        res = roundStepE(bl, cl, dl, el, al, block[1], 15);
        bl = res[0];
        dl = res[1];
        res = roundStepE(al, bl, cl, dl, el, block[2], 14);
        al = res[0];
        cl = res[1];
        res = roundStepE(el, al, bl, cl, dl, block[7], 8);
        el = res[0];
        bl = res[1];
        res = roundStepE(dl, el, al, bl, cl, block[0], 13);
        dl = res[0];
        al = res[1];
        res = roundStepE(cl, dl, el, al, bl, block[6], 6);
        cl = res[0];
        el = res[1];
        res = roundStepE(bl, cl, dl, el, al, block[13], 5);
        bl = res[0];
        dl = res[1];
        res = roundStepE(al, bl, cl, dl, el, block[11], 12);
        al = res[0];
        cl = res[1];
        res = roundStepE(el, al, bl, cl, dl, block[5], 7);
        el = res[0];
        bl = res[1];
        res = roundStepE(dl, el, al, bl, cl, block[12], 5);
        dl = res[0];
        al = res[1];

        // Fourth left group, with roundStepG.
        res = roundStepG(cl, dl, el, al, bl, block[1], 11);
        cl = res[0];
        el = res[1];
        res = roundStepG(bl, cl, dl, el, al, block[9], 12);
        bl = res[0];
        dl = res[1];
        res = roundStepG(al, bl, cl, dl, el, block[11], 14);
        al = res[0];
        cl = res[1];
        res = roundStepG(el, al, bl, cl, dl, block[10], 15);
        el = res[0];
        bl = res[1];
        res = roundStepG(dl, el, al, bl, cl, block[0], 14);
        dl = res[0];
        al = res[1];
        res = roundStepG(cl, dl, el, al, bl, block[8], 15);
        cl = res[0];
        el = res[1];
        res = roundStepG(bl, cl, dl, el, al, block[12], 9);
        bl = res[0];
        dl = res[1];
        res = roundStepG(al, bl, cl, dl, el, block[4], 8);
        al = res[0];
        cl = res[1];
        res = roundStepG(el, al, bl, cl, dl, block[13], 9);
        el = res[0];
        bl = res[1];
        res = roundStepG(dl, el, al, bl, cl, block[3], 14);
        dl = res[0];
        al = res[1];
        res = roundStepG(cl, dl, el, al, bl, block[7], 5);
        cl = res[0];
        el = res[1];
        res = roundStepG(bl, cl, dl, el, al, block[15], 6);
        bl = res[0];
        dl = res[1];
        res = roundStepG(al, bl, cl, dl, el, block[14], 8);
        al = res[0];
        cl = res[1];
        res = roundStepG(el, al, bl, cl, dl, block[5], 6);
        el = res[0];
        bl = res[1];
        res = roundStepG(dl, el, al, bl, cl, block[6], 5);
        dl = res[0];
        al = res[1];
        res = roundStepG(cl, dl, el, al, bl, block[2], 12);
        cl = res[0];
        el = res[1];

        // Fifth left group, with roundStepI; after it, al..el hold the final left-line registers.
        res = roundStepI(bl, cl, dl, el, al, block[4], 9);
        bl = res[0];
        dl = res[1];
        res = roundStepI(al, bl, cl, dl, el, block[0], 15);
        al = res[0];
        cl = res[1];
        res = roundStepI(el, al, bl, cl, dl, block[5], 5);
        el = res[0];
        bl = res[1];
        res = roundStepI(dl, el, al, bl, cl, block[9], 11);
        dl = res[0];
        al = res[1];
        res = roundStepI(cl, dl, el, al, bl, block[7], 6);
        cl = res[0];
        el = res[1];
        res = roundStepI(bl, cl, dl, el, al, block[12], 8);
        bl = res[0];
        dl = res[1];
        res = roundStepI(al, bl, cl, dl, el, block[2], 13);
        al = res[0];
        cl = res[1];
        res = roundStepI(el, al, bl, cl, dl, block[10], 12);
        el = res[0];
        bl = res[1];
        res = roundStepI(dl, el, al, bl, cl, block[14], 5);
        dl = res[0];
        al = res[1];
        res = roundStepI(cl, dl, el, al, bl, block[1], 12);
        cl = res[0];
        el = res[1];
        res = roundStepI(bl, cl, dl, el, al, block[3], 13);
        bl = res[0];
        dl = res[1];
        res = roundStepI(al, bl, cl, dl, el, block[8], 14);
        al = res[0];
        cl = res[1];
        res = roundStepI(el, al, bl, cl, dl, block[11], 11);
        el = res[0];
        bl = res[1];
        res = roundStepI(dl, el, al, bl, cl, block[6], 8);
        dl = res[0];
        al = res[1];
        res = roundStepI(cl, dl, el, al, bl, block[15], 5);
        cl = res[0];
        el = res[1];
        res = roundStepI(bl, cl, dl, el, al, block[13], 6);
        bl = res[0];
        dl = res[1];

        // Right line
        res = roundStepJ(ar, br, cr, dr, er, block[5], 8);
        // The right line reads the words in its own order and uses the mixing functions in
        // reverse, from roundStepJ through roundStepB, each with its own constant.
        ar = res[0];
        cr = res[1];
        res = roundStepJ(er, ar, br, cr, dr, block[14], 9);
        er = res[0];
        br = res[1];
        res = roundStepJ(dr, er, ar, br, cr, block[7], 9);
        dr = res[0];
        ar = res[1];
        res = roundStepJ(cr, dr, er, ar, br, block[0], 11);
        cr = res[0];
        er = res[1];
        res = roundStepJ(br, cr, dr, er, ar, block[9], 13);
        br = res[0];
        dr = res[1];
        res = roundStepJ(ar, br, cr, dr, er, block[2], 15);
        ar = res[0];
        cr = res[1];
        res = roundStepJ(er, ar, br, cr, dr, block[11], 15);
        er = res[0];
        br = res[1];
        res = roundStepJ(dr, er, ar, br, cr, block[4], 5);
        dr = res[0];
        ar = res[1];
        res = roundStepJ(cr, dr, er, ar, br, block[13], 7);
        cr = res[0];
        er = res[1];
        res = roundStepJ(br, cr, dr, er, ar, block[6], 7);
        br = res[0];
        dr = res[1];
        res = roundStepJ(ar, br, cr, dr, er, block[15], 8);
        ar = res[0];
        cr = res[1];
        res = roundStepJ(er, ar, br, cr, dr, block[8], 11);
        er = res[0];
        br = res[1];
        res = roundStepJ(dr, er, ar, br, cr, block[1], 14);
        dr = res[0];
        ar = res[1];
        res = roundStepJ(cr, dr, er, ar, br, block[10], 14);
        cr = res[0];
        er = res[1];
        res = roundStepJ(br, cr, dr, er, ar, block[3], 12);
        br = res[0];
        dr = res[1];
        res = roundStepJ(ar, br, cr, dr, er, block[12], 6);
        ar = res[0];
        cr = res[1];

        // Second right group, with roundStepH.
        res = roundStepH(er, ar, br, cr, dr, block[6], 9);
        er = res[0];
        br = res[1];
        res = roundStepH(dr, er, ar, br, cr, block[11], 13);
        dr = res[0];
        ar = res[1];
        res = roundStepH(cr, dr, er, ar, br, block[3], 15);
        cr = res[0];
        er = res[1];
        res = roundStepH(br, cr, dr, er, ar, block[7], 7);
        br = res[0];
        dr = res[1];
        res = roundStepH(ar, br, cr, dr, er, block[0], 12);
        ar = res[0];
        cr = res[1];
        res = roundStepH(er, ar, br, cr, dr, block[13], 8);
        er = res[0];
        br = res[1];
        res = roundStepH(dr, er, ar, br, cr, block[5], 9);
        dr = res[0];
        ar = res[1];
        res = roundStepH(cr, dr, er, ar, br, block[10], 11);
        cr = res[0];
        er = res[1];
        res = roundStepH(br, cr, dr, er, ar, block[14], 7);
        br = res[0];
        dr = res[1];
        res = roundStepH(ar, br, cr, dr, er, block[15], 7);
        ar = res[0];
        cr = res[1];
        res = roundStepH(er, ar, br, cr, dr, block[8], 12);
        er = res[0];
        br = res[1];
        res = roundStepH(dr, er, ar, br, cr, block[12], 7);
        dr = res[0];
        ar = res[1];
        res = roundStepH(cr, dr, er, ar, br, block[4], 6);
        cr = res[0];
        er = res[1];
        res = roundStepH(br, cr, dr, er, ar, block[9], 15);
        br = res[0];
        dr = res[1];
        res = roundStepH(ar, br, cr, dr, er, block[1], 13);
        ar = res[0];
        cr = res[1];
        res = roundStepH(er, ar, br, cr, dr, block[2], 11);
        er = res[0];
        br = res[1];

        // Third right group, with roundStepF.
        res = roundStepF(dr, er, ar, br, cr, block[15], 9);
        dr = res[0];
        ar = res[1];
        res = roundStepF(cr, dr, er, ar, br, block[5], 7);
        cr = res[0];
        er = res[1];
        res = roundStepF(br, cr, dr, er, ar, block[1], 15);
        br = res[0];
        dr = res[1];
        res = roundStepF(ar, br, cr, dr, er, block[3], 11);
        ar = res[0];
        cr = res[1];
        res = roundStepF(er, ar, br, cr, dr, block[7], 8);
        er = res[0];
        br = res[1];
        res = roundStepF(dr, er, ar, br, cr, block[14], 6);
        dr = res[0];
        ar = res[1];
        res = roundStepF(cr, dr, er, ar, br, block[6], 6);
        cr = res[0];
        er = res[1];
        res = roundStepF(br, cr, dr, er, ar, block[9], 14);
        br = res[0];
        dr = res[1];
        res = roundStepF(ar, br, cr, dr, er, block[11], 12);
        ar = res[0];
        cr = res[1];
        res = roundStepF(er, ar, br, cr, dr, block[8], 13);
        er = res[0];
        br = res[1];
        res = roundStepF(dr, er, ar, br, cr, block[12], 5);
        dr = res[0];
        ar = res[1];
        res = roundStepF(cr, dr, er, ar, br, block[2], 14);
        cr = res[0];
        er = res[1];
        res = roundStepF(br, cr, dr, er, ar, block[10], 13);
        br = res[0];
        dr = res[1];
        res = roundStepF(ar, br, cr, dr, er, block[0], 13);
        ar = res[0];
        cr = res[1];
        res = roundStepF(er, ar, br, cr, dr, block[4], 7);
        er = res[0];
        br = res[1];
        res = roundStepF(dr, er, ar, br, cr, block[13], 5);
        dr = res[0];
        ar = res[1];

        // Fourth right group, with roundStepD.
        res = roundStepD(cr, dr, er, ar, br, block[8], 15);
        cr = res[0];
        er = res[1];
        res = roundStepD(br, cr, dr, er, ar, block[6], 5);
        br = res[0];
        dr = res[1];
        res = roundStepD(ar, br, cr, dr, er, block[4], 8);
        ar = res[0];
        cr = res[1];
        res = roundStepD(er, ar, br, cr, dr, block[1], 11);
        er = res[0];
        br = res[1];
        res = roundStepD(dr, er, ar, br, cr, block[3], 14);
        dr = res[0];
        ar = res[1];
        res = roundStepD(cr, dr, er, ar, br, block[11], 14);
        cr = res[0];
        er = res[1];
        res = roundStepD(br, cr, dr, er, ar, block[15], 6);
        br = res[0];
        dr = res[1];
        res = roundStepD(ar, br, cr, dr, er, block[0], 14);
        ar = res[0];
        cr = res[1];
        res = roundStepD(er, ar, br, cr, dr, block[5], 6);
        er = res[0];
        br = res[1];
        res = roundStepD(dr, er, ar, br, cr, block[12], 9);
        dr = res[0];
        ar = res[1];
        res = roundStepD(cr, dr, er, ar, br, block[2], 12);
        cr = res[0];
        er = res[1];
        res = roundStepD(br, cr, dr, er, ar, block[13], 9);
        br = res[0];
        dr = res[1];
        res = roundStepD(ar, br, cr, dr, er, block[9], 12);
        ar = res[0];
        cr = res[1];
        res = roundStepD(er, ar, br, cr, dr, block[7], 5);
        er = res[0];
        br = res[1];
        res = roundStepD(dr, er, ar, br, cr, block[10], 15);
        dr = res[0];
        ar = res[1];
        res = roundStepD(cr, dr, er, ar, br, block[14], 8);
        cr = res[0];
        er = res[1];

        // Fifth right group, with roundStepB and no added constant; after it, ar..er hold the
        // final right-line registers.
        res = roundStepB(br, cr, dr, er, ar, block[12], 8);
        br = res[0];
        dr = res[1];
        res = roundStepB(ar, br, cr, dr, er, block[15], 5);
        ar = res[0];
        cr = res[1];
        res = roundStepB(er, ar, br, cr, dr, block[10], 12);
        er = res[0];
        br = res[1];
        res = roundStepB(dr, er, ar, br, cr, block[4], 9);
        dr = res[0];
        ar = res[1];
        res = roundStepB(cr, dr, er, ar, br, block[1], 12);
        cr = res[0];
        er = res[1];
        res = roundStepB(br, cr, dr, er, ar, block[5], 5);
        br = res[0];
        dr = res[1];
        res = roundStepB(ar, br, cr, dr, er, block[8], 14);
        ar = res[0];
        cr = res[1];
        res = roundStepB(er, ar, br, cr, dr, block[7], 6);
        er = res[0];
        br = res[1];
        res = roundStepB(dr, er, ar, br, cr, block[6], 8);
        dr = res[0];
        ar = res[1];
        res = roundStepB(cr, dr, er, ar, br, block[2], 13);
        cr = res[0];
        er = res[1];
        res = roundStepB(br, cr, dr, er, ar, block[13], 6);
        br = res[0];
        dr = res[1];
        res = roundStepB(ar, br, cr, dr, er, block[14], 5);
        ar = res[0];
        cr = res[1];
        res = roundStepB(er, ar, br, cr, dr, block[0], 15);
        er = res[0];
        br = res[1];
        res = roundStepB(dr, er, ar, br, cr, block[3], 13);
        dr = res[0];
        ar = res[1];
        res = roundStepB(cr, dr, er, ar, br, block[9], 11);
        cr = res[0];
        er = res[1];
        res = roundStepB(br, cr, dr, er, ar, block[11], 11);
        br = res[0];
        dr = res[1];

        // Combine both lines into the chaining state
        int combined = cl + this.state[1] + dr;
        // Each new word adds the next old state word to one left and one right register. The new
        // state[0] is held in combined because it needs the old state[1], which is overwritten
        // here. state[0] is written last because the state[4] line still reads its old value.
        this.state[1] = this.state[2] + dl + er;
        this.state[2] = this.state[3] + el + ar;
        this.state[3] = this.state[4] + al + br;
        this.state[4] = this.state[0] + bl + cr;
        this.state[0] = combined;
    }
}
