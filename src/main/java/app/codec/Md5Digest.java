/*
 * Computes an MD5-style 128-bit digest over bytes fed in pieces, holding four chaining words, a
 * 64-bit bit count and a partial 64-byte block between calls. update fills the block buffer and
 * runs transform on each full 64-byte block, and decode and encode convert between little-endian
 * bytes and 32-bit words. takeOutput pads the message, appends the length and serializes the
 * chaining words, so a run is reset, any number of update calls, then one takeOutput. Both update
 * and takeOutput throw CryptoException 702 whenever Constants2.w is false.
 */
package app.codec;

import crypto.BufferedCipher;
import crypto.CryptoException;
import hashing.RoundMath;
import util.ChallengeUtils;

public class Md5Digest extends BufferedCipher {
   /**
    * Four 32-bit chaining words; each transform adds its result into them, and takeOutput
    * serializes them as the digest.
    */
   public int[] state;
   /**
    * Message length in bits as a 64-bit value split across two ints, low word first; update
    * carries overflow from count[0] into count[1].
    */
   public int[] count;
   /**
    * Holds input bytes that have not yet made up a full 64-byte block; the write index into it is
    * derived from count[0].
    */
   public byte[] buffer;

   public Md5Digest() {
      this.state = new int[4];
      this.count = new int[2];
      this.buffer = new byte[64];
      this.position = 128;
      // Loads the initial chaining words and clears the count and buffer, so a new instance is
      // ready for update.
      this.reset();
   }

   @Override
   public Object clone() {
      // The new instance's constructor resets it, then the three arrays are overwritten element by
      // element, so the copy continues hashing independently from the same point.
      Md5Digest copy = new Md5Digest();

      for(int i = 0; i < this.state.length; ++i) {
         copy.state[i] = this.state[i];
      }

      for(int i = 0; i < this.count.length; ++i) {
         copy.count[i] = this.count[i];
      }

      for(int i = 0; i < this.buffer.length; ++i) {
         copy.buffer[i] = this.buffer[i];
      }

      return copy;
   }

   @Override
   public byte[] takeOutput() {
      if (!Constants2.w) {
         throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("N@0&n{)nn|\u007fklqeww:", 3));
      } else {
         // The bit count is captured before padding, because the update calls below also add the
         // padding and length bytes to count.
         byte[] bits = this.encode(this.count);
         int index = this.count[0] >>> 3 & 63;
         int padLen;
         // Padding brings the length to 56 mod 64, leaving 8 bytes for the count: after 10 bytes
         // index is 10 and padLen 46, giving 56; at index 60, padLen is 60, giving 120, and the
         // count makes 128.
         if (index < 56) {
            padLen = 56 - index;
         } else {
            padLen = 120 - index;
         }

         // pad with 0x80 followed by zeros up to 56 mod 64, then append the bit count
         byte[] padding = new byte[padLen];
         // The first padding byte is 0x80, a single 1 bit followed by zero bits.
         padding[0] = -128;

         for(int i = 1; i < padLen; ++i) {
            padding[i] = 0;
         }

         this.update(padding, 0, padLen);
         // Appending the 8 count bytes completes the final block exactly, so update transforms it
         // and the buffer is left empty.
         this.update(bits, 0, bits.length);
         this.output = this.encode(this.state);
         return this.output;
      }
   }

   @Override
   public void reset() {
      // Restores the initial state; a new message must start here, because takeOutput does not do
      // this itself.
      this.count[1] = 0;
      this.count[0] = 0;
      // These four values are the standard MD5 initial chaining words.
      this.state[0] = 1732584193;
      this.state[1] = -271733879;
      this.state[2] = -1732584194;
      this.state[3] = 271733878;

      for(int i = 0; i < this.buffer.length; ++i) {
         this.buffer[i] = 0;
      }
   }

   @Override
   public void update(byte[] input, int offset, int length) {
      if (!Constants2.w) {
         throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("@J:0xa3ppfe}z{oyy0", 301));
      } else {
         // The buffer fill position comes from the count before this call's bytes are added, in
         // bytes mod 64.
         int index = this.count[0] >>> 3 & 63;
         int lowBits = this.count[0] + (length << 3);
         this.count[0] = lowBits;
         // If the unsigned low word after adding is smaller than the bits added, the addition
         // wrapped, so one is carried into the high word.
         if ((lowBits & 0xffffffffL) < (long)(length << 3)) {
            ++this.count[1];
         }

         // Adds the bits of length << 3 that fall above 32 bits, that is length >>> 29.
         this.count[1] += length >>> 29;
         int partLen = 64 - index;
         int done = 0;
         // When the input can fill the buffer, the buffer is topped up and transformed first: with
         // index 10 and length 100, partLen is 54, the loop does not run since 117 is not below
         // 100, and the last 46 bytes go to buffer position 0.
         if (length >= partLen) {
            System.arraycopy(input, offset, this.buffer, index, partLen);
            this.transform(this.buffer);
            byte[] block = new byte[64];

            // Transforms each further full 64-byte block straight from the input through a scratch
            // array; partLen ends as the count of input bytes consumed.
            for(; partLen + 63 < length; partLen += 64) {
               System.arraycopy(input, partLen + offset, block, 0, 64);
               this.transform(block);
            }

            index = 0;
            done = partLen;
         }

         // Stores whatever remains after the last whole block; if the input does not reach the end
         // of the buffer, done stays 0 and all of it is appended at index.
         System.arraycopy(input, offset + done, this.buffer, index, length - done);
      }
   }

   // little-endian serialization of 32-bit words
   public final byte[] encode(int[] words) {
      // Each word gives four bytes, low byte first: 0x01020304 becomes 04 03 02 01.
      int length = words.length * 4;
      byte[] bytes = new byte[length];
      int i = 0;
      int j = 0;

      while(i < length) {
         bytes[i++] = (byte)words[j];
         bytes[i++] = (byte)(words[j] >>> 8);
         bytes[i++] = (byte)(words[j] >>> 16);
         bytes[i++] = (byte)(words[j] >>> 24);
         ++j;
      }

      return bytes;
   }

   /**
    * Mixes one 64-byte block into state: the block is decoded into 16 words, then four rounds of
    * 16 steps each apply a boolean function, a message word, an additive constant and a left
    * rotation before adding the next register.
    */
   public final void transform(byte[] block) {
      int a = this.state[0];
      int b = this.state[1];
      int c = this.state[2];
      int d = this.state[3];
      int[] x = this.decode(block);
      int t;

      // round 1
      a += ((b & c) | (~b & d)) + x[0] + -680876936;
      // Left rotation by 7 written with shifts; the >>> keeps sign bits from spreading into the
      // result.
      a = (a << 7 | a >>> 25) + b;
      d += ((a & b) | (~a & c)) + x[1] + -389564586;
      d = (d << 12 | d >>> 20) + a;
      c += ((d & a) | (~d & b)) + x[2] + 606105819;
      c = (c << 17 | c >>> 15) + d;
      b += ((c & d) | (~c & a)) + x[3] + -1044525330;
      b = (b << 22 | b >>> 10) + c;
      a += ((b & c) | (~b & d)) + x[4] + -176418897;
      a = (a << 7 | a >>> 25) + b;
      d += ((a & b) | (~a & c)) + x[5] + 1200080426;
      d = (d << 12 | d >>> 20) + a;
      c += ((d & a) | (~d & b)) + x[6] + -1473231341;
      c = (c << 17 | c >>> 15) + d;
      b += ((c & d) | (~c & a)) + x[7] + -45705983;
      b = (b << 22 | b >>> 10) + c;
      a += ((b & c) | (~b & d)) + x[8] + 1770035416;
      a = (a << 7 | a >>> 25) + b;
      d += ((a & b) | (~a & c)) + x[9] + -1958414417;
      d = (d << 12 | d >>> 20) + a;
      c += ((d & a) | (~d & b)) + x[10] + -42063;
      c = (c << 17 | c >>> 15) + d;
      b += ((c & d) | (~c & a)) + x[11] + -1990404162;
      b = (b << 22 | b >>> 10) + c;
      a += ((b & c) | (~b & d)) + x[12] + 1804603682;
      a = (a << 7 | a >>> 25) + b;
      d += ((a & b) | (~a & c)) + x[13] + -40341101;
      d = (d << 12 | d >>> 20) + a;
      c += ((d & a) | (~d & b)) + x[14] + -1502002290;
      c = (c << 17 | c >>> 15) + d;
      b += ((c & d) | (~c & a)) + x[15] + 1236535329;
      b = (b << 22 | b >>> 10) + c;

      // round 2
      a += ((b & d) | (c & ~d)) + x[1] + -165796510;
      a = (a << 5 | a >>> 27) + b;
      d += ((a & c) | (b & ~c)) + x[6] + -1069501632;
      d = (d << 9 | d >>> 23) + a;
      c += ((d & b) | (a & ~b)) + x[11] + 643717713;
      c = (c << 14 | c >>> 18) + d;
      b += ((c & a) | (d & ~a)) + x[0] + -373897302;
      b = (b << 20 | b >>> 12) + c;
      a += ((b & d) | (c & ~d)) + x[5] + -701558691;
      a = (a << 5 | a >>> 27) + b;
      d += ((a & c) | (b & ~c)) + x[10] + 38016083;
      d = (d << 9 | d >>> 23) + a;
      c += ((d & b) | (a & ~b)) + x[15] + -660478335;
      c = (c << 14 | c >>> 18) + d;
      b += ((c & a) | (d & ~a)) + x[4] + -405537848;
      b = (b << 20 | b >>> 12) + c;
      a += ((b & d) | (c & ~d)) + x[9] + 568446438;
      a = (a << 5 | a >>> 27) + b;
      // From here each step's sum comes from RoundMath.combine and is rotated as t >>> (32 - s) |
      // t << s, the same left rotation the inline steps use.
      t = RoundMath.combine(a & c | ~c & b, x[14], -1019803690, d);
      d = (t >>> 23 | t << 9) + a;
      t = RoundMath.combine(d & b | ~b & a, x[3], -187363961, c);
      c = (t >>> 18 | t << 14) + d;
      t = RoundMath.combine(c & a | ~a & d, x[8], 1163531501, b);
      b = (t >>> 12 | t << 20) + c;
      t = RoundMath.combine(b & d | ~d & c, x[13], -1444681467, a);
      a = (t >>> 27 | t << 5) + b;
      t = RoundMath.combine(a & c | ~c & b, x[2], -51403784, d);
      d = (t >>> 23 | t << 9) + a;
      t = RoundMath.combine(d & b | ~b & a, x[7], 1735328473, c);
      c = (t >>> 18 | t << 14) + d;
      t = RoundMath.combine(c & a | ~a & d, x[12], -1926607734, b);
      b = (t >>> 12 | t << 20) + c;

      // round 3
      t = RoundMath.combine(b ^ c ^ d, x[5], -378558, a);
      a = (t >>> 28 | t << 4) + b;
      t = RoundMath.combine(a ^ b ^ c, x[8], -2022574463, d);
      d = (t >>> 21 | t << 11) + a;
      t = RoundMath.combine(d ^ a ^ b, x[11], 1839030562, c);
      c = (t >>> 16 | t << 16) + d;
      t = RoundMath.combine(c ^ d ^ a, x[14], -35309556, b);
      b = (t >>> 9 | t << 23) + c;
      t = RoundMath.combine(b ^ c ^ d, x[1], -1530992060, a);
      a = (t >>> 28 | t << 4) + b;
      t = RoundMath.combine(a ^ b ^ c, x[4], 1272893353, d);
      d = (t >>> 21 | t << 11) + a;
      t = RoundMath.combine(d ^ a ^ b, x[7], -155497632, c);
      c = (t >>> 16 | t << 16) + d;
      t = RoundMath.combine(c ^ d ^ a, x[10], -1094730640, b);
      b = (t >>> 9 | t << 23) + c;
      t = RoundMath.combine(b ^ c ^ d, x[13], 681279174, a);
      a = (t >>> 28 | t << 4) + b;
      t = RoundMath.combine(a ^ b ^ c, x[0], -358537222, d);
      d = (t >>> 21 | t << 11) + a;
      t = RoundMath.combine(d ^ a ^ b, x[3], -722521979, c);
      c = (t >>> 16 | t << 16) + d;
      t = RoundMath.combine(c ^ d ^ a, x[6], 76029189, b);
      b = (t >>> 9 | t << 23) + c;
      t = RoundMath.combine(b ^ c ^ d, x[9], -640364487, a);
      a = (t >>> 28 | t << 4) + b;
      t = RoundMath.combine(a ^ b ^ c, x[12], -421815835, d);
      d = (t >>> 21 | t << 11) + a;
      t = RoundMath.combine(d ^ a ^ b, x[15], 530742520, c);
      c = (t >>> 16 | t << 16) + d;
      t = RoundMath.combine(c ^ d ^ a, x[2], -995338651, b);
      b = (t >>> 9 | t << 23) + c;

      // round 4
      t = RoundMath.combine((~d | b) ^ c, x[0], -198630844, a);
      a = (t >>> 26 | t << 6) + b;
      t = RoundMath.combine((~c | a) ^ b, x[7], 1126891415, d);
      d = (t >>> 22 | t << 10) + a;
      t = RoundMath.combine((~b | d) ^ a, x[14], -1416354905, c);
      c = (t >>> 17 | t << 15) + d;
      t = RoundMath.combine((~a | c) ^ d, x[5], -57434055, b);
      b = (t >>> 11 | t << 21) + c;
      t = RoundMath.combine((~d | b) ^ c, x[12], 1700485571, a);
      a = (t >>> 26 | t << 6) + b;
      t = RoundMath.combine((~c | a) ^ b, x[3], -1894986606, d);
      d = (t >>> 22 | t << 10) + a;
      t = RoundMath.combine((~b | d) ^ a, x[10], -1051523, c);
      c = (t >>> 17 | t << 15) + d;
      t = RoundMath.combine((~a | c) ^ d, x[1], -2054922799, b);
      b = (t >>> 11 | t << 21) + c;
      t = RoundMath.combine((~d | b) ^ c, x[8], 1873313359, a);
      a = (t >>> 26 | t << 6) + b;
      t = RoundMath.combine((~c | a) ^ b, x[15], -30611744, d);
      d = (t >>> 22 | t << 10) + a;
      t = RoundMath.combine((~b | d) ^ a, x[6], -1560198380, c);
      c = (t >>> 17 | t << 15) + d;
      t = RoundMath.combine((~a | c) ^ d, x[13], 1309151649, b);
      b = (t >>> 11 | t << 21) + c;
      t = RoundMath.combine((~d | b) ^ c, x[4], -145523070, a);
      a = (t >>> 26 | t << 6) + b;
      t = RoundMath.combine((~c | a) ^ b, x[11], -1120210379, d);
      d = (t >>> 22 | t << 10) + a;
      t = RoundMath.combine((~b | d) ^ a, x[2], 718787259, c);
      c = (t >>> 17 | t << 15) + d;
      t = RoundMath.combine((~a | c) ^ d, x[9], -343485551, b);

      int[] target = this.state;
      target[0] += a;
      // The rotate-and-add of the last round-4 step is done here, folded directly into the
      // addition to state[1].
      target[1] += (t >>> 11 | t << 21) + c;
      target[2] += c;
      target[3] += d;
   }

   // little-endian deserialization into 32-bit words
   public final int[] decode(byte[] bytes) {
      int length = bytes.length / 4;
      int[] words = new int[length];
      int j = 0;

      for(int i = 0; i < length; ++i) {
         // Each byte is masked after shifting because Java bytes are signed: byte -1 would
         // otherwise extend to 0xffffffff and spoil the higher bytes.
         words[i] = bytes[j] & 255 | bytes[j + 1] << 8 & 0xff00 | bytes[j + 2] << 16 & 0xff0000 | bytes[j + 3] << 24 & ~0xffffff;
         j += 4;
      }

      return words;
   }
}
