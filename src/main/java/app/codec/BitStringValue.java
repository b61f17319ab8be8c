/*
 * Holds a byte buffer and writes it through writeTagged under tag 3, the DER BIT STRING tag.
 */
package app.codec;

public class BitStringValue extends StreamFilter {
	@Override
	public void writeTo(Asn1Node node) {
		node.writeTagged(this.buffer, this.compressionLevel);
	}
	
	public BitStringValue() {
		this.compressionLevel = 3;
	}
	
	public BitStringValue(byte[] buff) {
		this.compressionLevel = 3;
		this.buffer = buff;
	}
}
