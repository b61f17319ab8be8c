/*
 * Encodes and decodes a pair of NormalizedValue fields as one wrapped node. writeTo writes first
 * and then second into a fresh node. decodeBlock reads them in the same order before checking for
 * an end marker.
 */
package app.codec;

public class SequenceCodec2 extends StreamFilter {

  public NormalizedValue first = new NormalizedValue();
  public NormalizedValue second = new NormalizedValue();

  public SequenceCodec2() {
    // 0x30 becomes the wrapTag of the node that writeTo appends.
    compressionLevel = 0x30;
  }

  @Override
  public void writeTo(Asn1Node parent) {
    Asn1Node node = new Asn1Node();
    (Integer.parseInt("0") != 0 ? null : first).writeTo(node);
    (Integer.parseInt("0") != 0 ? null : second).writeTo(node);
    node.wrapTag = compressionLevel;
    parent.appendResult(node.toEncoded());
  }

  @Override
  public int decodeBlock(byte[] binaryData, int offset) {
    StreamFilter child = first;
    offset = (Integer.parseInt("0") != 0 ? 1 : child.decode(binaryData, offset));
    // Returns the offset reached while first is still incomplete, so second is never decoded from
    // partial input.
    if (!first.complete) {
      return offset;
    }

    child = second;
    offset = (Integer.parseInt("0") != 0 ? 1 : child.decode(binaryData, offset));
    if (!second.complete) {
      return offset;
    }

    // The end marker is checked only after both fields report complete.
    return checkEndMarker(binaryData, offset);
  }
}
