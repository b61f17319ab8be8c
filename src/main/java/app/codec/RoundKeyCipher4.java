package app.codec;

/**
 * Block cipher working on 32 round keys.
 */
public class RoundKeyCipher4 extends ModeCipher {

	public int [] roundKeys;

	/**
	 * Constructor
	 * @param key Key bytes the round keys are made from
	 * @param mySeed IV or seed
	 * @param algorithmRounds Passed on to the superclass
	 * @param minBitBlockLength Passed on to the superclass
	 * @param maxBitBlockLength Passed on to the superclass
	 */
	public RoundKeyCipher4(byte[] key, byte[] mySeed, int algorithmRounds, int minBitBlockLength, int maxBitBlockLength) {
		// Call our superclass constructor
		super(mySeed, 8, 8, algorithmRounds, minBitBlockLength, maxBitBlockLength);

		roundKeys = new int[32];
		KeyUtil.expandKey(key, 0, roundKeys);
	}

	/**
	 * Process the current block with the round keys
	 */
	@Override
	public void cipherBlock() {
		// Modes 4 and 3 run the reverse rounds
		if( mode == 4 || mode == 3 )
			{
			KeyUtil.cipherReverse( input, roundKeys );
			} else
			KeyUtil.processBlock( input, roundKeys );

		}
	}
