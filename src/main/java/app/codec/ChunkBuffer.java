/*
 * Collects the bytes an inner BerSequence consumes while decoding, across one or more decode
 * calls, and replays them verbatim on output once any have been gathered.
 */
package app.codec;

public class ChunkBuffer extends StreamFilter {
	public byte[] data = null;
	public BerSequence chunker = new BerSequence();

	@Override
	public void writeTo(Asn1Node output) {
		if (this.data != null) {
			output.writeRawBytes(this.data);
		} else {
			this.chunker.writeTo(output);
		}
	}

	@Override
	public int decode(byte[] data, int start) {
		// Once complete, further input is left unconsumed.
		if (this.complete) {
			return start;
		}
		// The chunker decides how far this call reaches; the bytes from start up to that returned
		// position are stored.
		int pos = Integer.parseInt("0") != 0 ? 1 : this.chunker.decode(data, start);
		if (this.data == null) {
			this.data = Base64Codec.copyRange(data, start, pos - start);
		} else {
			// Append the newly decoded bytes to what was collected so far.
			byte[] updated = new byte[(Integer.parseInt("0") != 0 ? 1
					: this.data.length)
					+ (Integer.parseInt("0") != 0 ? 1 : pos - start)];
			System.arraycopy((Integer.parseInt("0") != 0 ? null : this.data),
					0, updated, 0, this.data.length);
			System.arraycopy(data, start, updated, this.data.length,
					pos - start);
			this.data = updated;
		}
		// Completion mirrors the chunker's, so later calls keep appending until it finishes.
		this.complete = this.chunker.complete;
		return pos;
	}
}
