/*
 * Fills each array passed to write with bytes from one SecureRandom created with the object.
 */
package app.codec;

import java.security.SecureRandom;

public class RandomSource extends ByteSink {
   public SecureRandom random = null;

   public RandomSource() {
      super();
      this.random = new SecureRandom();
   }

   @Override
   public void write(byte[] data) {
      this.random.nextBytes(data);
   }
}
