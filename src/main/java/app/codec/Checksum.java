package app.codec;

public abstract class
Checksum
{
  public abstract void fill(long data, byte[] target, int offset, int blockSize);
  public abstract long checksum(byte[] data, int offset, int blockSize);
}
