/*
 * Routes encryption data to one of the abstract per-mode methods, chosen by the integer mode,
 * after checking array bounds. Decryption skips mode selection and passes the full length to
 * processRaw. For most modes the length is cut down to whole blocks first. Mode 5 instead keeps
 * input in a two-block pending buffer and passes only surplus whole blocks to processEcb.
 * Subclasses supply the per-mode methods and share the iv and pending state kept here.
 */
package crypto;

import app.codec.Transform;
import util.ChallengeUtils;

public abstract class BlockCipherMode implements Transform {
   public int blockSize = 0;
   public int wordSize = 0;
   public byte[] input = null;
   public byte[] iv = null;
   public int mode = 2;
   public int padding = 1;
   public boolean decrypting = false;
   public byte[] pending = null;
   public int pendingLength = 0;
   public int counter = 0;
   public boolean useBuffer;

   /**
    * The iv is cloned, so later changes to the caller's array do not reach it. The third argument
    * is unused. pending holds two blocks for mode 5.
    */
   public BlockCipherMode(byte[] ivBytes, int blockSize, int ignored, int mode, int padding, int wordSize) {
      this.blockSize = blockSize;
      this.wordSize = wordSize;
      this.mode = mode;
      this.padding = padding;
      this.iv = ivBytes != null ? (byte[])ivBytes.clone() : null;
      this.input = new byte[this.blockSize];
      this.pending = new byte[this.blockSize * 2];
      this.pendingLength = 0;
      this.counter = 0;
   }

   @Override
   public int transformInto(byte[] in, int inOffset, int length, byte[] out, int outOffset) {
      try {
         // Both bounds are checked against the untruncated length, so out needs room for the full
         // length even when fewer bytes are written.
         if(inOffset + length > in.length) {
            throw new Exception(ChallengeUtils.unscrambleWithKey("", 585));
         }

         if(outOffset + length > out.length) {
            throw new Exception(ChallengeUtils.unscrambleWithKey("", 3));
         }

         if(this.decrypting) {
            this.processRaw(in, inOffset, length, out, outOffset);
            return length;
         }

         // Modes 3 and 4, and mode 6 with padding 1, take any length. The others drop the tail:
         // with blockSize 16, a length of 37 processes 32 bytes.
         if(this.mode != 4 && this.mode != 3 && (this.mode != 6 || this.padding != 1)) {
            length = length / this.blockSize * this.blockSize;
         }

         return this.processBlocks(in, inOffset, length, out, outOffset);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public int processBlocks(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException {
      // Modes 3 and 4 pick the 8-bit method when wordSize is 8. The result is length for most
      // modes, but for mode 5 it is the processed count, which can be smaller.
      if(this.mode == 2) {
         this.processCbc(in, inOffset, length, out, outOffset);
      } else if(this.mode == 1) {
         this.processEcb(in, inOffset, length, out, outOffset);
      } else if(this.mode == 3) {
         if(this.wordSize == 8) {
            this.processCfb8(in, inOffset, length, out, outOffset);
         } else {
            this.processCfb(in, inOffset, length, out, outOffset);
         }
      } else if(this.mode == 4) {
         if(this.wordSize == 8) {
            this.processOfb8(in, inOffset, length, out, outOffset);
         } else {
            this.processOfb(in, inOffset, length, out, outOffset);
         }
      } else {
         if(this.mode == 5) {
            return this.processBuffered(in, inOffset, length, out, outOffset);
         }

         if(this.mode == 6) {
            this.processPcbc(in, inOffset, length, out, outOffset);
         }
      }

      return length;
   }

   public abstract void processRaw(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException;

   public abstract void processCbc(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException;

   public abstract void processPcbc(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException;

   public abstract void processCfb(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException;

   public abstract void processCfb8(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException;

   public abstract void processOfb(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException;

   public abstract void processOfb8(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException;

   public abstract void processEcb(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException;

   public void incrementCounter(byte[] value) {
      // Big-endian increment with carry: {0x00, 0xFF} becomes {0x01, 0x00}, and an array of all
      // 0xFF wraps to all zeros.
      for(int index = value.length - 1; index >= 0; --index) {
         value[index] = (byte)(value[index] + 1 & 255);
         if(value[index] != 0) {
            return;
         }
      }

   }

   public int processBuffered(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CheckedCryptoException {
      // keep up to two blocks buffered, process whole blocks beyond that
      int processed = 0;
      while(true) {
         int total = this.pendingLength;
         int consumed = 1;
         if(Integer.parseInt("") == 0) {
            total += length;
            consumed = processed;
         }

         // The loop stops once the unprocessed bytes fit in the two-block pending buffer.
         // processed grows only in whole blocks.
         if(total - consumed <= this.blockSize * 2) {
            break;
         }

         processed += this.blockSize;
      }

      // With blockSize 16, pendingLength 10 and length 40, processed is 32. The joined 50 bytes
      // give 32 to processEcb, and the last 18 become the new pending bytes.
      if(processed > 0) {
         byte[] joined = new byte[this.pendingLength + length];
         System.arraycopy(this.pending, 0, joined, 0, this.pendingLength);
         System.arraycopy(in, inOffset, joined, this.pendingLength, length);
         this.processEcb(joined, 0, processed, out, outOffset);
         this.pendingLength = joined.length - processed;
         System.arraycopy(joined, processed, this.pending, 0, this.pendingLength);
      } else {
         // Nothing is written to out on this path, so the caller gets 0. The bytes wait in
         // pending, which the loop has shown still fits within two blocks.
         System.arraycopy(in, inOffset, this.pending, this.pendingLength, length);
         this.pendingLength += length;
      }

      return processed;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
