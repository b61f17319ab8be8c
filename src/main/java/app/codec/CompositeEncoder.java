/*
 * Encodes and decodes a record made of a header, an optional section picked by the header's kind,
 * a payload and a checksum, in that fixed order. writeTo and decodeBlock must keep the same order.
 */
package app.codec;

public class CompositeEncoder extends StreamFilter {
	public ExtendedRecord header9;
	public ChainedDecoder firstSection;
	public WideBuffer secondSection;
	public TlsChannel payload;
	public CipherSpecImpl checksum;

	public CompositeEncoder() {
		this.header9 = new ExtendedRecord();
		this.firstSection = new ChainedDecoder();
		this.secondSection = new WideBuffer();
		this.payload = new TlsChannel();
		this.checksum = new CipherSpecImpl();
		this.compressionLevel = 48;
	}

	@Override
	public void writeTo(Asn1Node holder) {
		Asn1Node wrapper = new Asn1Node();

		this.header9.writeTo(wrapper);

		// Kind 0 writes firstSection and kind 2 writes secondSection. Any other kind writes
		// neither, leaving only the header, payload and checksum.
		if (this.header9.kind == 0) {
			this.firstSection.writeTo(wrapper);
		} else if (this.header9.kind == 2) {
			this.secondSection.writeTo(wrapper);
		}
		this.payload.writeTo(wrapper);

		this.checksum.writeTo(wrapper);

		// The node's tag comes from the inherited compressionLevel, which the constructor sets to
		// 48.
		wrapper.wrapTag = this.compressionLevel;

		holder.appendResult(wrapper.toEncoded());
	}

	@Override
	public int decodeBlock(byte[] arrg, int n) {
		int n2 = n;

		// Each part resumes at the offset the previous part returned. If a part is incomplete,
		// decoding ends early and returns the offset reached so far.
		n2 = this.header9.decode(arrg, n2);
		if (!this.header9.complete) {
			return n2;
		}

		if (this.header9.kind == 0) {
			n2 = this.firstSection.decode(arrg, n2);
			if (!this.firstSection.complete) {
				return n2;
			}
		} else if (this.header9.kind == 2) {
			n2 = this.secondSection.decode(arrg, n2);
			if (!this.secondSection.complete) {
				return n2;
			}
		}

		n2 = this.payload.decode(arrg, n2);
		if (!this.payload.complete) {
			return n2;
		}

		n2 = this.checksum.decode(arrg, n2);
		if (!this.checksum.complete) {
			return n2;
		}

		return this.checkEndMarker(arrg, n2);
	}
}
