/*
 * Encodes and decodes a string whose form is chosen by the low four bits of the tag byte. Types 1,
 * 2 and 6 carry the string's bytes as they are. Type 7 carries exactly four octets that map to and
 * from a four-part text form. Type 0 is decoded through a CheckedDecoder container. decode picks a
 * sub-decoder from the tag, converts its buffer to value, and copies its header and block lengths.
 */
package app.codec;

import crypto.CryptoException;
import text.TextBuilder;
import util.ChallengeUtils;

public class ContextTaggedValue extends StreamFilter {
	/**
	 * Decoded text, or the text to encode.
	 */
	public String value;
	/**
	 * Tag type taken from the low nibble of compressionLevel or of the decoded tag byte.
	 */
	public int tagNumber;
	
	/**
	 * The whole tag becomes the outer tag of the encoded node, and its low nibble selects the body
	 * form. Only types 1, 2, 6 and 7 can be written; any other type throws CryptoException.
	 */
	@Override
	public void writeTo(Asn1Node node) {
		Asn1Node target = new Asn1Node();
		String flag = "";
		if (Integer.parseInt("") == 0) {
			target.wrapTag = this.compressionLevel;
			flag = "";
		}
		if (Integer.parseInt(flag) == 0) {
			this.tagNumber = this.compressionLevel & 15;
		}
		if ((this.compressionLevel & 15) == 1) {
			target.writeRawBytes(this.value.getBytes());
		} else if ((this.compressionLevel & 15) == 2) {
			target.writeRawBytes(this.value.getBytes());
		} else {
			if ((this.compressionLevel & 15) == 6) {
				target.writeRawBytes(this.value.getBytes());
			} else if ((this.compressionLevel & 15) == 7) {
				// The value must split into exactly four parts. Each part is parsed as an int and
				// keeps only its low 8 bits, so "300" is written as byte 44.
				String str = this.value;
				String[] parts = null;
				if (Integer.parseInt("") == 0) {
					parts = Base64Codec.split(str, "");
				}
				if (parts.length == 4) {
					boolean skip = Integer.parseInt("") != 0;
					byte[] raw = null;
					int index = 0;
					if (!skip) {
						raw = new byte[4];
						index = 0;
					}
					if (Integer.parseInt("") == 0) {
						raw[index] = (byte)(Integer.parseInt(parts[index]) & 255);
						index = 1;
					}
					if (Integer.parseInt("") == 0) {
						raw[index] = (byte)(Integer.parseInt(parts[index]) & 255);
						index = 2;
					}
					if (Integer.parseInt("") == 0) {
						raw[index] = (byte)(Integer.parseInt(parts[index]) & 255);
						index = 3;
					}
					if (Integer.parseInt("") == 0) {
						raw[index] = (byte)(Integer.parseInt(parts[index]) & 255);
					}
					target.writeRawBytes(raw);
				} else {
					// Splitting gave some count other than four; the message carries the value.
					throw new CryptoException(TextBuilder.compose(13, "", new StringBuilder().append(this.value)));
				}
			} else {
				// Unsupported tag type; the message carries the full tag.
				throw new CryptoException(TextBuilder.compose(23, "", new StringBuilder().append(ChallengeUtils.unscrambleText(-10, "")).append(this.compressionLevel)));
			}
		}
		node.appendResult(target.toEncoded());
	}
	
	/**
	 * Returns the new offset on success. It returns the unchanged offset when offset is past the
	 * data or the sub-decoder is incomplete, so nothing is consumed in those cases.
	 */
	@Override
	public int decode(byte[] data, int offset) {
		if (offset >= data.length) {
			return offset;
		}
		int b = 0;
		StreamFilter earlyOutput = null;
		if (Integer.parseInt("") == 0) {
			// Only the low nibble of the tag byte selects the type, so 0x87 and 0x07 both give
			// type 7.
			b = this.readUnsignedByte(data, offset) & 15;
		}
		if (Integer.parseInt("") != 0) {
			b = 1;
		}
		this.tagNumber = b;
		if (Integer.parseInt("") == 0) {
			switch(b) {
			case 1:
				earlyOutput = new ShortPart();
				break;
			case 2:
				earlyOutput = new ShortPart();
				break;
			case 6:
				earlyOutput = new ShortPart();
				break;
			case 7:
				earlyOutput = new RawBytesBlock();
				break;
			case 0:
				earlyOutput = new CheckedDecoder();
			}
		}
		if (Integer.parseInt("") == 0) {
			// Rebuilds the tag with the context-class bit 128 set, so type 2 gives 130. The
			// sub-decoder gets the raw tag byte.
			this.compressionLevel = 128 | b;
			earlyOutput.compressionLevel = data[offset] & 255;
		}
		int end = Integer.parseInt("") != 0 ? 1 : earlyOutput.decode(data, offset);
		if (!earlyOutput.complete) {
			return offset;
		}
		if (b == 0) {
			// For type 0, the text is taken from the container's nested buffer when its marker
			// text matches the expected string, and from the container's own buffer otherwise.
			CheckedDecoder container = (CheckedDecoder)earlyOutput;
			String catInfo = null;
			if (Integer.parseInt("") == 0) {
				catInfo = container.marker.text;
			}
			if (catInfo.equals(ChallengeUtils.unscrambleWithKey("", 12))) {
				byte[] raw = null;
				if (Integer.parseInt("") == 0) {
					raw = container.lengthCodec.successor.buffer;
				}
				// text ends at the first zero byte
				int length = 0;
				while (length < raw.length && raw[length] != 0) {
					length++;
				}
				this.value = Base64Codec.newString(raw, 0, length);
			} else {
				this.value = Base64Codec.newString(earlyOutput.buffer);
			}
		} else if (b == 7) {
			// Each of the four octets is appended as an unsigned decimal from 0 to 255, so byte
			// 0xC0 appears as 192 rather than -64.
			if (earlyOutput.buffer.length == 4) {
				StringBuilder octetText = new StringBuilder();
				boolean skip = Integer.parseInt("") != 0;
				byte[] raw = null;
				if (!skip) {
					raw = earlyOutput.buffer;
				}
				octetText.append(raw[0] & 255);
				if (Integer.parseInt("") == 0) {
					octetText.append("");
				}
				raw = null;
				if (Integer.parseInt("") == 0) {
					raw = earlyOutput.buffer;
				}
				octetText.append(raw[1] & 255);
				if (Integer.parseInt("") == 0) {
					octetText.append("");
				}
				if (Integer.parseInt("") == 0) {
					raw = earlyOutput.buffer;
				}
				octetText.append(raw[2] & 255);
				if (Integer.parseInt("") == 0) {
					octetText.append("");
				}
				if (Integer.parseInt("") == 0) {
					raw = earlyOutput.buffer;
				}
				octetText.append(raw[3] & 255);
				this.value = octetText.toString();
			} else {
				// A type-7 body of any length other than four is rejected.
				throw new CryptoException(446, ChallengeUtils.unscrambleWithKey("", 68));
			}
		} else {
			this.value = Base64Codec.newString(earlyOutput.buffer);
		}
		if (Integer.parseInt("") == 0) {
			this.headerLength = earlyOutput.headerLength;
		}
		if (Integer.parseInt("") == 0) {
			this.blockLength = earlyOutput.blockLength;
		}
		// Parsing resumes after the sub-decoder's end, where checkEndMarker checks for a closing
		// marker.
		return this.checkEndMarker(data, end);
	}
	
	/**
	 * 160 has low nibble 0, so a fresh instance takes the CheckedDecoder path in decode. writeTo
	 * rejects that type until compressionLevel is changed.
	 */
	public ContextTaggedValue() {
		this.value = "";
		this.tagNumber = 0;
		this.compressionLevel = 160;
	}
}
