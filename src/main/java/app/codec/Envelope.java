/*
 * Decodes a tagged message, either from bytes or from an already decoded decoder, and loads its
 * primary body into a fresh KeyHolder. toByteArray encodes the message again.
 */
package app.codec;

public class Envelope
{
  public TaggedStreamDecoder		message = null;
  public KeyHolder			state = null;

  public Envelope(TaggedStreamDecoder m)
  {
    message = m;
    state = new KeyHolder();
    MessageCodec.applyBody(state, message.primary.inner.body);
  }

  public Envelope(byte[] buffer)
  {
    message = new TaggedStreamDecoder();
    state = new KeyHolder();
    message.decode(buffer);
    
    MessageCodec.applyBody(state, message.primary.inner.body);
  }

  public byte[] toByteArray()
  {
    return((message != null ? message.toBytes() : CommandProcessor.emptyBytes));
  }
}
