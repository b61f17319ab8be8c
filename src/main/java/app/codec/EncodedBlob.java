/*
 * Serializes a version, a count and three optional byte arrays into one buffer of 32-bit fixed
 * fields, with each array preceded by its length.
 */
package app.codec;

public class EncodedBlob {

  public int version = 0;
  public byte[] first;
  public int count = 0;
  public byte[] second;
  public byte[] third;

  public byte[] encode() {
    ProtoBuffer out = new BlockStream();

    out.writeFixed32(version);

    // A null array is written as length 0 with no bytes, so null and empty encode identically.
    int len = first == null ? 0 : first.length;
    out.writeFixed32(len);
    if (len > 0) {
      out.writeBytes(first);
    }

    out.writeFixed32(count);

    len = second == null ? 0 : second.length;
    out.writeFixed32(len);
    if (len > 0) {
      out.writeBytes(second);
    }

    len = third == null ? 0 : third.length;
    out.writeFixed32(len);
    if (len > 0) {
      out.writeBytes(third);
    }

    return out.toByteArray();
  }
}
