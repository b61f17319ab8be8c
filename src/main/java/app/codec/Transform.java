/*
 * Byte transform that either writes into a caller's buffer or returns an array.
 */
package app.codec;

public interface Transform {
	public abstract int transformInto(byte[] source, int offset, int limit, byte[] dest, int destOffset);

	public abstract byte[] transform(byte[] data, int offset, int limit);
}
