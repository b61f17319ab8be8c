/*
 * Leaf element that writes its raw byte buffer under tag 4; the array constructor stores the given
 * array itself as that buffer.
 */
package app.codec;

public class
RawBytesBlock
extends StreamFilter
{ public RawBytesBlock(){ compressionLevel = 4; }

  @Override
  public void writeTo(Asn1Node writer){ writer.writeTagged(buffer, compressionLevel); }

  public RawBytesBlock(byte[] data)
  { compressionLevel = 4;
    buffer = data;
  }
}
