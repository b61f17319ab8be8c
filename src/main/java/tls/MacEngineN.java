/*
 * Computes a 256-bit digest by feeding input bytes one at a time into a 64-byte block buffer and
 * folding each full block into eight 32-bit state words. update() fills xBuf and counts input bits
 * in a 64-bit counter split over two ints, calling processBlock() whenever the buffer reaches 64
 * bytes. takeOutput() pads the final block once, appends the bit count, compresses it and
 * serializes the state big-endian. reset() restores the fixed starting words, and copyTo() lets
 * clone() fork an in-progress computation.
 */
package tls;

import crypto.BufferedCipher;
import crypto.CipherArgumentException;
import util.ChallengeUtils;

public class MacEngineN extends BufferedCipher {
   public static final int[] roundConstants = new int[]{1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998};
   public int[] state = new int[8];
   public int bufOff = 0;
   public byte[] xBuf = new byte[64];
   public int byteCountHigh = 0;
   public int byteCountLow = 0;
   public boolean finished = false;
   public boolean overflowed = false;

   public MacEngineN() {
      // position is a bit length, so takeOutput() allocates 256 / 8 = 32 bytes, one byte per
      // quarter of each of the eight state words.
      this.position = 256;
      this.reset();
   }

   @Override
   public Object clone() {
      // A fresh engine owns its own state and xBuf arrays, and copyTo() copies them element by
      // element, so the clone and the original can then be updated independently.
      MacEngineN clone = new MacEngineN();
      this.copyTo(clone);
      return clone;
   }

   @Override
   public byte[] takeOutput() {
      byte[] result;
      if (!this.finished) {
         // pad with 0x80 and zeros, leaving the last 8 bytes for the bit count
         if (this.bufOff > 55) {
            this.xBuf[this.bufOff++] = -128;

            while(this.bufOff < 64) {
               this.xBuf[this.bufOff++] = 0;
            }

            this.processBlock();

            while(this.bufOff < 56) {
               this.xBuf[this.bufOff++] = 0;
            }
         } else {
            this.xBuf[this.bufOff++] = -128;

            while(this.bufOff < 56) {
               this.xBuf[this.bufOff++] = 0;
            }
         }

         // Writes the bit counter big-endian into bytes 56 to 63, high word first, so that buffer
         // offset 64 is reached exactly before the final compression.
         this.xBuf[this.bufOff++] = (byte)(this.byteCountHigh >>> 24);
         this.xBuf[this.bufOff++] = (byte)(this.byteCountHigh >>> 16);
         this.xBuf[this.bufOff++] = (byte)(this.byteCountHigh >>> 8);
         this.xBuf[this.bufOff++] = (byte)this.byteCountHigh;
         this.xBuf[this.bufOff++] = (byte)(this.byteCountLow >>> 24);
         this.xBuf[this.bufOff++] = (byte)(this.byteCountLow >>> 16);
         this.xBuf[this.bufOff++] = (byte)(this.byteCountLow >>> 8);
         this.xBuf[this.bufOff++] = (byte)this.byteCountLow;
         this.processBlock();

         // Only the first call pads and compresses. finished then skips this block, so later calls
         // reserialize the same state words without changing them.
         for(int i = 0; i < this.xBuf.length; ++i) {
            this.xBuf[i] = 0;
         }

         this.byteCountLow = 0;
         this.byteCountHigh = 0;
         this.finished = true;
      }

      this.output = new byte[this.position / 8];

      // state words are written out big-endian
      for(int i = 0; i < this.output.length; ++i) {
         // Shift precedence makes this (3 - (i & 3)) * 8. For i = 5, the word is state[1] and the
         // shift is 16, giving its second-highest byte.
         this.output[i] = (byte)(this.state[i >>> 2] >>> (3 - (i & 3) << 3));
      }

      result = this.output;
      return result;
   }

   @Override
   public void reset() {
      this.byteCountLow = 0;
      this.byteCountHigh = 0;
      this.bufOff = 0;
      this.state[0] = 1779033703;
      this.state[1] = -1150833019;
      this.state[2] = 1013904242;
      this.state[3] = -1521486534;
      this.state[4] = 1359893119;
      this.state[5] = -1694144372;
      this.state[6] = 528734635;
      this.state[7] = 1541459225;
      this.finished = false;
      this.overflowed = false;
   }

   @Override
   public void update(byte[] input, int inOff, int length) {
      if (input == null) {
         throw new CipherArgumentException(ChallengeUtils.unscrambleText(91, "?=)?"));
      } else {
         // Once the bit counter has wrapped past 2^64, overflowed ends the loop, so any remaining
         // input bytes are not buffered.
         for(; length > 0 && !this.overflowed; --length) {
            this.xBuf[this.bufOff++] = input[inOff++];
            // 64-bit bit counter split over two ints
            int count = this.byteCountLow += 8;
            if (count == 0) {
               count = ++this.byteCountHigh;
               if (count == 0) {
                  this.overflowed = true;
               }
            }

            // Compressing as soon as the buffer is full keeps bufOff below 64 between calls, which
            // the padding in takeOutput() relies on.
            if (this.bufOff == 64) {
               this.processBlock();
            }
         }

      }
   }

   public final int rotateRight(int value, int distance) {
      return value >>> distance | value << 32 - distance;
   }

   public void copyTo(MacEngineN other) {
      for(int i = 0; i < this.state.length; ++i) {
         other.state[i] = this.state[i];
      }

      other.bufOff = this.bufOff;

      for(int i = 0; i < this.xBuf.length; ++i) {
         other.xBuf[i] = this.xBuf[i];
      }

      other.byteCountHigh = this.byteCountHigh;
      other.byteCountLow = this.byteCountLow;
      other.finished = this.finished;
      other.overflowed = this.overflowed;
   }

   public final void processBlock() {
      int[] words = new int[64];

      for(int i = 0; i < 16; ++i) {
         // A Java byte widens with sign extension, so each shifted byte is masked to its own 8
         // bits. For example, byte -1 becomes 0xFF000000 here and not all ones.
         words[i] = this.xBuf[i << 2] << 24 & -16777216;
         words[i] |= this.xBuf[(i << 2) + 1] << 16 & 16711680;
         words[i] |= this.xBuf[(i << 2) + 2] << 8 & '\uff00';
         words[i] |= this.xBuf[(i << 2) + 3] & 255;
      }

      // message schedule expansion
      for(int i = 16; i < 64; ++i) {
         int sigma0 = this.rotateRight(words[i - 15], 7);
         sigma0 ^= this.rotateRight(words[i - 15], 18);
         sigma0 ^= words[i - 15] >>> 3;
         int sigma1 = this.rotateRight(words[i - 2], 17);
         sigma1 ^= this.rotateRight(words[i - 2], 19);
         sigma1 ^= words[i - 2] >>> 10;
         // Each of the 48 extra words depends only on earlier ones, and int addition wraps modulo
         // 2^32 as the schedule needs.
         words[i] = words[i - 16] + sigma0 + words[i - 7] + sigma1;
      }

      int a = this.state[0];
      int b = this.state[1];
      int c = this.state[2];
      int d = this.state[3];
      int e = this.state[4];
      int f = this.state[5];
      int g = this.state[6];
      int h = this.state[7];

      // The 64 rounds pair words[round] with roundConstants[round], so both arrays must hold
      // exactly 64 entries.
      for(int round = 0; round < 64; ++round) {
         int sum0 = this.rotateRight(a, 2) ^ this.rotateRight(a, 13) ^ this.rotateRight(a, 22);
         int majority = a & b ^ a & c ^ b & c;
         int temp2 = sum0 + majority;
         int sum1 = this.rotateRight(e, 6) ^ this.rotateRight(e, 11) ^ this.rotateRight(e, 25);
         int choice = e & f ^ ~e & g;
         int temp1 = h + sum1 + choice + roundConstants[round] + words[round];
         h = g;
         g = f;
         f = e;
         e = d + temp1;
         d = c;
         c = b;
         b = a;
         a = temp1 + temp2;
      }

      // The compressed block's result is added to the previous state rather than replacing it,
      // which chains each block to the ones before.
      this.state[0] += a;
      this.state[1] += b;
      this.state[2] += c;
      this.state[3] += d;
      this.state[4] += e;
      this.state[5] += f;
      this.state[6] += g;
      this.state[7] += h;
      this.bufOff = 0;
   }
}
