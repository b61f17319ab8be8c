/*
 * Frames an encoded stream zlib style. writeHeader emits two header bytes, write feeds each chunk
 * to the superclass and to an Adler-32 checksum, and finishStream appends the checksum bytes.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public class ZlibOutputStream extends EncodingOutputStream
{
  public static byte[]		ZLIB_HEADER = { ( byte )0x78, ( byte )0x9C };
  public Adler32Checksum 	checksum = new Adler32Checksum();

  public ZlibOutputStream(OutputStream s)
  {
    super(s);
  }

  @Override
  public void finishStream() throws IOException
  {
    byte[]	bytes = checksum.getBytes();
    sink.writeBytes(bytes, 0, bytes.length);
  }

  @Override
  public void writeHeader() throws IOException
  {
    sink.writeBytes(ZLIB_HEADER, 0, ZLIB_HEADER.length);
  }

  @Override
  public void write(byte[] buf, int start, int length) throws IOException
  {
    super.write(buf, start, length);
    // The checksum covers the bytes exactly as they were passed to write.
    checksum.write(buf, start, length);
  }
}
