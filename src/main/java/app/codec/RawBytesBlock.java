package app.codec;

public class
RawBytesBlock
extends StreamFilter
{ public RawBytesBlock(){ tag = 4; }

  @Override
  public void writeTo(Asn1Node writer){ writer.writeTagged(buffer, tag); }

  public RawBytesBlock(byte[] data)
  { tag = 4;
    buffer = data;
  }
}
