/*
 * Encodes and decodes nine fixed fields in order (an ExtendedRecord header, then eight
 * FixedBytesFields) followed by an optional trailer sequence. writeTo emits the fields in order
 * into a child node, adds the trailer only when enabled, and wraps the result. decodeBlock reads
 * the same fields in the same order, each starting where the previous one stopped, and stops at
 * the first incomplete field. The trailer flag that decodeBlock sets decides whether writeTo emits
 * the trailer.
 */
package app.codec;

public class ChainDecoder extends StreamFilter
{
	public ExtendedRecord header3;
	public FixedBytesField body;
	public FixedBytesField footer;
	public FixedBytesField padding;
	public FixedBytesField checksum;
	public FixedBytesField lengthField;
	public FixedBytesField payload;
	public FixedBytesField extra;
	public FixedBytesField terminator;
	public SequenceOfValue trailer;
	/**
	 * Set once the byte after the terminator has been inspected, so the trailer decision is made
	 * only once.
	 */
	public boolean checked;

	public ChainDecoder()
	{
		header3 = new ExtendedRecord();
		body = new FixedBytesField();
		footer = new FixedBytesField();
		padding = new FixedBytesField();
		checksum = new FixedBytesField();
		lengthField = new FixedBytesField();
		payload = new FixedBytesField();
		extra = new FixedBytesField();
		terminator = new FixedBytesField();
		trailer = new SequenceOfValue();
		checked = false;
		// Used by writeTo as the outer wrap tag; it is the same value that decodeBlock looks for
		// at the trailer position.
		compressionLevel = 48;
	}

	@Override
	public void writeTo(Asn1Node asn1Node)
	{
		// Fields are encoded into this child node, which is then wrapped and appended to asn1Node
		// as one value.
		Asn1Node content = new Asn1Node();
		String finalState = "0";
		int parseInt = Integer.parseInt("0");
		ChainDecoder self = null;
		String altState = "14";
		int step;
		String state;
		BigEndianValue first;
		// parseInt of "0" yields 0, so first is header3, state is "14" and step is 4.
		if (parseInt != 0)
		{
			step = 10;
			state = "0";
			content = null;
			first = null;
		}
		else
		{
			first = header3;
			state = "14";
			step = 4;
		}
		int step2 = 0;
		// Step and state alternate so that each field is written once, in order. With step 4,
		// header3 is written and step becomes 0. State "0" then writes body and sets step to 9,
		// and so on through payload. finalState stays "0", so extra is written, step2 becomes 11,
		// and terminator is written.
		if (step != 0)
		{
			first.writeTo(content);
			self = this;
			state = "0";
			step = 0;
		}
		else
		{
			step += 8;
		}
		if (Integer.parseInt(state) != 0)
		{
			step += 7;
		}
		else
		{
			self.body.writeTo(content);
			step += 9;
			state = "14";
		}
		if (step != 0)
		{
			footer.writeTo(content);
			state = "0";
			step = 0;
		}
		else
		{
			step += 15;
		}
		if (Integer.parseInt(state) != 0)
		{
			step += 5;
		}
		else
		{
			padding.writeTo(content);
			step += 6;
			state = "14";
		}
		if (step != 0)
		{
			checksum.writeTo(content);
			state = "0";
			step = 0;
		}
		else
		{
			step += 12;
		}
		if (Integer.parseInt(state) != 0)
		{
			step += 7;
			altState = state;
		}
		else
		{
			lengthField.writeTo(content);
			step += 3;
		}
		if (step != 0)
		{
			payload.writeTo(content);
		}
		else
		{
			step2 = step + 12;
			finalState = altState;
		}
		if (Integer.parseInt(finalState) != 0)
		{
			step2 += 14;
		}
		else
		{
			extra.writeTo(content);
			step2 += 11;
		}
		if (step2 != 0)
		{
			this.terminator.writeTo(content);
		}

		SequenceOfValue trailer = this.trailer;
		// The trailer is written only when enabled, with its level set to 160 first.
		if (trailer.enabled)
		{
			trailer.compressionLevel = 160;
			trailer.writeTo(content);
		}

		content.wrapTag = compressionLevel;
		asn1Node.appendResult(content.toEncoded());
	}

	@Override
	public int decodeBlock(byte[] buffer, int offset)
	{
		StreamFilter headerFilter = this.header3;
		int headerEnd;
		if (Integer.parseInt("0") != 0)
		{
			headerEnd = 1;
		}
		else
		{
			headerEnd = headerFilter.decode(buffer, offset);
		}
		// Each decode returns the offset after what it consumed. If the field is incomplete, that
		// offset is returned at once and later fields are not touched.
		if (!this.header3.complete)
		{
			return headerEnd;
		}

		StreamFilter bodyFilter = this.body;
		int bodyEnd;
		if (Integer.parseInt("0") != 0)
		{
			bodyEnd = 1;
		}
		else
		{
			bodyEnd = bodyFilter.decode(buffer, headerEnd);
		}
		if (!this.body.complete)
		{
			return bodyEnd;
		}

		StreamFilter footerFilter = this.footer;
		int footerEnd;
		if (Integer.parseInt("0") != 0)
		{
			footerEnd = 1;
		}
		else
		{
			footerEnd = footerFilter.decode(buffer, bodyEnd);
		}
		if (!this.footer.complete)
		{
			return footerEnd;
		}

		StreamFilter paddingFilter = this.padding;
		int paddingEnd;
		if (Integer.parseInt("0") != 0)
		{
			paddingEnd = 1;
		}
		else
		{
			paddingEnd = paddingFilter.decode(buffer, footerEnd);
		}
		if (!this.padding.complete)
		{
			return paddingEnd;
		}

		StreamFilter checksumFilter = this.checksum;
		int checksumEnd;
		if (Integer.parseInt("0") != 0)
		{
			checksumEnd = 1;
		}
		else
		{
			checksumEnd = checksumFilter.decode(buffer, paddingEnd);
		}
		if (!this.checksum.complete)
		{
			return checksumEnd;
		}

		StreamFilter lengthFilter = this.lengthField;
		int lengthEnd;
		if (Integer.parseInt("0") != 0)
		{
			lengthEnd = 1;
		}
		else
		{
			lengthEnd = lengthFilter.decode(buffer, checksumEnd);
		}
		if (!this.lengthField.complete)
		{
			return lengthEnd;
		}

		StreamFilter payloadFilter = this.payload;
		int payloadEnd;
		if (Integer.parseInt("0") != 0)
		{
			payloadEnd = 1;
		}
		else
		{
			payloadEnd = payloadFilter.decode(buffer, lengthEnd);
		}
		if (!this.payload.complete)
		{
			return payloadEnd;
		}

		StreamFilter extraFilter = this.extra;
		int extraEnd;
		if (Integer.parseInt("0") != 0)
		{
			extraEnd = 1;
		}
		else
		{
			extraEnd = extraFilter.decode(buffer, payloadEnd);
		}
		if (!this.extra.complete)
		{
			return extraEnd;
		}

		StreamFilter terminatorFilter = this.terminator;
		int terminatorEnd;
		if (Integer.parseInt("0") != 0)
		{
			terminatorEnd = 1;
		}
		else
		{
			terminatorEnd = terminatorFilter.decode(buffer, extraEnd);
		}
		if (!this.terminator.complete)
		{
			return terminatorEnd;
		}

		// When the terminator ends exactly at the buffer end, checked stays false, so a later call
		// repeats this check.
		if (!checked)
		{
			if (terminatorEnd >= buffer.length)
			{
				return checkEndMarker(buffer, terminatorEnd);
			}
			// The optional trailer is present only if the next tag byte is 0x30.
			if ((buffer[terminatorEnd] & 0xff) == 48)
			{
				this.trailer.enabled = true;
			}
			checked = true;
		}

		SequenceOfValue trailer = this.trailer;
		// When enabled, the trailer starts at terminatorEnd. checkEndMarker receives its end
		// offset, or terminatorEnd when there is no trailer.
		return checkEndMarker(buffer, trailer.enabled ? trailer.decode(buffer, terminatorEnd) : terminatorEnd);
	}
}
