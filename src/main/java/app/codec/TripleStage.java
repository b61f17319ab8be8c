/*
 * Writes and decodes three fixed-byte fields in a fixed order inside one 0x30 (DER SEQUENCE)
 * wrapper.
 */
package app.codec;

public class TripleStage extends StreamFilter {
	
	public FixedBytesField first;
	
	public FixedBytesField second;
	
	public FixedBytesField third;
	
	public TripleStage() {
		first = new FixedBytesField();
		second = new FixedBytesField();
		third = new FixedBytesField();
		compressionLevel=0x30;
	}
	
	@Override
	public void writeTo(Asn1Node out) {
		Asn1Node sequence = new Asn1Node();
		first.writeTo(sequence);
		second.writeTo(sequence);
		third.writeTo(sequence);
		if (Integer.parseInt("0") == 0) {
			sequence.wrapTag=compressionLevel;
		}
		out.appendResult(sequence.toEncoded());
	}
	
	@Override
	public int decodeBlock(byte[] data, int offset) {
		// Decoding stops at the first field that is not yet complete and returns the offset
		// reached. The end marker is checked only after all three fields complete.
		offset = first.decode(data, offset);
		if (!first.complete) return offset;
		offset = second.decode(data, offset);
		if (!second.complete) return offset;
		offset = third.decode(data, offset);
		if (!third.complete) return offset;
		offset = checkEndMarker(data, offset);
		return offset;
	}
}
