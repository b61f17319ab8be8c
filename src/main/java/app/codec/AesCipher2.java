/*
 * Builds the AES lookup tables over GF(2^8) once, when the class loads, and uses them to expand
 * keys and to transform single 16-byte blocks in place. The static initializer fills the S-box,
 * its inverse, four rotated copies of each of two round tables, and the round constants. The
 * methods only read these shared arrays. expandKey fills a forward schedule ke and a reversed
 * schedule kd and returns the round count. A caller passes that count, with one schedule, to
 * encryptBlock or decryptBlock, and each block method consumes key words from index 0 upward.
 */
package app.codec;

public class AesCipher2 extends CipherSuite2 {

	public static int[] sbox = new int[256];
	/**
	 * Built from sbox with column coefficients 2, 1, 1, 3 from the top byte down; decTable1 to
	 * decTable3 are the same words rotated right by 8, 16 and 24 bits.
	 */
	public static int[] decTable0 = new int[256];
	public static int[] decTable1 = new int[256];
	public static int[] decTable2 = new int[256];
	public static int[] decTable3 = new int[256];
	public static int[] invSbox = new int[256];
	/**
	 * Built from invSbox with coefficients 0x0e, 0x09, 0x0d, 0x0b; encTable1 to encTable3 are its
	 * right rotations.
	 */
	public static int[] encTable0 = new int[256];
	public static int[] encTable1 = new int[256];
	public static int[] encTable2 = new int[256];
	public static int[] encTable3 = new int[256];
	/**
	 * Round constants 0x01, 0x02, ... 0x80, 0x1b, 0x36, each held in the top byte of the word.
	 */
	public static int[] rcon = new int[10];
	/**
	 * Each entry is encTable indexed through sbox, so the two S-boxes cancel and only the
	 * 0e/09/0d/0b column mix of the byte remains; expandKey applies these to key words.
	 */
	public static int[] finalTable0 = new int[256];
	public static int[] finalTable1 = new int[256];
	public static int[] finalTable2 = new int[256];
	public static int[] finalTable3 = new int[256];

	static {
		int i, j;
		int iLOG = 1;

		// div[n] holds 3^n and log is its inverse, so a product becomes a sum of exponents.
		int[] div = new int[256];
		int[] log = new int[256];

		i = 0;
		j = 1;

		// Power and logarithm tables over GF(2^8)
		while (i < 256) {
			div[i] = j;
			log[j] = i;
			i++;

			// Multiplying by 3 (j ^ 2j) visits all 255 nonzero bytes. After 255 steps j returns to
			// 1, so the last pass sets log[1] to 255, not 0, which every mod-255 use absorbs.
			j ^= xtime(j);
		}

		for (i = 0; i < 10; i++) {
			rcon[i] = iLOG << 24;
			iLOG = xtime(iLOG);
		}

		AesCipher2.sbox[0x00] = 0x63;
		invSbox[0x63] = 0x00;

		// Multiplicative inverse followed by the affine transformation
		for (i = 1; i < 256; i++) {
			int s;
			int s1;
			// The inverse of i is 3^(255 - log i); for i = 1, log[1] is 255, so j = div[0] = 1.
			j = div[255 - log[i]];

			// s1 gathers j rotated left by 1 to 4 bits, and the last step also XORs in j and 0x63.
			// Example: j = 1 gives 0x02^0x04^0x08^0x10^0x01^0x63 = 0x7c.
			s = (j << 1 | j >>> 7) & 0xff;
			s1 = s;

			s = (s << 1 | s >>> 7) & 0xff;
			s1 ^= s;

			s = (s << 1 | s >>> 7) & 0xff;
			s1 ^= s;

			s = (s << 1 | s >>> 7) & 0xff;
			s1 ^= s ^ j ^ 0x63;

			AesCipher2.sbox[i] = s1;
			invSbox[s1] = i;
		}

		for (i = 0; i < 256; i++) {
			j = AesCipher2.sbox[i];
			int s1 = xtime(j);

			// j ^ s1 is 3j. Example: i = 0 gives sbox 0x63, so the word is 0xc66363a5.
			AesCipher2.decTable0[i] = (s1 << 24) ^ (j << 16) ^ (j << 8) ^ (j ^ s1);
			// Rotating right moves the low byte to the top: 0xc66363a5 becomes 0xa5c66363.
			decTable1[i] = rotWord(AesCipher2.decTable0[i]);

			decTable2[i] = rotWord(decTable1[i]);
			decTable3[i] = rotWord(decTable2[i]);

			j = invSbox[i];
			AesCipher2.encTable0[i] = gfMul(0x0e, j, div, log) << 24 ^ gfMul(0x09, j, div, log) << 16 ^ gfMul(0x0d, j, div, log) << 8 ^ gfMul(0x0b, j, div, log);
			encTable1[i] = rotWord(AesCipher2.encTable0[i]);

			encTable2[i] = rotWord(encTable1[i]);
			encTable3[i] = rotWord(encTable2[i]);
		}

		for (i = 0; i < 256; i++) {

			finalTable0[i] = encTable0[sbox[i]];
			finalTable1[i] = encTable1[sbox[i]];
			finalTable2[i] = encTable2[sbox[i]];
			finalTable3[i] = encTable3[sbox[i]];
		}
	}

	/**
	 * Multiplies two bytes in GF(2^8) by adding their logarithms mod 255 and looking up the power.
	 */
	public static int gfMul(int a, int b, int[] div, int[] log) {
		int s;
		int y;

		// Zero has no logarithm, so a zero operand returns 0 directly.
		if ((a == 0x00) || (b == 0x00)) {
			s = 0;
		}
		else {
			// gfMul(1, b) gives (255 + log b) % 255 = log b, which returns b.
			y = (log[a] + log[b]) % 255;

			s = div[y];
		}

		return s;
	}

	/**
	 * Reads km key bytes from bin starting at k. ke must hold 44, 54 or 64 words for km of 16, 24
	 * or 32, and kd must hold 4 * (rounds + 1) words.
	 */
	public static int expandKey(byte[] bin, int k, int km, int[] ke, int[] kd) {

		int i;
		int j = 0;
		int iCip = 0;
		int s;
		int s1;
		int s2;
		int s3;
		int iKN = 1;

		// Any length other than 192 or 256 bits gets 10 rounds here, but the expansion switch
		// below adds words only for 128, 192 and 256.
		switch (km * 8) {
			case 128:
			default:
				iCip = 10;
				break;

			case 192:
				iCip = 12;
				break;

			case 256:
				iCip = 14;
				break;
		}

		for (i = 0; i < (km * 8) >>> 5; i++) {
			// The shifted-and-masked pairs whose byte lies outside the mask add zero, so each word
			// is b0<<24 | b1<<16 | b2<<8 | b3.
			ke[i] = (bin[(i * 4) + k] & 0xff) << (24 & 31)
					& 0xFF000000 | ((bin[(i * 4) + k] & 0xff) << (24 & 31)
					& (0xff << (16 & 31)))
					| ((bin[(i * 4) + k + 1] & 0xff) << (16 & 31)
					& (0xff << (16 & 31)))
					| ((bin[(i * 4) + k + 1] & 0xff) << (16 & 31)
					& (0xff << (8 & 31)))
					| ((bin[(i * 4) + k + 2] & 0xff) << (8 & 31)
					& (0xff << (8 & 31)))
					| ((bin[(i * 4) + k + 2] & 0xff) << (8 & 31)
					& (0xff))
					| ((bin[(i * 4) + k + 3] & 0xff)
					& (0xff));
		}

		switch (km * 8) {
			case 128:
				for (i = 0, j = 0; i < 10; i++) {
					ke[j + 4] = ke[j + 0] ^ rcon[i];
					// The last word's bytes are taken rotated left by one byte and put through
					// sbox. Example: 0x00010203 uses the bytes 01, 02, 03, 00 from the top down.
					ke[j + 4] = (sbox[ke[j + 3] >>> 16 & 0xff] << 24 & 0xff << 24) ^ (sbox[ke[j + 3] >>> 8 & 0xff] << 16) ^ (sbox[ke[j + 3] & 0xff] << 8) ^ (sbox[ke[j + 3] >>> 24 & 0xff]) ^ ke[j + 4];

					ke[j + 5] = ke[j + 1] ^ ke[j + 4];
					ke[j + 6] = ke[j + 2] ^ ke[j + 5];
					ke[j + 7] = ke[j + 3] ^ ke[j + 6];

					j += 4;
				}

				break;

			case 192:
				// Eight passes of six words write up to index 53.
				for (i = 0, j = 0; i < 8; i++) {
					ke[j + 6] = ke[j + 0] ^ rcon[i];
					ke[j + 6] = (sbox[ke[j + 5] >>> 16 & 0xff] << 24 & 0xff << 24) ^ (sbox[ke[j + 5] >>> 8 & 0xff] << 16) ^ (sbox[ke[j + 5] & 0xff] << 8) ^ (sbox[ke[j + 5] >>> 24 & 0xff]) ^ ke[j + 6];

					ke[j + 7] = ke[j + 1] ^ ke[j + 6];
					ke[j + 8] = ke[j + 2] ^ ke[j + 7];
					ke[j + 9] = ke[j + 3] ^ ke[j + 8];
					ke[j + 10] = ke[j + 4] ^ ke[j + 9];
					ke[j + 11] = ke[j + 5] ^ ke[j + 10];

					j += 6;
				}

				break;

			case 256:
				// Seven passes of eight words write up to index 63.
				for (i = 0, j = 0; i < 7; i++) {
					ke[j + 8] = ke[j + 0] ^ rcon[i];
					ke[j + 8] = (sbox[ke[j + 7] >>> 16 & 0xff] << 24 & 0xff << 24) ^ (sbox[ke[j + 7] >>> 8 & 0xff] << 16) ^ (sbox[ke[j + 7] & 0xff] << 8) ^ (sbox[ke[j + 7] >>> 24 & 0xff]) ^ ke[j + 8];

					ke[j + 9] = ke[j + 1] ^ ke[j + 8];
					ke[j + 10] = ke[j + 2] ^ ke[j + 9];
					ke[j + 11] = ke[j + 3] ^ ke[j + 10];
					// For 256-bit keys the fifth word of each group goes through sbox without
					// rotation or a round constant.
					ke[j + 12] = (sbox[ke[j + 11] >>> 24 & 0xff] << 24 & 0xff << 24) ^ ke[j + 4] ^ (sbox[ke[j + 11] >>> 16 & 0xff] << 16) ^ (sbox[ke[j + 11] >>> 8 & 0xff] << 8) ^ (sbox[ke[j + 11] & 0xff]);

					ke[j + 13] = ke[j + 5] ^ ke[j + 12];
					ke[j + 14] = ke[j + 6] ^ ke[j + 13];
					ke[j + 15] = ke[j + 7] ^ ke[j + 14];

					j += 8;
				}
		}

		// Round keys in reverse order, inner ones run through the inverse column mix
		kd[iKN - 1] = ke[j];

		// After the expansion, j is at the last round key: 40, 48 or 56.
		kd[iKN++] = ke[j + 1];
		kd[iKN++] = ke[j + 2];
		kd[iKN++] = ke[j + 3];

		// Each pass steps j back 4, so j reaches 4 after iCip - 1 passes and 0 after the last
		// step.
		for (i = 1; i < iCip; i++) {
			j -= 4;
			s = ke[j];
			s1 = ke[j + 1];
			s2 = ke[j + 2];
			s3 = ke[j + 3];

			// The four finalTable lookups XOR to the inverse column mix of the key word.
			kd[iKN++] = finalTable0[s >>> 24 & 0xff] ^ finalTable1[s >>> 16 & 0xff] ^ finalTable2[s >>> 8 & 0xff] ^ finalTable3[s & 0xff];
			kd[iKN++] = finalTable0[s1 >>> 24 & 0xff] ^ finalTable1[s1 >>> 16 & 0xff] ^ finalTable2[s1 >>> 8 & 0xff] ^ finalTable3[s1 & 0xff];

			kd[iKN++] = finalTable0[s2 >>> 24 & 0xff] ^ finalTable1[s2 >>> 16 & 0xff] ^ finalTable2[s2 >>> 8 & 0xff] ^ finalTable3[s2 & 0xff];

			kd[iKN++] = finalTable0[s3 >>> 24 & 0xff] ^ finalTable1[s3 >>> 16 & 0xff] ^ finalTable2[s3 >>> 8 & 0xff] ^ finalTable3[s3 & 0xff];
		}

		j -= 4;
		kd[iKN++] = ke[j];

		kd[iKN++] = ke[j + 1];
		kd[iKN++] = ke[j + 2];
		kd[iKN] = ke[j + 3];

		return iCip;
	}

	/**
	 * Overwrites the first 16 bytes of bin and reads 4 * (iCip + 1) words of ke in order.
	 */
	public static void encryptBlock(byte[] bin, int[] ke, int iCip) {

		int[] s_i0 = new int[4];
		int[] s_i1 = new int[4];
		int[] s_i = s_i0;
		int[] s_iA = s_i1;
		int[] s_iT;

		int i;
		int k = 0;
		int iCounter = 0;

		for (i = 0; i < 4; i++) {
			// Packs four input bytes big-endian into each state word, XORed with the first round
			// key.
			s_i[i] = ke[iCounter++] ^ ((bin[k++] & 0xff) << (24 & 31) & 0xFF000000 | (bin[k++] & 0xff) << (16 & 31) & (0xff << (16 & 31)) | (bin[k++] & 0xff) << (8 & 31) & (0xff << (8 & 31)) | (bin[k++] & 0xff));
		}

		for (i = 1; i < iCip; i++) {
			// Uses the invSbox-based tables and takes bytes from columns 0, 3, 2, 1 in turn.
			s_iA[0] = ke[iCounter++] ^ encTable0[s_i[0] >>> 24 & 0xff] ^ encTable1[s_i[3] >>> 16 & 0xff] ^ encTable2[s_i[2] >>> 8 & 0xff] ^ encTable3[s_i[1] & 0xff];
			s_iA[1] = ke[iCounter++] ^ encTable0[s_i[1] >>> 24 & 0xff] ^ encTable1[s_i[0] >>> 16 & 0xff] ^ encTable2[s_i[3] >>> 8 & 0xff] ^ encTable3[s_i[2] & 0xff];
			s_iA[2] = ke[iCounter++] ^ encTable0[s_i[2] >>> 24 & 0xff] ^ encTable1[s_i[1] >>> 16 & 0xff] ^ encTable2[s_i[0] >>> 8 & 0xff] ^ encTable3[s_i[3] & 0xff];
			s_iA[3] = ke[iCounter++] ^ encTable0[s_i[3] >>> 24 & 0xff] ^ encTable1[s_i[2] >>> 16 & 0xff] ^ encTable2[s_i[1] >>> 8 & 0xff] ^ encTable3[s_i[0] & 0xff];

			// The two buffers swap so each round reads the previous round's output.
			s_iT = s_i;
			s_i = s_iA;
			s_iA = s_iT;
		}

		// The final round uses invSbox alone, without a column mix.
		s_iA[0] = ke[iCounter++] ^ (invSbox[s_i[0] >>> 24 & 0xff] << 24 & 0xff << 24) ^ (invSbox[s_i[3] >>> 16 & 0xff] << 16) ^ (invSbox[s_i[2] >>> 8 & 0xff] << 8) ^ (invSbox[s_i[1] & 0xff]);

		s_iA[1] = ke[iCounter++] ^ (invSbox[s_i[1] >>> 24 & 0xff] << 24 & 0xff << 24) ^ (invSbox[s_i[0] >>> 16 & 0xff] << 16) ^ (invSbox[s_i[3] >>> 8 & 0xff] << 8) ^ (invSbox[s_i[2] & 0xff]);

		s_iA[2] = ke[iCounter++] ^ (invSbox[s_i[2] >>> 24 & 0xff] << 24 & 0xff << 24) ^ (invSbox[s_i[1] >>> 16 & 0xff] << 16) ^ (invSbox[s_i[0] >>> 8 & 0xff] << 8) ^ (invSbox[s_i[3] & 0xff]);

		s_iA[3] = ke[iCounter++] ^ (invSbox[s_i[3] >>> 24 & 0xff] << 24 & 0xff << 24) ^ (invSbox[s_i[2] >>> 16 & 0xff] << 16) ^ (invSbox[s_i[1] >>> 8 & 0xff] << 8) ^ (invSbox[s_i[0] & 0xff]);

		for (i = 0, k = 0; i < 4; i++) {
			bin[k++] = (byte) (s_iA[i] >>> 24);
			bin[k++] = (byte) (s_iA[i] >>> 16);
			bin[k++] = (byte) (s_iA[i] >>> 8);
			bin[k++] = (byte) (s_iA[i]);
		}
	}

	/**
	 * Same layout as encryptBlock, but it uses the sbox-based tables and takes bytes from columns
	 * 0, 1, 2, 3.
	 */
	public static void decryptBlock(byte[] bin, int[] kd, int iCip) {

		int[] s_i0 = new int[4];
		int[] s_i1 = new int[4];
		int[] s_i = s_i0;
		int[] s_iA = s_i1;
		int[] s_iT;

		int i;
		int k = 0;
		int iCounter = 0;

		for (i = 0; i < 4; i++) {
			s_i[i] = kd[iCounter++] ^ ((bin[k++] & 0xff) << (24 & 31) & 0xFF000000 | (bin[k++] & 0xff) << (16 & 31) & (0xff << (16 & 31)) | (bin[k++] & 0xff) << (8 & 31) & (0xff << (8 & 31)) | (bin[k++] & 0xff));
		}

		for (i = 1; i < iCip; i++) {
			s_iA[0] = kd[iCounter++] ^ decTable0[s_i[0] >>> 24 & 0xff] ^ decTable1[s_i[1] >>> 16 & 0xff] ^ decTable2[s_i[2] >>> 8 & 0xff] ^ decTable3[s_i[3] & 0xff];
			s_iA[1] = kd[iCounter++] ^ decTable0[s_i[1] >>> 24 & 0xff] ^ decTable1[s_i[2] >>> 16 & 0xff] ^ decTable2[s_i[3] >>> 8 & 0xff] ^ decTable3[s_i[0] & 0xff];
			s_iA[2] = kd[iCounter++] ^ decTable0[s_i[2] >>> 24 & 0xff] ^ decTable1[s_i[3] >>> 16 & 0xff] ^ decTable2[s_i[0] >>> 8 & 0xff] ^ decTable3[s_i[1] & 0xff];
			s_iA[3] = kd[iCounter++] ^ decTable0[s_i[3] >>> 24 & 0xff] ^ decTable1[s_i[0] >>> 16 & 0xff] ^ decTable2[s_i[1] >>> 8 & 0xff] ^ decTable3[s_i[2] & 0xff];

			s_iT = s_i;
			s_i = s_iA;
			s_iA = s_iT;
		}

		// The final round uses sbox alone.
		s_iA[0] = kd[iCounter++] ^ (sbox[s_i[0] >>> 24 & 0xff] << 24 & 0xff << 24) ^ (sbox[s_i[1] >>> 16 & 0xff] << 16) ^ (sbox[s_i[2] >>> 8 & 0xff] << 8) ^ (sbox[s_i[3] & 0xff]);

		s_iA[1] = kd[iCounter++] ^ (sbox[s_i[1] >>> 24 & 0xff] << 24 & 0xff << 24) ^ (sbox[s_i[2] >>> 16 & 0xff] << 16) ^ (sbox[s_i[3] >>> 8 & 0xff] << 8) ^ (sbox[s_i[0] & 0xff]);

		s_iA[2] = kd[iCounter++] ^ (sbox[s_i[2] >>> 24 & 0xff] << 24 & 0xff << 24) ^ (sbox[s_i[3] >>> 16 & 0xff] << 16) ^ (sbox[s_i[0] >>> 8 & 0xff] << 8) ^ (sbox[s_i[1] & 0xff]);

		s_iA[3] = kd[iCounter++] ^ (sbox[s_i[3] >>> 24 & 0xff] << 24 & 0xff << 24) ^ (sbox[s_i[0] >>> 16 & 0xff] << 16) ^ (sbox[s_i[1] >>> 8 & 0xff] << 8) ^ (sbox[s_i[2] & 0xff]);

		for (i = 0, k = 0; i < 4; i++) {
			bin[k++] = (byte) (s_iA[i] >>> 24);
			bin[k++] = (byte) (s_iA[i] >>> 16);
			bin[k++] = (byte) (s_iA[i] >>> 8);
			bin[k++] = (byte) (s_iA[i]);
		}
	}

	/**
	 * Doubles a byte modulo 0x11b: xtime(0x80) = 0x1b and xtime(0x63) = 0xc6.
	 */
	public static int xtime(int i) {
		return ((i & 0x80) != 0 ? 0x1b : 0) ^ (i << 1 & 0xff);
	}

	/**
	 * Rotates right by one byte: 0x11223344 becomes 0x44112233.
	 */
	public static int rotWord(int i) {
		return i >>> 8 | i << 24;
	}

}
