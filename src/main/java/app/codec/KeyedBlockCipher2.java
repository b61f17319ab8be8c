package app.codec;

/**
 * Block cipher with 8-byte blocks that encrypts with a key schedule computed from the
 * supplied key.
 */
public class KeyedBlockCipher2 extends BlockCipherBase
{
	/* Internal class members: defines the used key schedule. */
	public int schedule[];

	/**
	 * Initializes the parent state with the vector and the modes, and computes the key
	 * schedule from the key.
	 * @param key the key used to encrypt or decrypt the data.
	 * @param iv the initialization vector (IV).
	 * @param mode how to chain blocks.
	 * @param padMode the mode used to pad and unpad blocks.
	 * @param blockSize the number of bytes in a block for the padding.
	 */
	public KeyedBlockCipher2( byte key[], byte iv[], int mode, int padMode, int blockSize )
	{
		/* Call the parent class which will initialize all values. Next, initialize the
		 * internal object that is specific to this implementation (the key-schedule). */
		super( iv, 8, 8, mode, padMode, blockSize );
		this.schedule = ParamsC.expandKey( key );
	}

	/* Encrypts the current input block using the key schedule. */
	@Override
	public void encryptBlock()
	{
		ParamsC.encipher( this.input, this.schedule );
	}
}
