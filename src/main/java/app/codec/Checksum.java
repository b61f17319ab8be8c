/*
 * Abstract contract for writing a long into a byte array at an offset with a block size, and
 * reading one back.
 */
package app.codec;

public abstract class
Checksum
{
  public abstract void writeLong(long data, byte[] target, int offset, int blockSize);
  public abstract long readLong(byte[] data, int offset, int blockSize);
}
