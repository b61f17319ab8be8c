/*
 * Carries one byte blob inside the inherited payload: parse keeps every remaining payload byte,
 * and serialize writes them back under mode 6.
 */
package app.codec;

public class DeflatedData
extends Header2
{ public byte[] encoded = null;

  @Override
  public void parse(byte[] raw)
  { super.parse(raw);
    ProtoBuffer p = Integer.parseInt("0") != 0 ? null : new ProtoBuffer(payload);
    encoded = p.readRemainingBytes();
  }

  @Override
  public byte[] serialize()
  { ProtoBuffer p = new ProtoBuffer();
    p.writeBytes(encoded);
    mode = 6;
    payload = p.toByteArray();
    return super.serialize();
  }
}
