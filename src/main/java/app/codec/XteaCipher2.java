package app.codec;

public class XteaCipher2 extends ModeCipher {
	public int[] keySchedule;
	public int rounds;
	public int mode3;

	public XteaCipher2(byte[] keyBytes, byte[] initVector, int minKeyBits, int maxKeyBits, int rounds, int mode, int feedbackMode) {
		super(initVector, 8, 8, minKeyBits, maxKeyBits, feedbackMode);
		this.keySchedule = new int[4];
		this.rounds = 32;
		this.mode3 = 0;
		TeaCipher.readKey(keyBytes, this.keySchedule);
		this.rounds = rounds;
		this.mode3 = mode;
	}

	@Override
	public void cipherBlock() {
		if (this.mode != 4 && this.mode != 3) {
			byte[] bytes = this.input;
			int[] keys = this.keySchedule;
			int numRounds = this.rounds;
			int mode = this.mode3;
			int delta = 0xC6EF3720;
			if (numRounds != 32) {
				delta = numRounds * -0x61C88647;
			}
			int y = TeaCipher.readInt(bytes, 0);
			int z = TeaCipher.readInt(bytes, 4);
			int numRounds3 = numRounds;
			int sum;
			// XTEA decryption rounds; mode 0 groups the shift-and-add term differently
			if (mode == 0) {
				for (sum = 0; sum < numRounds3; ++sum) {
					int mixY = (y << 4) ^ ((y >>> 5) + y);
					z -= mixY ^ (delta + keys[(delta >>> 11) & 3]);
					delta -= -0x61C88647;
					int mixZ = (z << 4) ^ ((z >>> 5) + z);
					y -= mixZ ^ (delta + keys[delta & 3]);
				}
			} else {
				for (sum = 0; sum < numRounds3; ++sum) {
					int mixY = ((y << 4) ^ (y >>> 5)) + y;
					z -= mixY ^ (delta + keys[(delta >>> 11) & 3]);
					delta -= -0x61C88647;
					int mixZ = ((z << 4) ^ (z >>> 5)) + z;
					y -= mixZ ^ (delta + keys[delta & 3]);
				}
			}

			TeaCipher.writeInt(y, bytes, 0);
			TeaCipher.writeInt(z, bytes, 4);
		} else {
			byte[] bytes = this.input;
			int[] keys = this.keySchedule;
			TeaCipher.teaBlock(bytes, keys, this.rounds, this.mode3);
		}
	}
}
