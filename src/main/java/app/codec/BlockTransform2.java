/*
 * Block transform that expands its key once in the constructor into keyData and iv2, which every
 * encryptBlock call reuses.
 */
package app.codec;

public class BlockTransform2 extends BlockCipherBase {

    public int iterations;
	public int[] keyData;
	public byte[] iv2;

	public BlockTransform2(byte[] key, byte[] initVector, int startIndex, int count, int mode)
	{
		super(initVector, 8, 8, startIndex, count, mode);
		keyData = new int[16];
		iv2 = new byte[16];
		iterations = 16;
		// setupKey fills keyData and iv2, and its return replaces the default of 16.
		iterations = BlockCore.setupKey(key, keyData, iv2);
	}

	@Override
	public void encryptBlock()
	{
		byte[] block = input;
		int parseInt = Integer.parseInt("0");
		int[] schedule = null;
		BlockTransform2 self;
		if (parseInt != 0)
		{
			self = null;
		}
		else
		{
			schedule = keyData;
			self = this;
		}
		BlockCore.processBlock(block, schedule, self.iv2, iterations);
	}
}
