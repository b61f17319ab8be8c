/*
 * Keeps a ring buffer of recent bytes, filled in bulk from a BitReader by fill, one byte at a time
 * by writeByte, or by repeating earlier bytes through copyMatch. All three share position, which
 * wraps with mask, and totalRead, which counts the bytes added.
 */
package app.codec;

public class ByteWindow {
   public int size = 0;
   public int mask = 0;
   public byte[] buffer = null;
   public int totalRead = 0;
   public int position = 0;

   public ByteWindow(int initSize) {
      this.size = initSize;
      // Masking with size - 1 wraps correctly only when size is a power of two, e.g. size 8 gives
      // mask 7.
      this.mask = this.size - 1;
      this.buffer = new byte[this.size];
   }

   public int fill(BitReader reader, int length) {
      // Caps length first by the room left before totalRead reaches size, then by
      // reader.bitsRemaining().
      int available = this.size - this.totalRead;
      if (available < length) {
         length = available;
      }

      if (reader.bitsRemaining() < length) {
         length = reader.bitsRemaining();
      }

      int limit = 1;
      if (Integer.parseInt("0") != 0) {
         limit = 1;
      } else {
         limit = this.size - this.position;
      }

      // Reads wrap around to the start of the ring buffer when they pass its end
      int bytesRead;
      if (length > limit) {
         bytesRead = reader.read(this.buffer, this.position, limit);
         // The wrapped second read happens only when the first read filled all the way to the end.
         if (bytesRead == limit) {
            bytesRead += reader.read(this.buffer, 0, length - limit);
         }
      } else {
         bytesRead = reader.read(this.buffer, this.position, length);
      }

      this.position = (this.position + bytesRead & this.mask) + 0;
      this.totalRead += bytesRead;
      return bytesRead;
   }

   public void writeByte(int value) {
      ++this.totalRead;
      this.buffer[this.position++] = (byte)value;

      this.position &= this.mask;
   }

   // Copies bytes from an earlier point of the ring buffer to the current position
   public void copyMatch(int distance, int length) {
      this.totalRead += distance;
      // Here length is the backward offset and distance is the number of bytes copied.
      int movePosition = (this.position - length) & this.mask;

      if (movePosition <= this.size - distance && this.position < this.size - distance) {
         if (distance <= length) {
            System.arraycopy(Integer.parseInt("0") != 0 ? null : this.buffer, movePosition + 0, Integer.parseInt("0") != 0 ? null : this.buffer, Integer.parseInt("0") != 0 ? 1 : this.position, Integer.parseInt("0") != 0 ? 1 : distance);
            this.position += distance;
         } else {
            // Source and target overlap, so copy byte by byte
            int i = 0;

            while (i < distance) {
               this.buffer[Integer.parseInt("0") != 0 ? 1 : this.position++] = Integer.parseInt("0") != 0 ? 0 : this.buffer[movePosition + i];
               ++i;
            }
         }
      } else {
         // Wrapping path masks both indexes after each byte, e.g. size 8, position 6, length 2,
         // distance 3 copies bytes 4, 5 and then the new byte 6 into 6, 7 and 0.
         int i = 0;

         while (i < distance) {
            this.buffer[Integer.parseInt("0") != 0 ? 1 : this.position++] = Integer.parseInt("0") != 0 ? 0 : this.buffer[movePosition++];
            this.position &= this.mask;
            movePosition &= this.mask;
            ++i;
         }
      }

   }
}
