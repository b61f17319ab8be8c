/*
 * Adds no members of its own, so it behaves exactly as a RawBytesBlock.
 */
package app.codec;

public class CipherSpecImpl extends RawBytesBlock
	{
	}
