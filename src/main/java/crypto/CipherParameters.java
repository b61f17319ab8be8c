/*
 * Holds a cipher's key and nonce bytes, with the ranges that limit its mode and key size, and
 * turns them into a Transform through subclass factories. buildKeySpec first fills a missing key
 * or nonce through generateParams or initParams. toKeySpec passes the fields as they are. setMode
 * and setBlockBits reject values outside their range lists with a CheckedCryptoException.
 */
package crypto;

import app.codec.AeadSpec;
import app.codec.Transform;
import util.ChallengeUtils;

public abstract class CipherParameters {
   public int mode;
   public AeadSpec[] allowedRanges;
   public AeadSpec[] ranges;
   public int minBits;
   public int maxBits;
   public int blockBits;
   public int bitLength;
   public int keyBits;
   public int nonceBits;
   public int padding;
   public int variant;
   public byte[] nonce = null;
   public byte[] key = null;

   public abstract void generateParams();

   public abstract void initParams();

   public abstract Transform createKeySpec(byte[] keyBytes, byte[] nonceBytes);

   public Transform toKeySpec() {
      return this.createKeySpec(this.key, this.nonce);
   }

   public abstract Transform buildKeySpec(byte[] keyBytes, byte[] nonceBytes);

   public Transform buildKeySpec() {
      if(this.key == null) {
         this.generateParams();
      }

      if(this.nonce == null) {
         this.initParams();
      }

      return this.buildKeySpec(this.key, this.nonce);
   }

   /**
    * A range with a positive step accepts start, start+step and so on up to end: 4 to 16 step 4
    * accepts 4, 8, 12 and 16 but not 10. A step of zero or less accepts only the two endpoints.
    */
   public void setMode(int value) throws CheckedCryptoException {
      boolean found = false;

      for(int index = 0; index < this.ranges.length; ++index) {
         AeadSpec range = this.ranges[index];
         if(range.step > 0) {
            for(int candidate = range.start; candidate <= range.end; candidate += range.step) {
               if(candidate == value) {
                  found = true;
                  break;
               }
            }

            if(found) {
               break;
            }
         } else if(value == range.start || value == range.end) {
            found = true;
            break;
         }
      }

      if(!found) {
         throw new CheckedCryptoException(ChallengeUtils.unscrambleText(41, ""));
      } else {
         this.mode = value;
      }
   }

   public int getMode() {
      return this.mode;
   }

   public void setNonce(byte[] bytes) {
      int length = bytes.length;
      if(Integer.parseInt("") == 0) {
         // bitLength records the nonce size in bits, so 12 bytes give 96.
         this.bitLength = length * 8;
      }

      this.nonce = (byte[])bytes.clone();
   }

   public void setKeyBytes(byte[] bytes) {
      int length = bytes.length;
      if(Integer.parseInt("") == 0) {
         this.setBlockBits(length * 8);
      }

      // The clone runs only after setBlockBits accepts the bit count, so a rejected key leaves the
      // previous key in place.
      this.key = (byte[])bytes.clone();
   }

   public void setBlockBits(int bits) {
      try {
         boolean found = false;

         search:
         for(int index = 0; index < this.allowedRanges.length; ++index) {
            AeadSpec range = this.allowedRanges[index];

            // Walks each range from start by step until it meets bits, and moves to the next range
            // if it reaches end first. A range of 128 to 256 step 64 accepts 192 and 256 but not
            // 160.
            for(int candidate = range.start; candidate != bits; candidate += range.step) {
               if(candidate == range.end) {
                  continue search;
               }
            }

            found = true;
            break;
         }

         if(!found) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(20, ""));
         }

         this.blockBits = bits;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public void setBitLength(int bits) {
      this.bitLength = bits;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
