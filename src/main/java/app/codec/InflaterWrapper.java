package app.codec;

import java.util.zip.Inflater;

/**
 * Wraps an Inflater for raw deflate data, without zlib header or checksum.
 */
public class InflaterWrapper {
	public Inflater inflater;
	public int bytesInflated = 0;

	/**
	 * Construction creates the decompressor with the no-wrap option.
	 */
	public InflaterWrapper() {
		inflater = new Inflater(true);
	}

	/**
	 * @param outBytes Buffer for the inflated bytes
	 * @param offset The offset
	 * @param outLength Maximum number of bytes to inflate
	 * @return Number of bytes inflated, 0 on error
	 */
	public int inflate( byte[] outBytes, int offset,
			int outLength )
		{
		try
		{
			bytesInflated = 0;
			bytesInflated = inflater.inflate(outBytes, offset, outLength);
		 } catch (Exception e) {
			// an error counts as nothing inflated
		}
		return bytesInflated;
	}
}
