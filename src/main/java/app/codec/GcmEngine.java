/*
 * Implements a Galois/Counter-style authenticated cipher over a shared CipherState, with the stage
 * kept in st.len as 0, 1 or 2. In stage 0, processAad collects the first input. The first
 * processCounterBlock call turns that input into the initial counter block, saves it in nonce, and
 * then GHASHes further input, counting its bits in total. processBytes XORs data with
 * block-function outputs of successive counters and GHASHes the outbuf side, counting bits in
 * processed. computeTag folds both lengths into the hash, masks it with the block function of the
 * saved counter and returns to stage 0; initState must run first to build the multiplication
 * tables.
 */
package app.codec;

import crypto.CheckedCryptoException;
import util.ChallengeUtils;

public class GcmEngine extends AesCipher2 {
	/**
	 * Indexed by the four bits that a 4-bit right shift drops out of the accumulator; the entry,
	 * shifted left 48, is XORed into the top 16 bits to reduce the product.
	 */
	public static final long[] reductionTable = new long[] { 0x0000, 0x1C20,
			0x3840, 0x2460, 0x7080, 0x6CA0, 0x48C0, 0x54E0, 0xE100, 0xFD20,
			0xD940, 0xC560, 0x9180, 0x8DA0, 0xA9C0, 0xB5E0 };

	// GHASH multiplication of the block by H, using the 4-bit tables
	public static void multiplyHash(CipherState st, byte[] data) {
		// Digits are consumed from byte 15 down to byte 0, low nibble before high. The low nibble
		// of byte 15 seeds the accumulator vh:vl straight from the tables, so the idx != 15 test
		// skips the first shift.
		int lo = data[15] & 0x0F;
		long vh = st.blockWords[lo];
		long vl = st.lastWords[lo];
		int idx = 15;
		while (idx >= 0) {
			int lb = data[idx] & 0x0F;
			int hb = (data[idx] & 0xFF) >>> 4;
			if (idx != 15) {
				// Shifts the 128-bit vh:vl right by four bits; the four bits leaving vl select the
				// reduction term.
				int rem = (int) (vl & 0x000F);
				vl = (vh << 60) | (vl >>> 4);
				vh = (vh >>> 4);
				vh ^= reductionTable[rem] << 48;

				// low nibble of the current byte
				vh ^= st.blockWords[lb];
				vl ^= st.lastWords[lb];
			}

			// high nibble of the current byte
			int rem = (int) (vl & 0x000F);
			vl = (vh << 60) | (vl >>> 4);
			vh = (vh >>> 4);
			vh ^= reductionTable[rem] << 48;
			vh ^= st.blockWords[hb];
			vl ^= st.lastWords[hb];
			--idx;
		}
		// The 128-bit product is written back over data big-endian, vh first, so the caller's
		// block becomes the new hash state.
		writeUInt32((int) (vh >>> 32), data, 0);
		writeUInt32((int) vh, data, 4);
		writeUInt32((int) (vl >>> 32), data, 8);
		writeUInt32((int) vl, data, 12);
	}

	public static long readUInt32(byte[] data, int off) {
		// Bytes are signed, so each shifted value is masked to its own eight bits; bytes 80 00 00
		// 01 give 0x80000001 as a positive long.
		long x0 = (long) (data[off]);
		long x1 = (long) (data[off + 1]);
		long x2 = (long) (data[off + 2]);
		long x3 = (long) (data[off + 3]);
		return (x0 << 24 & 0xff000000L) | (x1 << 16 & 0x00ff0000)
				| (x2 << 8 & 0x0000ff00) | (x3 & 0x00000000000000ff);
	}

	public static void writeUInt32(int v, byte[] data, int off) {
		data[off] = (byte) (v >>> 24);
		data[off + 1] = (byte) (v >>> 16);
		data[off + 2] = (byte) (v >>> 8);
		data[off + 3] = (byte) (v);
	}

	// Increments the 32-bit big-endian counter in the last four bytes of the counter block
	public static void incrementCounter(CipherState st)
			throws CheckedCryptoException {
		// Throws once lastIndex reaches 0; otherwise each call consumes one step of it.
		if (st.lastIndex == 0)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("\u0015-,d(')1i('#.%<~", 2145));
		--st.lastIndex;

		// The carry runs only over bytes 15 to 12, so the counter wraps within 32 bits: byte 15 at
		// 0xFF becomes 0 and carries into byte 14, and bytes 0 to 11 are never touched.
		for (int j = 15; j >= 12; j--) {
			++st.iv[j];
			st.iv[j] = (byte) (st.iv[j]);
			if ((st.iv[j] & (byte) (0xFF)) != (byte) 0)
				break;
		}
	}

	public static void processCounterBlock(CipherState st, byte[] buf)
			throws CheckedCryptoException {
		if (st.pos > 16 || st.pos < 0)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("\u001a:#7;1=z:.:+2eovp*", 243));
		if (st.len == 0) {
			// derive the initial counter block from the IV
			if (st.done && st.pos == 12) {
				// With exactly 12 buffered bytes and done still set, the counter is those bytes
				// followed by 00 00 00 01, with no hashing.
				System.arraycopy(st.tag, 0, st.iv, 0, 12);
				st.iv[12] = 0;
				st.iv[13] = 0;
				st.iv[14] = 0;
				st.iv[15] = 1;
			} else {
				// Otherwise the buffered tail is hashed, then a length block of eight zero bytes
				// and the 64-bit bit count from total, and the final hash becomes the counter
				// block; a 16-byte block plus 4 buffered bytes gives total 128 + 32 = 160.
				for (int j = 0; j < st.pos; j++) {
					st.key[j] ^= st.tag[j];

				}
				if (st.pos > 0) {
					st.total += 8 * st.pos;
					multiplyHash(st, st.key);
				}
				for (int j = 0; j < 8; j++)
					st.tag[j] = 0;
				writeUInt32((int) (st.total >>> 32), st.tag, 8);
				writeUInt32((int) (st.total), st.tag, 12);

				for (int j = 0; j < 16; j++)
					st.key[j] ^= st.tag[j];
				multiplyHash(st, st.key);

				System.arraycopy(st.key, 0, st.iv, 0, 16);
				// key is cleared so that hashing of the next input starts from zero.
				st.key = new byte[16];
			}

			// The initial counter is kept in nonce for computeTag, while iv itself is advanced by
			// processBytes.
			System.arraycopy(st.iv, 0, st.nonce, 0, 16);

			st.tag = new byte[16];
			st.pos = 0;
			// total restarts here to count the bits of the stage-1 input.
			st.total = 0x0000000000000000L;
			st.len = 1;
		}
		// Stage 1 hashes input straight into key; a partial block stays pending in key with pos >
		// 0 until processBytes finishes it.
		if (st.len == 1 && st.pos < 16) {
			if (buf == null) {
				buf = new byte[0];
			}
			int p = 0;
			int offset = 0;
			if (st.pos == 0) {
				// We can process all full 16-byte blocks on fast path.
				for (; offset < (buf.length & (~(16 - 1))); offset += 16) {
					for (int j = 0; j < 16; j++)
						st.key[j] ^= buf[offset + j];
					multiplyHash(st, st.key);
					st.total += 16 * 8;
				}
				p += offset;
			}
			while (offset < buf.length) {
				st.key[st.pos] ^= buf[p];
				p++;
				st.pos++;
				if (st.pos == 16) {
					multiplyHash(st, st.key);
					st.pos = 0;
					st.total += 16 * 8;
				}
				offset++;
			}
			return;
		}

		// Reached only when the stage is neither 0 nor 1.
		throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("Rrk\u007fs)%b\"6\"3*-'>8b", 315));
	}

	public static void processBytes(CipherState st, byte[] inbuf,
			byte[] outbuf, boolean encrypt) throws CheckedCryptoException {
		// pos may equal 16 because the byte loop refreshes the keystream lazily, so a call that
		// ends on a block boundary leaves a full block waiting to be hashed.
		if (st.pos > 16 || st.pos < 0)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("Oi~hfbh-o}wd\u007fvzae9", 6));
		// On the first call after stage 1, the pending block is finished, the counter advances
		// once and the first keystream block goes into tag; the saved initial counter itself never
		// produces keystream.
		if (st.len == 1) {
			if (st.pos > 0) {
				st.total += 8 * st.pos;
				multiplyHash(st, st.key);
			}

			incrementCounter(st);
			System.arraycopy(st.iv, 0, st.tag, 0, 16);
			AesCipher2.decryptBlock(st.tag, st.table, st.index);

			st.pos = 0;
			st.len = 2;
		}

		if (st.len == 2) {
			if (inbuf == null) {
				inbuf = new byte[0];
			}
			int offset = 0;
			int p = 0;

			if (st.pos == 0) {
				// Full blocks take this path only when pos is 0. In both directions the hash is
				// taken over outbuf, and the next keystream block is made at once, so pos stays 0.
				if (encrypt) {
					for (; offset < (inbuf.length & (~(16 - 1))); offset += 16) {
						for (int i = 0; i < 16; i++) {
							outbuf[offset + i] = (byte) (inbuf[offset + i] ^ st.tag[i]);
							st.key[i] ^= outbuf[offset + i];
						}
						st.processed += 16 * 8;
						multiplyHash(st, st.key);
						incrementCounter(st);
						System.arraycopy(st.iv, 0, st.tag, 0, 16);
						AesCipher2.decryptBlock(st.tag, st.table, st.index);
					}
				} else {
					for (; offset < (inbuf.length & (~(16 - 1))); offset += 16) {
						for (int i = 0; i < 16; i++) {
							st.key[i] ^= outbuf[offset + i];
							inbuf[offset + i] = (byte) (outbuf[offset + i] ^ st.tag[i]);
						}
						st.processed += 16 * 8;
						multiplyHash(st, st.key);
						incrementCounter(st);
						System.arraycopy(st.iv, 0, st.tag, 0, 16);
						AesCipher2.decryptBlock(st.tag, st.table, st.index);
					}
				}
				p = offset;
			}

			// Leftover bytes go one at a time; for 20 bytes from pos 0, one block takes the fast
			// path and four bytes come here, leaving pos at 4.
			while (p < inbuf.length) {
				if (st.pos == 16) {
					st.processed += 16 * 8;
					multiplyHash(st, st.key);
					incrementCounter(st);
					System.arraycopy(st.iv, 0, st.tag, 0, 16);
					AesCipher2.decryptBlock(st.tag, st.table, st.index);
					st.pos = 0;
				}
				if (encrypt) {
					outbuf[offset] = (byte) (inbuf[p] ^ st.tag[st.pos]);

				} else {
					inbuf[p] = (byte) (outbuf[offset] ^ st.tag[st.pos]);

				}
				// offset indexes outbuf and p indexes inbuf; after the fast path both equal the
				// number of bytes already done.
				st.key[st.pos++] ^= outbuf[offset];

				p++;
				offset++;
			}

			return;
		}

		throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("Oi~hfbh-o}wd\u007fvzae9", 6));
	}

	public static void initState(CipherState st) {
		// Resets every buffer and counter to stage 0 and builds the tables with the block function
		// keyed by st.table and st.index; done starts set so a 12-byte first input can take the
		// short counter path.
		st.key = new byte[16];
		st.iv = new byte[16];
		st.nonce = new byte[16];
		st.tag = new byte[16];
		st.pos = 0;
		st.len = 0;
		st.done = true;
		st.total = 0x0000000000000000L;
		st.processed = 0x0000000000000000L;
		st.blockWords = new long[16];
		st.lastWords = new long[16];
		st.buffer = null;
		st.lastIndex = -1;

		{
			// H = E(K, 0^128), then the table of its multiples
			byte[] temp = new byte[16];
			AesCipher2.decryptBlock(temp, st.table, st.index);

			long vh = readUInt32(temp, 0);
			vh = (vh << 32) | readUInt32(temp, 4);
			long vl = readUInt32(temp, 8);
			vl = (vl << 32) | readUInt32(temp, 12);

			// Entry 8 holds H itself, and entries 4, 2 and 1 each come from the previous one
			// shifted right by one bit.
			st.blockWords[0x08] = vh;
			st.lastWords[0x08] = vl;
			for (int i = 0x08 >> 1; i > 0; i >>= 1) {
				// tt is the reduction constant when the bit shifted out of vl is 1 and zero
				// otherwise, with no branch.
				long tt = (vl & 0x0000000000000001L) * 0xE100000000000000L;
				// shift right by one bit, reducing modulo the GCM polynomial
				vl = (vh << 63) | (vl >>> 1);
				vh = (vh >>> 1);
				vh ^= tt;
				st.blockWords[i] = vh;
				st.lastWords[i] = vl;
			}
			{
				// remaining entries are XOR combinations of the powers of two
				for (int indexH = 0x02; indexH <= 0x08; indexH *= 2) {
					vh = st.blockWords[indexH];
					vl = st.lastWords[indexH];

					// Entry indexH+indexL is T[indexH] ^ T[indexL], so T[13] = T[8] ^ T[5] = T[8]
					// ^ T[4] ^ T[1]; entry 0 stays zero.
					for (int indexL = 0; indexL < indexH; indexL++) {
						st.blockWords[indexH + indexL] = vh ^ st.blockWords[indexL];
						st.lastWords[indexH + indexL] = vl ^ st.lastWords[indexL];
					}

				}
			}
		}
	}

	public static void processAad(CipherState st, byte[] buf)
			throws CheckedCryptoException {
		// Valid only in stage 0, before processCounterBlock has derived the counter.
		if (st.len != 0)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("Nf\u007fkgei.lq}~=", 7));
		if (st.pos < 0 || st.pos >= 16)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("Y\u007fdrx|r7yk}nqxpks/", 16));

		if (buf == null) {
			buf = new byte[0];
		}
		// done is cleared once more than 12 bytes have arrived in total, which rules out the short
		// counter path.
		if (st.pos + buf.length > 12) {
			st.done = false;
		}
		int p = 0;
		int offset = 0;
		if (st.pos == 0) {
			// From pos 0, whole blocks are hashed straight into key; the rest is buffered in tag
			// and hashed once 16 bytes collect, so 12 bytes leave pos at 12 with done still set.
			while (offset < (buf.length & (~(16 - 1)))) {
				for (int i = 0; i < 16; i++) {
					st.key[i] ^= buf[i + offset];
				}
				multiplyHash(st, st.key);
				// 0x80 is 128 bits, one full block.
				st.total += 0x0000000000000080L;
				offset += 16;
			}

			p = offset;
		}
		while (offset < buf.length) {
			st.tag[st.pos] = buf[p];
			p++;
			st.pos++;
			if (st.pos == 16) {
				for (int j = 0; j < 16; j++)
					st.key[j] ^= st.tag[j];
				multiplyHash(st, st.key);
				st.pos = 0;
				st.total += 0x0000000000000080L;
			}
			offset++;
		}
	}

	public static void computeTag(CipherState st, byte[] err)
			throws CheckedCryptoException {
		if (st.pos > 16 || st.pos < 0)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithSalt(-79, "X|euy\u007fs8xh|ip{q42l"));
		if (st.len != 2)
			throw new CheckedCryptoException(ChallengeUtils.unscrambleWithSalt(4, "Mkpfd`n+m\u007fiz}t|gg;"));
		// Flushes the pending block, which may be a full one left at pos 16.
		if (st.pos > 0) {
			st.processed += 8 * st.pos;
			multiplyHash(st, st.key);
		}

		// Length block: stage-1 bits (total) fill the first eight bytes and processBytes bits
		// (processed) fill the last eight.
		long clen = st.total;
		writeUInt32((int) (clen >>> 32), st.tag, 0);
		writeUInt32((int) clen, st.tag, 4);
		clen = st.processed;
		writeUInt32((int) (clen >>> 32), st.tag, 8);
		writeUInt32((int) clen, st.tag, 12);

		for (int j = 0; j < 16; j++)
			st.key[j] ^= st.tag[j];
		multiplyHash(st, st.key);

		// The mask is the block function applied to the initial counter saved in nonce.
		System.arraycopy(st.nonce, 0, st.tag, 0, 16);
		AesCipher2.decryptBlock(st.tag, st.table, st.index);

		// Only min(16, err.length) bytes are written, so a shorter err receives a truncated tag.
		for (int j = 0; j < 16; j++) {
			if (j < err.length) {
				err[j] = (byte) (st.tag[j] ^ st.key[j]);
			}
		}
		// Stage returns to 0.
		st.len = 0;
	}
}
