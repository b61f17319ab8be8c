package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class StreamFilter {
	public int compressionLevel;
	public byte[] buffer;
	public boolean checkHeader;
	public boolean enabled;
	public int headerLength;
	public int header;
	public int blockLength;
	public boolean lastBlock;
	public boolean blockPending;
	public boolean complete;

	public StreamFilter() {
		this.compressionLevel = 5;
		this.buffer = new byte[0];
		this.checkHeader = true;
		this.enabled = true;
		this.headerLength = 0;
		this.header = 0;
		this.blockLength = 0;
		this.lastBlock = false;
		this.blockPending = false;
		this.complete = false;
	}

	public int checkEndMarker(byte[] data, int offset) {
		if (this.lastBlock) {
			int next = offset + 1;
			// the two-byte end marker is not fully available yet
			if (next >= data.length) {
				return offset;
			}

			if ((data[offset] & 255) != 0 || this.readUnsignedByte(data, next) != 0) {
				throw new CryptoException(446, ChallengeUtils.decodeText("", 6));
			}

			offset += 2;
		}

		this.complete = true;
		return offset;
	}

	public void restoreLevel() {
		this.compressionLevel = this.header;
	}

	public void writeTo(Asn1Node target) {
		target.writeTagged(this.buffer, this.compressionLevel);
	}

	public void decodeAll(byte[] data) {
		this.decode(data, 0);
		if (!this.complete) {
			throw new CryptoException(447, ChallengeUtils.decodeText("", 98));
		}
	}

	public int readUnsignedByte(byte[] data, int offset) {
		return data[offset] & 255;
	}

	public int decode(byte[] data, int offset) {
		if (this.complete) {
			return offset;
		} else {
			if (!this.blockPending) {
				offset = this.readHeader(data, offset);
				if (!this.blockPending) {
					return offset;
				}

				if (this.lastBlock || this.blockLength != 0) {
					if (this.checkHeader && (this.header & -33) != (this.compressionLevel & -33)) {
						throw new CryptoException(222, ChallengeUtils.unscrambleText(1827, "") + this.compressionLevel + ChallengeUtils.unscrambleText(5, "") + this.header);
					}
				} else {
					this.complete = true;
					return offset;
				}
			}

			offset = this.decodeBlock(data, offset);
			if (this.complete) {
				this.reset();
			}

			return offset;
		}
	}

	public InputBuffer toResult() {
		Asn1Node node = new Asn1Node();
		this.writeTo(node);
		return node.toEncoded();
	}

	public int decodeBlock(byte[] data, int offset) {
		if (this.lastBlock) {
			throw new CryptoException(702, ChallengeUtils.unscrambleText(3, ""));
		} else {
			if (this.blockPending) {
				int length = this.blockLength;
				if (offset + length <= data.length) {
					this.buffer = Base64Codec.copyRange(data, offset, length);
					offset += this.blockLength;
					this.complete = true;
					offset = this.checkEndMarker(data, offset);
				}
			}

			return offset;
		}
	}

	public byte[] toBytes() {
		Asn1Node node = new Asn1Node();
		this.writeTo(node);
		InputBuffer encoded = node.toEncoded();
		return encoded.data;
	}

	public int readHeader(byte[] data, int offset) {
		if (data.length - offset < 2) {
			return offset;
		} else {
			int lengthOffset = offset + 1;
			this.header = data[offset] & 255;
			if ((this.header & 31) == 31) {
				throw new CryptoException(305, ChallengeUtils.decodeText("", 4));
			} else {
				offset = lengthOffset + 1;
				int lengthByte = this.readUnsignedByte(data, lengthOffset);
				this.complete = (this.header & -33) == 0 && (lengthByte & -33) == 0;
				if (this.complete) {
					return offset;
				} else {
					int consumed = 2;
					if ((lengthByte & 128) > 0) {
						// long form: the low bits give the count of following length bytes
						byte lengthCount = (byte)(lengthByte & -129);
						this.lastBlock = lengthCount == 0;
						if (this.lastBlock) {
							this.blockPending = true;
							return offset;
						}

						if (lengthCount > 4) {
							throw new CryptoException(446, ChallengeUtils.decodeText("", 473));
						}

						this.blockLength = 0;
						if (offset + lengthCount > data.length) {
							return offset - 2;
						}

						for(int index = 0; index < lengthCount; ++index) {
							this.blockLength = this.blockLength << 8 | this.readUnsignedByte(data, offset++);
							++consumed;
						}
					} else {
						this.blockLength = lengthByte;
					}

					this.blockPending = true;
					this.headerLength = consumed;
					return offset;
				}
			}
		}
	}

	public void reset() {
	}
}
