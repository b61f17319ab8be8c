/*
 * Sets pending to 2 on creation and to 0 on each consume, ignoring the bytes.
 */
package app.codec;

public class FlagResettingSink extends StreamBuffer {
   public FlagResettingSink() {
      super();
      this.pending = 2;
   }

   @Override
   public void consume(byte[] input, int offset, int length) {
      this.pending = 0;
   }
}
