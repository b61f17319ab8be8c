/*
 * Holds a filter whose body is one nested StreamFilter, kept in successor. Decoding reads this
 * node's header through the superclass, passes the rest of the buffer to the successor, and checks
 * the end marker once the successor completes. Encoding wraps the successor's output under the tag
 * given to the constructor.
 */
package app.codec;

public class ChainedNode extends StreamFilter
{
  public StreamFilter	successor = null;

  public ChainedNode(int tag)
  {
    compressionLevel = tag;
  }

  @Override
  public void writeTo(Asn1Node n)
  {
    Asn1Node	node = new Asn1Node();
    successor.writeTo(node);
    node.wrapTag = compressionLevel ;
    n.appendResult(node.toEncoded());
  }  
  
  @Override
  public int decode(byte[] buf, int offset)
  { 
    if (complete)
      return offset;
    offset = super.decode(buf, offset);
    if (successor == null)
      successor = new StreamFilter();
    offset = successor.decode(buf, offset);
    // When the successor is incomplete, its offset is returned so decoding can resume later.
    if (!successor.complete)
      return offset;
    return checkEndMarker(buf, offset);
  }

  public int decodeWith(byte[] buf, int offset, StreamFilter f)
  { 
    offset = super.decode(buf, offset);
    if (successor == null)
      successor = f;
    offset = successor.decode(buf, offset);
    if (!successor.complete)
      return offset;
    return checkEndMarker(buf, offset);
  }

  @Override
  public int decodeBlock(byte[] buffer, int offset)
  {
    return offset;
  }
}
