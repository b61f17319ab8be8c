/*
 * Encrypts or decrypts with an XTS-style tweaked block cipher on AesCipher2: the first key half
 * ciphers the data, the second encrypts a 16-byte counter into the tweak kept in chain. crypt does
 * the work for both Transform methods; each block is XORed with the tweak, ciphered, and XORed
 * again, and the tweak is then doubled in GF(2^128). Within a call a new tweak starts every
 * rekeyInterval bytes, and a partial last block uses ciphertext stealing. The tweak and counter
 * persist between calls.
 */
package app.codec;

import crypto.CheckedCryptoException;
import util.ChallengeUtils;

public class CmacCipher implements Transform {

    /**
     * Current tweak: null until the first crypt call, recomputed at each sector boundary, and
     * doubled after each block.
     */
    public byte[] chain;
    public byte[] block;
    public int[] roundKeys;
    public int rounds;
    public boolean encrypt;
    /**
     * Counter encrypted into each new tweak; starts at 0 and rises by one at every sector
     * boundary.
     */
    public long blockCounter;
    /**
     * Bytes per tweak sector; crypt divides it by 16, so 512 means a new tweak every 32 blocks.
     */
    public int rekeyInterval;
    public int[] tweakKeys;

    public CmacCipher(byte[] key, boolean encrypt) {
        this.roundKeys = new int[64];
        this.rounds = 10;
        this.tweakKeys = null;
        this.chain = null;
        this.block = null;
        this.rekeyInterval = 512;
        this.encrypt = encrypt;
        int halfKeyLength = key.length / 2;
        this.tweakKeys = new int[64];
        int[] spareKeys = new int[64];
        this.block = new byte[16];
        // Both halves have the same length, and an odd last key byte is ignored, so the rounds
        // count from the data key also fits the tweak schedule. Of the two schedules each
        // expandKey call fills, the encrypt flag picks the one kept in roundKeys. The tweak key
        // always keeps the first one, which updateCounterBlock passes to encryptBlock.
        if (encrypt) {
            this.rounds = AesCipher2.expandKey(key, 0, halfKeyLength, this.roundKeys, spareKeys);
        } else {
            this.rounds = AesCipher2.expandKey(key, 0, halfKeyLength, spareKeys, this.roundKeys);
        }
        // the second half of the key drives the tweak schedule
        AesCipher2.expandKey(key, halfKeyLength, halfKeyLength, this.tweakKeys, spareKeys);
    }

    /**
     * Passes allowPartial false to crypt and reports len as the number of bytes written.
     */
    @Override
    public int transformInto(byte[] input, int inOff, int len, byte[] out, int outOff) {
        if (Integer.parseInt("") == 0) {
            len = (len / 16) * 16;
        }
        crypt(input, inOff, len, out, outOff, false);
        return len;
    }

    /**
     * Allocates output the same length as the input and allows a partial tail, which crypt handles
     * by stealing.
     */
    @Override
    public byte[] transform(byte[] input, int inOff, int len) {
        byte[] out = new byte[len];
        crypt(input, inOff, len, out, 0, true);
        return out;
    }

    public final void crypt(byte[] input, int inOff, int len, byte[] out, int outOff, boolean allowPartial) {
        try {
            if (len == 0) {
                return;
            }
            // Inputs of 1 to 15 bytes are refused because stealing needs a full block to borrow
            // from.
            if (len < 16) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(81, ""));
            }
            int numBlocks;
            if (Integer.parseInt("") != 0) {
                numBlocks = 1;
            } else {
                numBlocks = len / 16;
            }
            // Example: len 40 gives remainder 8, so one full block plus the 8-byte tail, 24 bytes,
            // go through the stealing path.
            int remainder = len % 16;
            if (!allowPartial && remainder > 0) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(6, ""));
            }
            // with a partial tail, the last full block is handled together with it
            if (remainder != 0) {
                numBlocks--;
            }
            // Built lazily, so blockCounter, a public field, can be set before the first call.
            if (this.chain == null) {
                this.chain = new byte[16];
                updateCounterBlock();
            }
            int blockIdx = 0;
            while (blockIdx < numBlocks && len > 0) {
                System.arraycopy(input, inOff, this.block, 0, 16);
                inOff += 16;
                // blockIdx restarts at 0 on each call, so sectors are counted within the call.
                // Recomputing the tweak here discards the doublings so far.
                if (blockIdx % (this.rekeyInterval / 16) == 0 && blockIdx != 0) {
                    this.blockCounter++;
                    updateCounterBlock();
                }
                for (int byteIdx = 0; byteIdx < 16; byteIdx++) {
                    byte[] current = this.block;
                    current[byteIdx] = (byte) (current[byteIdx] ^ this.chain[byteIdx]);
                }
                encryptBlock();
                for (int byteIdx2 = 0; byteIdx2 < 16; byteIdx2++) {
                    byte[] current = this.block;
                    current[byteIdx2] = (byte) (current[byteIdx2] ^ this.chain[byteIdx2]);
                }
                gfDouble();
                System.arraycopy(this.block, 0, out, outOff, 16);
                outOff += 16;
                len -= 16;
                blockIdx++;
            }
            // A call ending exactly on a boundary advances now. For example, a 512-byte call uses
            // one tweak for blocks 0 to 31 and leaves the counter one higher for the next call.
            if (blockIdx % (this.rekeyInterval / 16) == 0 && blockIdx != 0) {
                this.blockCounter++;
                updateCounterBlock();
            }
            if (remainder > 0) {
                // ciphertext stealing for the trailing partial block
                byte[] savedChain = new byte[16];
                // Decryption swaps the tweak order: the held-back full block takes the next tweak,
                // and the current one is saved for the combined block.
                if (!this.encrypt) {
                    System.arraycopy(this.chain, 0, savedChain, 0, 16);
                    gfDouble();
                }
                System.arraycopy(input, inOff, this.block, 0, 16);
                int remIn = inOff + 16;
                for (int byteIdx3 = 0; byteIdx3 < 16; byteIdx3++) {
                    this.block[byteIdx3] = (byte) (this.chain[byteIdx3] ^ this.block[byteIdx3]);
                }
                encryptBlock();
                for (int byteIdx4 = 0; byteIdx4 < 16; byteIdx4++) {
                    this.block[byteIdx4] = (byte) (this.block[byteIdx4] ^ this.chain[byteIdx4]);
                }
                if (this.encrypt) {
                    gfDouble();
                }
                // The first remainder bytes of the processed block become the short output. The
                // tail input overwrites those positions, and the rest of the block keeps the
                // borrowed bytes.
                byte[] rem = new byte[remainder];
                System.arraycopy(this.block, 0, rem, 0, remainder);
                System.arraycopy(input, remIn, this.block, 0, remainder);
                if (!this.encrypt) {
                    // Restores the earlier tweak for the combined block; when encrypting, chain
                    // already holds the doubled tweak.
                    System.arraycopy(savedChain, 0, this.chain, 0, 16);
                }
                for (int byteIdx5 = 0; byteIdx5 < 16; byteIdx5++) {
                    this.block[byteIdx5] = (byte) (this.chain[byteIdx5] ^ this.block[byteIdx5]);
                }
                encryptBlock();
                for (int byteIdx6 = 0; byteIdx6 < 16; byteIdx6++) {
                    this.block[byteIdx6] = (byte) (this.block[byteIdx6] ^ this.chain[byteIdx6]);
                }
                // The combined block goes first and the short piece after it, so the output length
                // equals len.
                System.arraycopy(this.block, 0, out, outOff, 16);
                System.arraycopy(rem, 0, out, outOff + 16, remainder);
                return;
            }
        } catch (Throwable thrown) {
            // Rethrows without wrapping, so the checked CheckedCryptoException escapes although
            // crypt declares nothing.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Derives a fresh tweak by writing blockCounter across chain and encrypting it in place with
     * the tweak schedule.
     */
    public final void updateCounterBlock() {
        Base64Codec.writeLittleEndian(this.blockCounter, this.chain, 0, 16);
        AesCipher2.encryptBlock(this.chain, this.tweakKeys, this.rounds);
    }

    /**
     * Multiplies by x with byte 0 least significant: each byte shifts left and takes the carry of
     * the byte before it. A carry out of byte 15 is XORed into byte 0 as 135. Example: with only
     * chain[15] = 128, the result is all zero except chain[0] = 135.
     */
    public final void gfDouble() {
        byte carry = 0;
        for (int i = 0; i < 16; i++) {
            int bit = (this.chain[i] >> 7) & 1;
            byte newCarry = (byte) bit;
            this.chain[i] = (byte) (((this.chain[i] << 1) + carry) & 255);
            carry = newCarry;
        }
        if (carry != 0) {
            byte[] tweak = this.chain;
            tweak[0] = (byte) (tweak[0] ^ 135);
        }
    }

    /**
     * Decrypts in place instead when the object was built for decryption, matching the schedule in
     * roundKeys.
     */
    public final void encryptBlock() {
        if (this.encrypt) {
            AesCipher2.encryptBlock(this.block, this.roundKeys, this.rounds);
        } else {
            AesCipher2.decryptBlock(this.block, this.roundKeys, this.rounds);
        }
    }

    /**
     * The cast erases to Throwable, so any throwable passes as unchecked; the method never
     * returns, and its return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
