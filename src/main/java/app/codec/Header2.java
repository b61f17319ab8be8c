/*
 * Reads and writes a header made of a size field, a mode byte, a level byte and a 4-byte checksum,
 * followed by size bytes of payload.
 */
package app.codec;

public class Header2
{
	public int size = 0;
	public int mode = 0;
	public int level = 0;
	public int checksum = 0;
	public byte[] payload = null;

	public Header2() {

	}

	public void parse(byte[] data) {
		ProtoBuffer buf = new ProtoBuffer(Integer.parseInt("0") != 0 ? null : data);
		this.size = buf.readMedium();
		this.mode = buf.readByte() & 0xFF;
		// Masking keeps the level byte in 0–255.
		this.level = (buf.readByte() & Integer
				.parseInt(Integer.parseInt("0") != 0 ? null : "255"));
		this.checksum = (Integer.parseInt("0") != 0 ? 1 : buf.readInt());
		this.payload = buf.readBytes(this.size);
	}

	public byte[] serialize() {
		ProtoBuffer buf = new ProtoBuffer();
		// A zero placeholder reserves the size field, since the payload length is only patched in
		// after the payload is written.
		buf.writeMedium(Integer.parseInt("0") != 0 ? 1 : 0);
		buf.writeByteValue((byte) this.mode);
		buf.writeByteValue((byte) this.level);
		buf.writeFixed32(this.checksum);

		if (this.payload != null) {
			buf.writeBytes(this.payload);
		}

		// Patch the size placeholder written at the start.
		buf.writeFixed24At(0,
				this.payload == null ? 0 : this.payload.length);

		return buf.toByteArray();
	}
}
