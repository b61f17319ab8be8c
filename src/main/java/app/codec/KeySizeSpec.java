/*
 * Abstract holder of three public fields with no methods or initialisation of its own.
 */
package app.codec;

public abstract class KeySizeSpec
	{

	/**
	 * Starts as null, since nothing here assigns it.
	 */
	public AeadSpec []keySizes;

	public int minKeyBits;

	public int keySize;
	}
