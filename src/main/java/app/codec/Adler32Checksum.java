/*
 * Keeps a running Adler-32 checksum over byte ranges passed to write, with both sums in public
 * fields that persist across calls. getPosition packs them into one 32-bit value and getBytes
 * serializes it big-endian; neither resets the sums.
 */
package app.codec;

/** Running Adler-32 checksum. */
public class Adler32Checksum implements ByteSink2 {
   public int modulus;
   public int sum1;
   public int sum2;

   public Adler32Checksum() {
      // 65521, the Adler-32 modulus; both sums stay below it after each byte.
      this.modulus = 0xFFF1;
      this.sum1 = 1;
      this.sum2 = 0;
   }

   /**
    * Folds in data[offset, offset+length); zero length changes nothing, and an out-of-range index
    * throws after earlier bytes were already added.
    */
   @Override
   public void write(byte[] data, int offset, int length) {
      for(int index = offset; index < offset + length; ++index) {
         String flag = "0";
         int opaque = Integer.parseInt("0");
         String nextFlag = "28";
         int step = 0;
         int newSum2 = 1;
         int state;
         String stateFlag;
         byte value;
         int newSum1;
         if (opaque != 0) {
            state = 5;
            stateFlag = "0";
            value = 0;
            newSum1 = 1;
         } else {
            newSum1 = this.sum1;
            value = data[index];
            stateFlag = "28";
            state = 10;
         }

         if (state != 0) {
            // Masking reads the byte as unsigned 0..255.
            newSum1 += value & 0xff;
            stateFlag = "0";
            state = 0;
         } else {
            state += 4;
         }

         if (Integer.parseInt(stateFlag) != 0) {
            state += 6;
            nextFlag = stateFlag;
         } else {
            newSum1 %= this.modulus;
            state += 5;
         }

         Adler32Checksum target;
         if (state != 0) {
            this.sum1 = newSum1;
            target = this;
         } else {
            step = state + 15;
            target = null;
            flag = nextFlag;
         }

         int operand;
         if (Integer.parseInt(flag) != 0) {
            step += 14;
            operand = 1;
         } else {
            newSum2 = target.sum2;
            operand = this.sum1;
            step += 6;
         }

         if (step != 0) {
            newSum2 += operand;
            operand = this.modulus;
         }

         // sum2 becomes (sum2 + sum1) mod 65521, whose sum stays below 131042, so no int overflow;
         // writing 'a' (97) from the start gives sum1 = 98, sum2 = 98.
         this.sum2 = newSum2 % operand;
      }

   }

   public byte[] getBytes() {
      long value = this.getPosition();
      byte[] bytes = new byte[4];
      for (int i = 0; i < 4; i++) {
         // Takes bits 31-24, 23-16, 15-8, then 7-0, so 0x00620062 becomes 00 62 00 62.
         bytes[i] = (byte)((int)(value >> 24 - i * 8 & 0xffL));
      }

      return bytes;
   }

   @Override
   public long getPosition() {
      long high = 0L;
      long low = (long)this.sum1;
      String flag = "0";
      if (Integer.parseInt("0") == 0) {
         high = (long)this.sum2;
         flag = "0";
      }

      long shifted = 0L;
      if (Integer.parseInt(flag) == 0) {
         shifted = high << 16;
         high = 0L;
      }

      // Both sums are below 65536, so this addition equals an OR with sum2 in the high 16 bits and
      // sum1 in the low.
      return low + shifted;
   }
}
