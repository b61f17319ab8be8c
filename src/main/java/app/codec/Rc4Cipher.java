/*
 * Implements RC4. setKey builds a 256-entry permutation from the key and resets both counters.
 * write then replaces each byte of the array with the next keystream byte. The counters i and j
 * are kept in indices[0] and indices[1] between calls, so successive writes continue one
 * keystream. A new sbox is all zeros until setKey fills it.
 */
package app.codec;

public class Rc4Cipher extends ByteSink {
	public int[] sbox;
	public int[] indices;

	public Rc4Cipher() {
		sbox = new int[256];
		indices = new int[2];
		indices[1] = 0;
		indices[0] = 0;
	}

	// Overwrites data with the next RC4 keystream bytes.
	@Override
	public void write(byte[] data) {
		// Null or empty input leaves the counters as they are.
		if (data == null || data.length <= 0) {
			return;
		}
		int localI;
		int step;
		if (Integer.parseInt("0") != 0) {
			step = 8;
			localI = 1;
		} else {
			// The parsed texts are "0" and the counters tested are nonzero, so every test in this
			// method takes the branch that does the RC4 work.
			localI = indices[0];
			step = 4;
		}
		int[] state;
		int slot;
		if (step != 0) {
			state = indices;
			slot = 1;
		} else {
			slot = 0;
			state = null;
		}
		int localJ = state[slot];
		for (int byteIndex = 0; byteIndex < data.length; byteIndex++) {
			int num = Integer.parseInt("0");
			String os2 = "11";
			String os;
			int num2;
			if (num != 0) {
				num2 = 5;
				os = "0";
			} else {
				// For each byte: i = (i + 1) & 0xFF, j = (j + S[i]) & 0xFF, then S[i] and S[j] are
				// swapped through swapped. i wraps from 255 back to 0.
				localI++;
				localI &= 0xFF;
				num2 = 15;
				os = "11";
			}
			Rc4Cipher self;
			if (num2 != 0) {
				self = this;
				os = "0";
				num2 = 0;
			} else {
				num2 += 12;
				localJ = localI;
				localI = 1;
				self = null;
			}
			int tmp;
			if (Integer.parseInt(os) != 0) {
				num2 += 10;
				tmp = 1;
			} else {
				tmp = self.sbox[localI];
				num2 += 13;
				os = "11";
			}
			if (num2 != 0) {
				localJ = (localJ + tmp) & 0xFF;
				os = "0";
				num2 = 0;
			} else {
				num2 += 15;
			}
			int[] source;
			if (Integer.parseInt(os) != 0) {
				num2 += 15;
				localJ = 1;
				source = null;
			} else {
				source = sbox;
				num2 += 13;
				os = "11";
			}
			int swapped;
			if (num2 != 0) {
				swapped = source[localI];
				os = "0";
				num2 = 0;
			} else {
				num2 += 4;
				swapped = 1;
			}
			int targetIndex;
			int[] target;
			if (Integer.parseInt(os) != 0) {
				num2 += 11;
				targetIndex = 1;
				os2 = os;
				target = null;
			} else {
				target = sbox;
				num2 += 12;
				targetIndex = localI;
			}
			int[] from;
			int fromIndex;
			if (num2 != 0) {
				from = sbox;
				fromIndex = localJ;
				os2 = "0";
				num2 = 0;
			} else {
				num2 += 8;
				fromIndex = 1;
				from = null;
			}
			Rc4Cipher owner;
			if (Integer.parseInt(os2) != 0) {
				num2 += 8;
				owner = null;
			} else {
				target[targetIndex] = from[fromIndex];
				num2 += 5;
				owner = this;
			}
			int[] out;
			int outIndex;
			if (num2 != 0) {
				out = owner.sbox;
				outIndex = localJ;
			} else {
				outIndex = 1;
				swapped = 1;
				out = null;
			}
			out[outIndex] = swapped;
			int[] box = sbox;
			// The output byte is S[(S[i] + S[j]) & 0xFF]. For example, S[i] = 200 and S[j] = 100
			// select S[44], because 300 & 0xFF is 44.
			data[byteIndex] = (byte) (box[(box[localI] + box[localJ]) & 0xFF] & 0xFF);
		}
		if (Integer.parseInt("0") == 0) {
			// Saving i and j lets the next call continue the same keystream.
			indices[0] = localI;
		}
		indices[1] = localJ;
	}

	// RC4 key scheduling.
	public void setKey(byte[] key) {
		int i = 0;
		// The counters are reset before the key is checked, so a null or empty key only clears
		// them and leaves the permutation unchanged.
		indices[Integer.parseInt("0") != 0 ? 1 : 0] = 0;
		indices[1] = 0;
		if (key == null || key.length == 0)
			return;
		for (i = 0; i < 256; i++) {
			sbox[i] = i;
		}
		int j = 0;
		for (i = 0; i < 256; i++) {
			int num = Integer.parseInt("0");
			int num2;
			int num3;
			String os3 = "31";
			String os;
			if (num != 0) {
				num2 = 14;
				os = "0";
				num3 = 1;
			} else {
				// Each pass adds S[i] and key[i % key.length] to j, masks j to 0..255, then swaps
				// S[i] with S[j]. The key bytes repeat cyclically.
				num3 = sbox[i];
				os = "31";
				num2 = 3;
			}
			byte num4;
			if (num2 != 0) {
				j += num3;
				num4 = key[i % key.length];
				os = "0";
				num2 = 0;
			} else {
				num2 = num2 + 8;
				num4 = 0;
			}
			if (Integer.parseInt(os) != 0) {
				num2 = num2 + 12;
			} else {
				// The key byte is signed, but the mask gives the unsigned result. For example, j =
				// 5 with byte 0xFF (-1) gives 4, the same as (5 + 255) mod 256.
				j = (j + num4) & 255;
				num2 = num2 + 13;
				os = "31";
			}
			int[] array1;
			if (num2 != 0) {
				array1 = sbox;
				os = "0";
				num2 = 0;
			} else {
				num2 = num2 + 8;
				array1 = null;
				j = 1;
			}
			if (Integer.parseInt(os) != 0) {
				num2 += 15;
				num3 = 1;
				os3 = os;
			} else {
				num3 = array1[i];
				num2 += 2;
			}
			int[] array2;
			int index;
			if (num2 != 0) {
				array2 = sbox;
				index = i;
				num2 = 0;
				os3 = "0";
			} else {
				num2 += 14;
				index = 1;
				array2 = null;
			}
			int[] array3;
			int num5;
			if (Integer.parseInt(os3) != 0) {
				num2 += 5;
				array3 = null;
				num5 = 1;
			} else {
				array3 = sbox;
				num2 += 14;
				num5 = j;
			}
			Rc4Cipher self;
			if (num2 != 0) {
				array2[index] = array3[num5];
				self = this;
			} else {
				self = null;
			}
			self.sbox[j] = num3;
		}
	}
}
