/*
 * Encodes and decodes a raw byte block followed by a big-endian value as one constructed element
 * tagged 48, the DER SEQUENCE tag. Writing builds both fields into a fresh nested node and appends
 * its wrapped encoding to the parent. Decoding reads the two fields in the same order.
 */
package app.codec;

public class AlphabetFilter extends StreamFilter {
	public RawBytesBlock alphabet = new RawBytesBlock();

	public BigEndianValue reader = new BigEndianValue();

	public AlphabetFilter() {
		compressionLevel = 48;
	}

	@Override
	public void writeTo(Asn1Node node) {
		Asn1Node localNode = new Asn1Node();
		int num = Integer.parseInt("0");
		String os = "18";
		RawBytesBlock alphabetOrNull;
		boolean num2;
		// num is parsed from "0", so the else branches run. The alphabet is written, s2 becomes
		// "0", and num4 becomes 12, so the reader is written after it.
		if (num != 0) {
			alphabetOrNull = null;
			num2 = true;
			os = "0";
		} else {
			alphabetOrNull = alphabet;
			num2 = false;
		}
		int num3;
		String s2;
		if (num2 != false) {
			num3 = 1;
			s2 = os;
		} else {
			alphabetOrNull.writeTo(localNode);
			num3 = 0;
			s2 = "0";
		}

		BigEndianValue readerOrNull;
		int num4;
		if (Integer.parseInt(s2) != 0) {
			readerOrNull = null;
			num4 = 0;
		} else {
			readerOrNull = reader;
			num4 = num3 + 12;
		}

		if (num4 != 0) {
			readerOrNull.writeTo(localNode);
		}

		localNode.wrapTag = compressionLevel;
		node.appendResult(localNode.toEncoded());
	}

	@Override
	public int decodeBlock(byte[] buf, int offset) {
		int localOffset;
		if (Integer.parseInt("0") != 0)
			localOffset = 1;
		else
			localOffset = alphabet.decode(buf, offset);
		// If the alphabet is only partly decoded, the method returns the offset reached so far and
		// skips both the reader and the end-marker check.
		if (!alphabet.complete)
			return localOffset;

		int readerOffset = 1;
		if (Integer.parseInt("0") == 0)
			readerOffset = reader.decode(buf, localOffset);
		if (!reader.complete)
			return readerOffset;

		return checkEndMarker(buf, readerOffset);
	}
}
