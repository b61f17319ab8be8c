package app.codec;

/**
 * The ChaCha20 block function (RFC 8439) behind CipherStream, written from its one caller: initState lays
 * out the constants, the 256-bit key, the block counter and the nonce; processBlock XORs the key stream
 * into the buffer in place (as CipherRounds.xorKeyStream does for RC4 in FeedbackMode), carrying on
 * from where the last call stopped.
 */
public class CipherCore {
	public int[] state = new int[16];

	public static void initState(int[] state, byte[] key, byte[] nonce, long counter) {
		state[0] = 0x61707865;
		state[1] = 0x3320646e;
		state[2] = 0x79622d32;
		state[3] = 0x6b206574;
		for (int i = 0; i < 8; i++)
			state[4 + i] = readInt(key, i * 4);
		state[12] = (int) counter;
		for (int i = 0; i < 3; i++)
			state[13 + i] = readInt(nonce, i * 4);
	}

	public void processBlock(byte[] buffer) {
		for (int i = 0; i < buffer.length; i++) {
			if (used == 64) {
				nextBlock();
				used = 0;
			}
			buffer[i] ^= keyStream[used++];
		}
	}

	private final byte[] keyStream = new byte[64];
	private int used = 64;

	private void nextBlock() {
		int[] x = state.clone();
		for (int i = 0; i < 10; i++) {
			quarterRound(x, 0, 4, 8, 12);
			quarterRound(x, 1, 5, 9, 13);
			quarterRound(x, 2, 6, 10, 14);
			quarterRound(x, 3, 7, 11, 15);
			quarterRound(x, 0, 5, 10, 15);
			quarterRound(x, 1, 6, 11, 12);
			quarterRound(x, 2, 7, 8, 13);
			quarterRound(x, 3, 4, 9, 14);
		}
		for (int i = 0; i < 16; i++) {
			int v = x[i] + state[i];
			keyStream[i * 4] = (byte) v;
			keyStream[i * 4 + 1] = (byte) (v >>> 8);
			keyStream[i * 4 + 2] = (byte) (v >>> 16);
			keyStream[i * 4 + 3] = (byte) (v >>> 24);
		}
		state[12]++;
	}

	private static void quarterRound(int[] x, int a, int b, int c, int d) {
		x[a] += x[b]; x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
		x[c] += x[d]; x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
		x[a] += x[b]; x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
		x[c] += x[d]; x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}
}
