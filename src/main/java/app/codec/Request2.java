/*
 * Holds an EcKeyParams named position plus open and close text buffers. The offset is stored in
 * position.algorithm. The copy methods delegate to EcKeyParams.copyFrom with a privateOnly flag,
 * and clone copies all three fields into new objects. isEmpty holds when position has neither
 * points nor secret.
 */
package app.codec;

import tls.EcKeyParams;

public class Request2 extends BaseCipher {
   public EcKeyParams position = new EcKeyParams();
   public TextBuffer openBuffer = new TextBuffer();
   public TextBuffer closeBuffer = new TextBuffer();

   public void setOffset(int par1) {
      this.position.algorithm = par1;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // Each field gets a new object filled from the original, so later changes to either object
      // do not reach the other through these fields.
      Request2 clone = (Request2) super.clone();
      clone.position = new EcKeyParams();
      clone.position.copyFrom(this.position, true);
      clone.openBuffer = new TextBuffer();
      clone.openBuffer.appendBuffer(this.openBuffer);
      clone.closeBuffer = new TextBuffer();
      clone.closeBuffer.appendBuffer(this.closeBuffer);
      return clone;
   }

   public void copyTo(EcKeyParams signature, boolean privateOnly) {
      signature.copyFrom(this.position, privateOnly);
   }

   public void copyFrom(Request2 other) {
      this.position.copyFrom(other.position, false);
   }

   public void setPosition(EcKeyParams signature, boolean privateOnly) {
      this.position.copyFrom(signature, privateOnly);
   }

   public void clearBuffers() {
      this.openBuffer.clear();
      this.closeBuffer.clear();
   }

   public int getOffset() {
      return this.position.algorithm;
   }

   public boolean isEmpty() {
      return !this.position.hasPoints() && !this.position.hasSecret();
   }

   /**
    * True whenever position has no secret, whether or not points are set.
    */
   public boolean isRunning() {
      return !this.position.hasSecret();
   }

   public void reset() {
      EcKeyParams position = this.position;
      String digits = "0";
      int parsed = Integer.parseInt("0");
      Request2 target = null;
      int step;
      String nextDigits;
      TextBuffer openTarget;
      if (parsed != 0) {
         step = 10;
         nextDigits = "0";
         openTarget = null;
      } else {
         position.reset();
         openTarget = this.openBuffer;
         nextDigits = "23";
         step = 11;
      }

      if (step != 0) {
         openTarget.reset();
         target = this;
      } else {
         digits = nextDigits;
      }

      if (Integer.parseInt(digits) == 0) {
         target.closeBuffer.reset();
      }

      // The offset is set to 0 last, after position has been reset.
      this.setOffset(0);
   }
}
