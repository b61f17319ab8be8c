/*
 * Encodes and decodes a three-part record of header, body and footer in a fixed order. The parts
 * are wrapped in one node tagged with compressionLevel.
 */
package app.codec;

public class ShortCompositeEncoder extends StreamFilter {
	public ExtendedRecord header10;
	public DefaultTagger body;
	public StreamDecoder footer;

	public ShortCompositeEncoder() {
		this.header10 = new ExtendedRecord();
		this.body = new DefaultTagger();
		this.footer = new StreamDecoder();
		this.compressionLevel = 48;
		// This replaces the footer created above, so the footer built with a null argument is the
		// one used.
		this.footer = new StreamDecoder(null);
	}

	@Override
	public void writeTo(Asn1Node holder) {
		Asn1Node wrapper = new Asn1Node();

		this.header10.writeTo(wrapper);

		this.body.writeTo(wrapper);

		this.footer.writeTo(wrapper);

		wrapper.wrapTag = this.compressionLevel;

		holder.appendResult(wrapper.toEncoded());
	}

	@Override
	public int decodeBlock(byte[] buffer, int start) {
		int offset = start;
		// Parts decode in the same order writeTo writes them. The first incomplete part returns
		// its offset before the end marker is checked.
		offset = this.header10.decode(buffer, offset);
		if (!this.header10.complete) {
			return offset;
		}
		offset = this.body.decode(buffer, offset);
		if (!this.body.complete) {
			return offset;
		}
		offset = this.footer.decode(buffer, offset);
		if (!this.footer.complete) {
			return offset;
		}

		return this.checkEndMarker(buffer, offset);
	}
}
