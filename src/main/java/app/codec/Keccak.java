package app.codec;

import crypto.BufferedCipher;
import crypto.CipherArgumentException;
import crypto.CryptoException;
import util.ChallengeUtils;

public class Keccak extends BufferedCipher {
   public static final long[] roundConstants = new long[]{1L, 32898L, -9223372036854742902L, -9223372034707259392L, 32907L, 2147483649L, -9223372034707259263L, -9223372036854743031L, 138L, 136L, 2147516425L, 2147483658L, 2147516555L, -9223372036854775669L, -9223372036854742903L, -9223372036854743037L, -9223372036854743038L, -9223372036854775680L, 32778L, -9223372034707292150L, -9223372034707259263L, -9223372036854742912L, 2147483649L, -9223372034707259384L};
   public static final long[][] rotationOffsets = new long[][]{{0L, 36L, 3L, 41L, 18L}, {1L, 44L, 10L, 45L, 2L}, {62L, 6L, 43L, 15L, 61L}, {28L, 55L, 25L, 21L, 56L}, {27L, 20L, 39L, 8L, 14L}};
   public long[][] state = null;
   public byte[] buffer = null;
   public int bufferLen = 0;
   public int rate;
   public int variant;

   public static int mod(int a, int n) {
      if (n < 0) {
         return mod(-a, -n);
      } else {
         int ret = a % n;
         if (ret < 0) {
            ret += n;
         }

         return ret;
      }
   }

   public static void keccakF(long[][] a) {
      for(int i = 0; i < 24; ++i) {
         long roundConstant = roundConstants[i];
         long[] c = Integer.parseInt("0") != 0 ? null : new long[5];
         long[] d = new long[5];
         long[][] b = new long[5][];

         for(int row = 0; row < '\u0005'; ++row) {
            b[row] = new long[5];
         }

         // theta
         for(int x = 0; x < 5; ++x) {
            c[x] = a[x][0] ^ a[x][1] ^ a[x][2] ^ a[x][3] ^ a[x][4];
         }

         int x;
         for(x = 0; x < 5; ++x) {
            d[x] = c[(x + 4) % 5] ^ (c[(x + 1) % 5] << 1 | c[(x + 1) % 5] >>> 63);
         }

         for(x = 0; x < 5; ++x) {
            for(int y = 0; y < 5; ++y) {
               a[x][y] ^= d[x];
            }
         }

         // rho and pi
         for(x = 0; x < 5; ++x) {
            for(int y = 0; y < 5; ++y) {
               b[y][mod(2 * x + 3 * y, 5)] = a[x][y] << (int)rotationOffsets[x][y] | a[x][y] >>> 64 - (int)rotationOffsets[x][y];
            }
         }

         // chi
         for(x = 0; x < 5; ++x) {
            for(int y = 0; y < 5; ++y) {
               a[x][y] = b[x][y] ^ ~b[(x + 1) % 5][y] & b[(x + 2) % 5][y];
            }
         }

         // iota
         a[0][0] ^= roundConstant;
      }

   }

   // Reads eight bytes as a little-endian long
   public static long readLong(byte[] data, int offset) {
      long value = (long)(data[offset + 7] & 255) << 56;
      value |= (long)(data[offset + 6] & 255) << 48;
      value |= (long)(data[offset + 5] & 255) << 40;
      value |= (long)(data[offset + 4] & 255) << 32;
      value |= (long)(data[offset + 3] & 255) << 24;
      value |= (long)(data[offset + 2] & 255) << 16;
      value |= (long)(data[offset + 1] & 255) << 8;
      value |= (long)(data[offset] & 255);
      return value;
   }

   @Override
   public Object clone() {
      Keccak hash;
      try {
         hash = getClass().getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException ex) {
         hash = new Keccak();
      }
      this.copyTo(hash);
      return hash;
   }

   @Override
   public byte[] takeOutput() {
      int len = this.bufferLen;
      int paddedLen = len + this.rate - len % this.rate;
      byte[] newBuf = new byte[paddedLen];
      System.arraycopy(this.buffer, 0, newBuf, 0, len);

      // Padding: the first and last pad bits share one byte when only one byte is left
      if (len % this.rate > this.rate - 2) {
         if (this.variant == 2) {
            newBuf[len] = -122;
         } else {
            newBuf[len] = -127;
         }
      } else {
         if (this.variant == 2) {
            newBuf[len] = 6;
         } else {
            newBuf[len] = 1;
         }

         newBuf[paddedLen - 1] = -128;
      }

      this.absorbBlocks(newBuf, this.rate);
      this.output = new byte[this.position / 8];

      // Squeeze the state lanes out in little-endian byte order
      int outIndex = 0;
      for(int y = 0; y < 5; ++y) {
         for(int x = 0; x < 5; ++x) {
            if (y * 5 + x < this.rate / 8) {
               long lane = this.state[x][y];

               for(int j = 0; j < 8 && outIndex < this.position / 8; ++j) {
                  this.output[outIndex] = (byte)((int)lane);
                  ++outIndex;
                  lane >>= 8;
               }
            }
         }
      }

      return this.output;
   }

   public Keccak() {
      this.position = 512;
      this.rate = 72;
      this.variant = 1;
      this.reset();
   }

   @Override
   public void reset() {
      int rows = 1;
      if (Integer.parseInt("0") != 0) {
         rows = 1;
      } else {
         this.bufferLen = 0;
         rows = 5;
      }

      this.state = new long[rows][];

      for(int i = 0; i < this.state.length; ++i) {
         this.state[i] = new long[5];
      }

      // Holds less than one block. Subclasses set their rate after this first reset, so the
      // buffer takes the 200-byte state, which every rate (SHAKE128's 168 the largest) fits in.
      this.buffer = new byte[200];
   }

   @Override
   public void update(byte[] data, int offset, int length) {
      if (data == null) {
         throw new CipherArgumentException(ChallengeUtils.unscrambleText(22, "rvlx"));
      } else {
         int space = this.rate - this.bufferLen;
         int offsetBuffered = 0;
         if (length < space) {
            System.arraycopy(data, 0 + offset, Integer.parseInt("0") != 0 ? null : this.buffer, Integer.parseInt("0") != 0 ? 1 : this.bufferLen, Integer.parseInt("0") != 0 ? 1 : length);
            this.bufferLen += length;
         } else {
            // Complete the buffered block first
            if (this.bufferLen > 0) {
               int nextLen = space;
               System.arraycopy(data, offset, this.buffer, this.bufferLen, nextLen);
               this.absorbBlocks(this.buffer, this.rate);
               offsetBuffered += nextLen;
            }

            // Absorb all whole blocks directly from the input
            int remaining = length - offsetBuffered;
            if (remaining >= this.rate) {
               byte[] blocks = new byte[remaining - remaining % this.rate];
               System.arraycopy(data, offset + offsetBuffered, blocks, 0, blocks.length);
               this.absorbBlocks(blocks, blocks.length);
            }

            // Keep the tail for the next call
            this.bufferLen = remaining % this.rate;
            if (this.bufferLen > 0) {
               System.arraycopy(data, offset + length - this.bufferLen, this.buffer, 0, this.bufferLen);
            }
         }

      }
   }

   public void setVariant(int variant) {
      if (variant != 1 && variant != 2) {
         throw new CryptoException(ChallengeUtils.unscrambleText(22, "_ynxvrx=hzrrklj+"));
      } else {
         this.variant = variant;
      }
   }

   public void copyTo(Keccak hash) {
      for(int x = 0; x < 5; ++x) {
         for(int y = 0; y < 5; ++y) {
            hash.state[x][y] = this.state[x][y];
         }
      }

      System.arraycopy(Integer.parseInt("0") != 0 ? null : this.buffer, 0, Integer.parseInt("0") != 0 ? null : hash.buffer, Integer.parseInt("0") != 0 ? 1 : 0, Integer.parseInt("0") != 0 ? 1 : this.buffer.length);
      hash.bufferLen = this.bufferLen;
      hash.rate = this.rate;
      hash.position = this.position;
      hash.variant = this.variant;
   }

   public void absorbBlocks(byte[] data, int length) {
      if (length % this.rate != 0) {
         throw new CryptoException(ChallengeUtils.unscrambleText(779, "_dh.bubarsp6dqc\u007f;qhmk cg#ek&nf}ol~lb/}d~g}ezr8v|;hu{?\"-- /e5.2,d"));
      } else {
         int w = this.rate / 8;

         for(int i = 0; i < length / this.rate; ++i) {
            for(int y = 0; y < 5; ++y) {
               for(int x = 0; x < 5; ++x) {
                  if (5 * y + x < w) {
                     this.state[x][y] ^= readLong(data, 0 + 8 * (i * w + 5 * y + x));
                  }
               }
            }

            keccakF(this.state);
         }

      }
   }
}
