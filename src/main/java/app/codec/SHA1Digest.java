/*
 * Computes SHA-1 digests. update copies input into a 64-byte block buffer, counts the message
 * length in bits across byteCountHigh and byteCountLow, and calls processBlock each time the
 * buffer fills. processBlock expands the block into the 80-word schedule, runs four groups of 20
 * rounds and adds the result into the first five words of state. takeOutput pads the last block
 * with 0x80, zeros and the 64-bit length, compresses it, marks the digest finished and writes the
 * five state words out big-endian. update and takeOutput throw CryptoException unless
 * Constants2.strict is set, and reset starts a new message.
 */
package app.codec;

import crypto.BufferedCipher;
import crypto.CipherArgumentException;
import crypto.CryptoException;
import util.ChallengeUtils;

/**
 * An SHA-1 digest algorithm
 */
public class SHA1Digest extends BufferedCipher {
    /**
     * One additive constant per group of 20 rounds, in round order, as given by the SHA-1
     * standard.
     */
    public static final int[] roundConstants = {
        0x5a827999, 0x6ed9eba1, 0x8f1bbcdc, 0xca62c1d6
    };
    /**
     * Only indices 0 to 4 are read or written by reset and processBlock; clone copies all 20.
     */
    public int[] state = new int[20];
    /**
     * Count of bytes held in buffer for the current block; processBlock sets it back to 0.
     */
    public int bufferOffset = 0;
    public byte[] buffer = new byte[64];
    /**
     * High and low 32-bit halves of the message length in bits, written big-endian into bytes 56
     * to 63 of the final block.
     */
    public int byteCountHigh = 0;
    public int byteCountLow = 0;
    /**
     * Once takeOutput sets this, later calls skip padding and return the same digest from state;
     * only reset clears it.
     */
    public boolean finished = false;
    /**
     * Scratch space for processBlock, fully rewritten for every block.
     */
    public int[] schedule = new int[80];

    public SHA1Digest() {
        super();
        // digest size in bits
        this.position = 160;
        // Loads the initial chaining values; without this call, state would start at zeros.
        this.reset();
    }

    @Override
    public Object clone() {
        SHA1Digest ba;
        int baInt;
        // The constructor has already reset the copy; the fields below then overwrite that, so the
        // copy continues the same message independently.
        ba = new SHA1Digest();

        baInt = 0;
        while (baInt < this.state.length) {
            ba.state[baInt] = this.state[baInt];
            baInt = baInt + 1;
        }
        ba.bufferOffset = this.bufferOffset;
        baInt = 0;
        while (baInt < buffer.length) {
            ba.buffer[baInt] = this.buffer[baInt];
            baInt = baInt + 1;
        }
        ba.byteCountHigh = this.byteCountHigh;
        ba.byteCountLow = this.byteCountLow;
        ba.finished = this.finished;
        baInt = 0;
        while (baInt < this.schedule.length) {
            ba.schedule[baInt] = this.schedule[baInt];
            baInt = baInt + 1;
        }
        return ba;
    }

    @Override
    public byte[] takeOutput() {
        if (!Constants2.strict) {
            throw new CryptoException(702, ChallengeUtils.unscrambleText(667, ""));
        } else {
            if (!this.finished) {
                // Bytes 56 to 63 hold the length, so above 55 bytes used there is no room for 0x80
                // plus the length. At offset 60, 0x80 goes at 60 and 61 to 63 are zeroed. The
                // block is compressed, offset returns to 0, and the next loop zeroes 0 to 55.
                if (bufferOffset > 55) {
                    // no room for the length: pad this block and start another
                    this.buffer[bufferOffset] = (byte) 0x80;
                    this.bufferOffset = this.bufferOffset + 1;

                    while (this.bufferOffset < 64) {
                        this.buffer[this.bufferOffset] = (byte) 0x00;
                        this.bufferOffset = this.bufferOffset + 1;
                    }
                    this.processBlock();

                    while (this.bufferOffset < 56) {
                        this.buffer[this.bufferOffset] = (byte) 0x00;
                        this.bufferOffset = this.bufferOffset + 1;
                    }
                } else {
                    // For a three-byte message, 0x80 goes at index 3 and indices 4 to 55 are
                    // zeroed.
                    this.buffer[bufferOffset] = (byte) 0x80;
                    this.bufferOffset = this.bufferOffset + 1;

                    while (this.bufferOffset < 56) {
                        this.buffer[this.bufferOffset] = (byte) 0x00;
                        this.bufferOffset = this.bufferOffset + 1;
                    }
                }

                // message length in bits, big-endian
                this.buffer[56] = (byte)(0xff & (this.byteCountHigh >>> 24));
                this.buffer[57] = (byte)(0xff & (this.byteCountHigh >>> 16));
                this.buffer[58] = (byte)(0xff & (this.byteCountHigh >>> 8));
                this.buffer[59] = (byte)(0xff & this.byteCountHigh);
                // After three bytes, byteCountLow is 24, so buffer[63] becomes 0x18 and bytes 56
                // to 62 are zero.
                this.buffer[60] = (byte)(0xff & (this.byteCountLow >>> 24));
                this.buffer[61] = (byte)(0xff & (this.byteCountLow >>> 16));
                this.buffer[62] = (byte)(0xff & (this.byteCountLow >>> 8));
                this.buffer[63] = (byte)(0xff & this.byteCountLow);
                this.processBlock();

                // Clears the message bytes from the buffer once the digest is final.
                int n4 = 0;
                while (n4 < 64) {
                    this.buffer[n4] = (byte)(0xff & 0);
                    n4 = n4 + 1;
                }

                // With the counts zeroed and finished set, a later call does not pad again.
                this.byteCountLow = 0x00;
                this.byteCountHigh = 0x00;
                this.finished = true;
            }

            // Five 32-bit state words give 20 bytes.
            this.output = new byte[(5 * 4)];
            int eh = 0;
            while (eh < 20) {
                // eh >>> 2 picks the word, and (3 - (eh & 3)) * 8 takes its most significant byte
                // first. For eh = 5 the shift is 16, so output[5] is bits 23 to 16 of state[1].
                this.output[eh] = (byte)(0xff & (this.state[eh >>> 2] >>> ((3 - (eh & 3)) * 8)));
                eh = eh + 1;
            }

            return this.output;
        }
    }

    @Override
    public void reset() {
        // Buffer and schedule are not cleared; with bufferOffset at 0, old bytes are overwritten
        // before they are read.
        this.byteCountLow = 0x00;
        this.byteCountHigh = 0x00;
        this.bufferOffset = 0x00;
        this.state[0x00] = 0x67452301;
        this.state[0x01] = 0xefcdab89;
        this.state[0x02] = 0x98badcfe;
        this.state[0x03] = 0x10325476;
        this.state[0x04] = 0xc3d2e1f0;
        this.finished = false;
    }

    @Override
    public void update(final byte[] input, int inputOffset, int length) {
        if (!Constants2.strict) {
            throw new CryptoException(702, ChallengeUtils.unscrambleText(-86, ""));
        }
        if (input == null) {
            throw new CipherArgumentException(ChallengeUtils.unscrambleText(3, ""));
        }
        int length2;
        // Each pass fills the buffer up to its end. With offset 50 and length 30, 14 bytes are
        // copied and the block is compressed, then the remaining 16 start a new block. A length of
        // zero or less copies nothing.
        while (length > 0) {
            length2 = Math.min(length, 64 - this.bufferOffset);
            System.arraycopy(input, inputOffset, this.buffer, this.bufferOffset, length2);
            inputOffset = inputOffset + length2;

            length = length - length2;
            this.bufferOffset = this.bufferOffset + length2;

            // length2 << 3 converts bytes to bits.
            int newCountLow = (length2 << 3) + this.byteCountLow;
            // carry into the high word when the low word wraps as unsigned
            if (this.byteCountLow < 0 && newCountLow >= 0) {
                if (++this.byteCountHigh == 0) {
                    return;
                }
            }
            this.byteCountLow = newCountLow;
            // A full block is compressed at once; a partial block waits for more input or for
            // takeOutput.
            if (this.bufferOffset == 64) {
                this.processBlock();
            }
        }
    }

    public final void processBlock() {
        int kn, kw, tw, ea, eb, ec, ko, rot1;
        int l = 0;
        // Packs each group of four bytes into a big-endian word; the masks drop the sign extension
        // of Java bytes.
        while (l < 16) {
            kw = (buffer[(l*4)+0] << 24) & 0xff000000;
            kw = kw | ((buffer[(l*4)+1] << 16) & 0x00ff0000);
            kw = kw | ((buffer[(l*4)+2] << 8) & 0x0000ff00);
            kw = kw | (buffer[(l*4)+3] & 0x000000ff);

            schedule[l] = kw;

            l = l + 1;
        }

        kw = 16;
        // Each later word is the XOR of the words 3, 8, 14 and 16 places back, rotated left by one
        // bit.
        while (kw < 80) {
            tw = (schedule[kw - 3] ^ schedule[kw - 8]);
            tw = (tw ^ schedule[kw - 14]);
            tw = (tw ^ schedule[kw - 16]);
            tw = ((tw << 1) | (tw >>> 31));

            schedule[kw] = tw;

            kw = kw + 1;
        }

        ea = state[0];
        eb = state[1];
        ec = state[2];
        ko = state[3];
        kn = state[4];
        l = 0;

        // Rounds 0 to 19 use the choice function: bits of ec where eb is 1 and bits of ko where eb
        // is 0 (eb ^ 0xffffffff is ~eb). Each round adds ea rotated left 5, the function, kn, the
        // schedule word and the constant, then shifts the registers with eb rotated left 30.
        while (l < 20) {
            rot1 = (ea << 5) | (ea >>> 27);
            rot1 = rot1 + ((eb & ec) | ((eb ^ 0xffffffff) & ko));
            rot1 = rot1 + kn;
            rot1 = rot1 + schedule[l];
            rot1 = rot1 + roundConstants[0];

            kn = ko;
            ko = ec;
            ec = (eb << 30) | (eb >>> 2);
            eb = ea;
            ea = rot1;

            l = l + 1;
        }

        kw = 20;
        // Rounds 20 to 39 use the parity function, the XOR of the three words; rounds 60 to 79
        // reuse it.
        while (kw < 40) {
            rot1 = (ea << 5) | (ea >>> 27);
            rot1 = rot1 + ((eb ^ ec) ^ ko);
            rot1 = rot1 + kn;
            rot1 = rot1 + schedule[kw];
            rot1 = rot1 + roundConstants[1];

            kn = ko;
            ko = ec;
            ec = (eb << 30) | (eb >>> 2);
            eb = ea;
            ea = rot1;

            kw = kw + 1;
        }

        kw = 40;
        // Rounds 40 to 59 use the majority function: each bit takes the value shared by at least
        // two of eb, ec and ko.
        while (kw < 60) {
            rot1 = (ea << 5) | (ea >>> 27);
            rot1 = rot1 + ((eb & ec) | (eb & ko) | (ec & ko));
            rot1 = rot1 + kn;
            rot1 = rot1 + schedule[kw];
            rot1 = rot1 + roundConstants[2];

            kn = ko;
            ko = ec;
            ec = (eb << 30) | (eb >>> 2);
            eb = ea;
            ea = rot1;

            kw = kw + 1;
        }

        kw = 60;
        while (kw < 80) {
            rot1 = (ea << 5) | (ea >>> 27);
            rot1 = rot1 + ((eb ^ ec) ^ ko);
            rot1 = rot1 + kn;
            rot1 = rot1 + schedule[kw];
            rot1 = rot1 + roundConstants[3];

            kn = ko;
            ko = ec;
            ec = (eb << 30) | (eb >>> 2);
            eb = ea;
            ea = rot1;

            kw = kw + 1;
        }

        // Adds the working values into the chaining state. Resetting bufferOffset lets update and
        // takeOutput fill the next block from index 0.
        state[0] = state[0] + ea;
        state[1] = state[1] + eb;
        state[2] = state[2] + ec;
        state[3] = state[3] + ko;
        state[4] = state[4] + kn;
        bufferOffset = 0;
    }
}
