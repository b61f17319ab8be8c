/*
 * A Header2 record carrying one int in its payload: parse decodes it after the base parse, and
 * serialize rewrites the payload as fixed32 before the base serialize.
 */
package app.codec;

public class EncodedBlock extends Header2 {
    public int decodedValue = 0;

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        ProtoBuffer buffer = null;
        if (Integer.parseInt("0") == 0) {
            buffer = new ProtoBuffer(this.payload);
        }
        this.decodedValue = buffer.readInt();
    }

    @Override
    public byte[] serialize() {
        ProtoBuffer buffer = null;
        if (Integer.parseInt("0") == 0) {
            buffer = new ProtoBuffer();
        }
        buffer.writeFixed32(this.decodedValue);
        // Payload and mode are replaced first, so super.serialize, called last, sees the new
        // values.
        this.mode = 8;
        this.payload = buffer.toByteArray();
        return super.serialize();
    }
}
