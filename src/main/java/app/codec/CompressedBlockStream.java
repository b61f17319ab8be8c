package app.codec;

public class CompressedBlockStream extends Header2 {
	public int trailerValue = 0;

	@Override
	public void parse(byte[] data) {
		super.parse(data);
		ProtoBuffer reader = new ProtoBuffer(this.payload);
		this.trailerValue = reader.readInt();
	}

	@Override
	public byte[] serialize() {
		ProtoBuffer writer = new ProtoBuffer();
		writer.writeFixed32(this.trailerValue);
		this.payload = writer.toByteArray();
		this.mode = 3;
		return super.serialize();
	}
}
