package app.codec;

public class CompositeStreamFilter extends StreamFilter {
	public ExtendedRecord firstStage;
	public CascadeCipher secondStage;

	public CompositeStreamFilter() {
		this.firstStage = new ExtendedRecord();
		this.secondStage = new CascadeCipher();
		this.compressionLevel = 48;
	}

	@Override
	public void writeTo(Asn1Node target) {
		Asn1Node nested = new Asn1Node();
		this.firstStage.writeTo(nested);
		this.secondStage.writeTo(nested);
		nested.wrapTag = this.compressionLevel;
		target.appendResult(nested.toEncoded());
	}

	@Override
	public int decodeBlock(byte[] data, int offset) {
		offset = this.firstStage.decode(data, offset);
		if (!this.firstStage.complete) {
			return offset;
		} else {
			offset = this.secondStage.decode(data, offset);
			return !this.secondStage.complete ? offset : this.checkEndMarker(data, offset);
		}
	}
}
