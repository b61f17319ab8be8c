/*
 * Computes a keyed hash in the HMAC style using two digest engines of the same algorithm. The
 * constructor must run applyAlgorithm, init and setIv in that order. applyAlgorithm fixes the
 * block size and allocates both pads, init creates the engines and the output array, and setIv
 * fills the pads from the key. update feeds the inner pad once and then streams data into the
 * inner engine. takeOutput finishes the inner hash and hashes it again behind the outer pad.
 */
package crypto;

import security.ByteUtils;

import app.codec.Base64Codec;
import util.ChallengeUtils;

public abstract class AbstractHmac extends KeyedBufferedCipher {
   /**
    * Set by the first update after construction or reset. While it is true, setIv refuses a new
    * key, because the inner engine has already absorbed the old inner pad.
    */
   public boolean initialized = false;

   public BufferedCipher innerDigest = null;
   public BufferedCipher outerDigest = null;
   public byte[] buffer = null;
   public int bufferPos = 0;
   public byte[] ipad;
   public byte[] opad;
   /**
    * applyAlgorithm sets this to 64 or 128 bytes by algorithm name. It sizes ipad, opad and
    * buffer, and is the length above which keys are hashed.
    */
   public int blockSize = 64;
   public String algorithmName;

   public AbstractHmac(String algorithm, byte[] keyBytes) {
      this.applyAlgorithm(algorithm);
      this.init(algorithm);
      this.setIv(keyBytes);
   }

   public BufferedCipher createEngine(String algorithm) {
      return ByteUtils.lookupKeySpec(algorithm);
   }

   public void init(String algorithm) {
      this.algorithmName = algorithm;
      String zero = "";
      if(Integer.parseInt(zero) == 0) {
         this.innerDigest = this.createEngine(this.algorithmName);
      }

      this.outerDigest = this.createEngine(this.algorithmName);
      this.initialized = false;
      this.keyBits = ByteUtils.getKeyBits(this.outerDigest);
      // keyBits comes from the outer engine, so takeOutput copies keyBits / 8 bytes of the outer
      // hash into this one array on every call.
      this.output = new byte[this.keyBits / 8];
   }

   public void applyAlgorithm(String algorithm) {
      try {
         String zero = "";
         if(Base64Codec.sameIgnoreCase(algorithm, ChallengeUtils.unscrambleWithKey("", 1815))) {
            this.blockSize = 64;
         } else if(algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey(zero, 50))) {
            this.blockSize = 64;
         } else if(algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey(zero, 3))) {
            this.blockSize = 64;
         } else if(algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey(zero, 2255))) {
            this.blockSize = 128;
         } else if(algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey(zero, 58))) {
            this.blockSize = 128;
         } else if(algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey(zero, 40))) {
            this.blockSize = 64;
         } else {
            if(!algorithm.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey(zero, 4))) {
               // A name outside the recognised set is rejected here, before either pad is
               // allocated.
               throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey(zero, 3) + algorithm + ChallengeUtils.unscrambleWithKey(zero, 1739));
            }

            this.blockSize = 64;
         }

         if(Integer.parseInt(zero) == 0) {
            this.ipad = new byte[this.blockSize];
         }

         this.opad = new byte[this.blockSize];
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void update(byte[] input, int offset, int length) {
      String zero = "";
      if(!this.initialized) {
         BufferedCipher digest = this.innerDigest;
         if(Integer.parseInt(zero) == 0) {
            digest.reset();
            digest = this.innerDigest;
         }

         // The inner engine is reset and given the inner pad first, so message bytes are hashed
         // after the key-derived block.
         digest.transformInto(this.ipad, 0, this.blockSize, this.ipad, 0);
         this.buffer = new byte[this.blockSize];
         this.initialized = true;
      }

      for(int done = 0; done < length; ) {
         int chunk = 1;
         if(Integer.parseInt(zero) == 0) {
            int free = this.buffer.length - this.bufferPos;
            chunk = Math.min(free, length - done);
         }

         // Copies as much as fits in the buffer. With blockSize 64, bufferPos 50 and 30 new bytes,
         // the first pass copies 14 and flushes the full block, and the second copies 16, leaving
         // bufferPos at 16.
         System.arraycopy(input, offset + done, this.buffer, this.bufferPos, chunk);
         this.bufferPos += chunk;
         done += chunk;

         if(this.bufferPos == this.buffer.length) {
            this.innerDigest.transformInto(this.buffer, 0, this.buffer.length, this.buffer, 0);
            this.bufferPos = 0;
         }
      }

   }

   @Override
   public void reset() {
      String zero = "";
      if(Integer.parseInt(zero) == 0) {
         this.initialized = false;
      }

      // Clearing initialized makes the next update feed the inner pad again, so the same key can
      // hash a new message.
      this.bufferPos = 0;
      this.innerDigest.reset();
      this.outerDigest.reset();
   }

   @Override
   public byte[] takeOutput() {
      String zero = "";
      BufferedCipher digest = this.innerDigest;
      if(Integer.parseInt(zero) == 0) {
         digest.transform(this.buffer, 0, this.bufferPos);
         this.bufferPos = 0;
      }

      byte[] innerHash = ByteUtils.finish(this.innerDigest);
      // Resetting here lets repeated calls start the outer hash from an empty state before it
      // absorbs the outer pad and then the inner hash.
      this.outerDigest.reset();
      this.outerDigest.transformInto(this.opad, 0, this.blockSize, this.opad, 0);
      this.outerDigest.transform(innerHash, 0, innerHash.length);
      byte[] outerHash = ByteUtils.finish(this.outerDigest);
      System.arraycopy(outerHash, 0, this.output, 0, this.keyBits / 8);
      return this.output;
   }

   @Override
   public void setIv(byte[] keyBytes) {
      try {
         if(this.initialized) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(279, ""));
         }

         // keys longer than a block are hashed first
         if(keyBytes == null) {
            // A null key is treated as empty, so both pads end up as the bare pad constants.
            this.key = new byte[0];
         } else if(keyBytes.length > this.blockSize) {
            this.key = this.innerDigest.digest(keyBytes);
         } else {
            this.key = (byte[])keyBytes.clone();
         }

         String zero = "";
         // Zeroing first gives the key zero padding. A 20-byte key with blockSize 64 leaves bytes
         // 20 to 63 at zero, and these become 0x36 in ipad and 0x5c in opad after the XOR.
         for(int index = 0; index < this.blockSize; ++index) {
            if(Integer.parseInt(zero) == 0) {
               this.opad[index] = 0;
               this.ipad[index] = 0;
            }
         }

         if(Integer.parseInt(zero) == 0) {
            System.arraycopy(this.key, 0, this.ipad, 0, this.key.length);
         }

         System.arraycopy(this.key, 0, this.opad, 0, this.key.length);

         // derive the inner (0x36) and outer (0x5c) pads
         for(int index = 0; index < this.blockSize; ++index) {
            this.ipad[index] ^= 0x36;
            this.opad[index] ^= 0x5c;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
