package app.codec;

public class SequenceValue2 extends StreamFilter {
	public FixedBytesField firstItem = new FixedBytesField();
	public FixedBytesField secondItem = new FixedBytesField();
	
	public SequenceValue2() {
		this.compressionLevel = 48;
	}
	
	@Override
	public void writeTo(Asn1Node node) {
		FixedBytesField firstItem = null;
		FixedBytesField secondItem = null;
		Asn1Node target = new Asn1Node();
		if (Integer.parseInt("0") == 0) {
			firstItem = this.firstItem;
		}
		firstItem.writeTo(target);
		if (Integer.parseInt("0") == 0) {
			secondItem = this.secondItem;
		}
		secondItem.writeTo(target);
		target.wrapTag = this.compressionLevel;
		node.appendResult(target.toEncoded());
	}
	
	@Override
	public int decodeBlock(byte[] data, int offset) {
		FixedBytesField firstItem = null;
		char firstFlag;
		if (Integer.parseInt("0") != 0) {
			firstFlag = 1;
		} else {
			firstItem = this.firstItem;
			firstFlag = '\u0001';
		}
		if (firstFlag != '\0') {
			offset = firstItem.decode(data, offset);
		}
		if (this.firstItem.complete) {
			FixedBytesField secondItem = null;
			char secondFlag;
			if (Integer.parseInt("0") != 0) {
				secondFlag = 0;
			} else {
				secondItem = this.secondItem;
				secondFlag = '\u0019';
			}
			if (secondFlag != '\0') {
				offset = secondItem.decode(data, offset);
			}
			if (this.secondItem.complete) {
				return this.checkEndMarker(data, offset);
			}
		}
		return offset;
	}
}
