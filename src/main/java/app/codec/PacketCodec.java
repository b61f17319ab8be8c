/*
 * Encodes and decodes a structure of three parts in a fixed order: a sequence stage, a compound
 * decoder and a bit string. writeTo either writes the cached encoded bytes verbatim or encodes the
 * three parts into a fresh Asn1Node whose wrap tag is compressionLevel. decodeBlock runs the
 * buffer through each part in turn, and each part starts where the previous one stopped. If a part
 * is not complete, decoding stops there and returns the position reached. Only after all three
 * parts complete is the end marker checked.
 */
package app.codec;

public class PacketCodec extends StreamFilter {
	public CompositeStage sequenceFilter = new CompositeStage();
	public CompoundFilter decoder = new CompoundFilter();
	public BitStringValue bitString = new BitStringValue();
	public byte[] encoded = null;

	public PacketCodec() {
		// Used as the outer wrap tag in writeTo.
		this.compressionLevel = 48;
	}

	@Override
	public void writeTo(Asn1Node target) {
		// Cached bytes take precedence, so changes to the three parts are not written while
		// encoded is set.
		if (this.encoded != null) {
			target.writeRawBytes(this.encoded);
			return;
		}
		Asn1Node asn1Node = new Asn1Node();
        CompositeStage sequenceFilter;
        if (Integer.parseInt("0") != 0) {
            sequenceFilter = null;
            asn1Node = null;
        } else {
            sequenceFilter = this.sequenceFilter;
        }
        sequenceFilter.writeTo(asn1Node);
        if (Integer.parseInt("0") == 0) {
			this.decoder.writeTo(asn1Node);
        }
		this.bitString.writeTo(asn1Node);
		asn1Node.wrapTag = this.compressionLevel;
		target.appendResult(asn1Node.toEncoded());
	}

	@Override
	public int decodeBlock(byte[] bArr, int position) {
		StreamFilter streamFilter = this.sequenceFilter;
		int decodeSequence = Integer.parseInt("0") != 0 ? 1 : streamFilter.decode(bArr, position);
		// An incomplete sequence stops decoding here, and the later parts are not touched.
		if (!this.sequenceFilter.complete) {
			return decodeSequence;
		}
		StreamFilter streamFilter2 = this.decoder;
        int decode = 1;
        if (Integer.parseInt("0") == 0) {
			decode = streamFilter2.decode(bArr, decodeSequence);
        }
		if (!this.decoder.complete) {
			return decode;
		}
		StreamFilter streamFilter3 = this.bitString;
		if (Integer.parseInt("0") != 0) {
			decodeSequence = 1;
		} else {
			decodeSequence = streamFilter3.decode(bArr, decode);
		}
		// The end marker is checked only once the bit string has finished.
		return this.bitString.complete ? checkEndMarker(bArr, decodeSequence) : decodeSequence;
	}
}
