/*
 * A filter that skips one block of blockLength bytes without reading it.
 */
package app.codec;

public class SkipFilter extends StreamFilter {
	public SkipFilter() {
		this.compressionLevel = 4;
	}

	@Override
	public int decodeBlock(byte[] data, int offset) {
		this.complete = true;

		// The returned offset moves past the block's bytes.
		return offset + this.blockLength;
	}
}
