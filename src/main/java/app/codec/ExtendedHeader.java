/*
 * Extends Header2 with an optional padding count and padding bytes inside the payload, signalled
 * by level bit 0x8.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class ExtendedHeader extends Header2
{
	public int padding = 0;
	public byte[] extra = null;

	public ExtendedHeader() {

	}

	@Override
	public void parse(byte[] data) {
		super.parse(data);
		int len = this.size;
		ProtoBuffer buf = new ProtoBuffer(Integer.parseInt("") != 0 ? null
				: this.payload);
		// Flag 0x8 marks a leading padding length byte.
		if ((this.level & 0x8) == 0x8) {
			// The first payload byte gives the padding length; the length byte and the padding are
			// subtracted from size, so size 10 with padding 3 leaves 6 extra bytes.
			this.padding = (buf.readByte() & 0xFF);
			len--;
			len -= this.padding;
			// Padding that is not smaller than the whole payload size is rejected.
			if (this.padding >= this.size) {
				throw new CryptoException(
						1,
						ChallengeUtils.unscrambleText(215, "") +

								this.padding
								+ ChallengeUtils.unscrambleText(423, "") + len
								+ "");
			}
		}
		this.extra = buf.readBytes(len);
	}

	@Override
	public byte[] serialize() {
		ProtoBuffer buf = new ProtoBuffer();
		// Only a positive padding writes the length byte and sets bit 0x8, so parse can tell
		// whether it is present.
		if (this.padding > 0) {
			buf.writeByteValue((byte) this.padding);
			this.level |= 0x8;
		}

		buf.writeBytes(this.extra);

		if (this.padding > 0) {
			// The padding is written as that many zero bytes after the extra data.
			buf.writeBytes(new byte[this.padding]);
		}
		this.mode = (Integer.parseInt("") != 0 ? 1 : 0);
		this.payload = (Integer.parseInt("") != 0 ? null : buf
				.toByteArray());
		return super.serialize();
	}

	public boolean isCompressed() {
		// Bit 0x1 of level marks compression.
		return (this.level & 0x1) == 1;
	}
}
