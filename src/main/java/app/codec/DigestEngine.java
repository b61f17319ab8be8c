/*
 * Computes an MD4 digest incrementally. update copies input into the 64-byte buffer and calls
 * processBlock whenever the buffer fills, and processBlock folds that block into the four-word
 * state. takeOutput pads the last partial block, appends the bit length and writes the state out
 * as bytes. Every method reads and writes the shared buffer, bufferLength, byteCount and state
 * fields without synchronization. takeOutput zeroes state, so reset must run before the next
 * message.
 */
package app.codec;

import crypto.BufferedCipher;

/**
 * MD4 message digest over 64-byte blocks, producing a 16-byte output.
 */
public class DigestEngine extends BufferedCipher
{
	/**
	 * Chaining values; reset loads the MD4 start constants and each processBlock adds its round
	 * results back into them.
	 */
	public int[] state = new int[4];
	public byte[] buffer = new byte[64];
	public int[] words = new int[16];
	/**
	 * Count of bytes waiting in buffer; it stays below 64 between calls because processBlock sets
	 * it back to 0 when the buffer fills.
	 */
	public int bufferLength = 0;
	/**
	 * Total message bytes passed to update; takeOutput turns this into the bit count used in the
	 * padding.
	 */
	public long byteCount = 0L;
	
	public 	DigestEngine()
	{
		position = 128;
		this.reset();
	}

	@Override
	public byte[] takeOutput()
	{
		int i;
		int j;
		// bufferLength is at most 63 here, so the 0x80 marker always fits. With 55 buffered bytes
		// the marker lands at index 55, bufferLength becomes 56, and the length still fits in the
		// same block.
		buffer[bufferLength++] = (byte)0x80;
		// No room is left for the 8-byte length, e.g. 60 buffered bytes (61 after the marker). The
		// block is zero-filled and processed, and padding continues in a fresh block.
		if (bufferLength > 56) 
		{
			while (bufferLength < 64) 
			{
				buffer[bufferLength++] = 0;
			}
			processBlock();
		}
		while (bufferLength < 56) 
		{
			buffer[bufferLength++] = 0;
		}
		// message length in bits, little-endian
		byteCount <<= 3;
		// Starting from 56, this loop runs exactly twice: first the low 32 bits, then, after the
		// shift, the high 32 bits, both little-endian. A 3-byte message gives 24 bits, so bytes
		// 56..63 become 24,0,0,0,0,0,0,0.
		while (bufferLength < 64) 
		{
			buffer[bufferLength++] = 
			(byte)(int)(0xFF & byteCount);
			buffer[bufferLength++] = (byte)(byteCount >>> 8);
			buffer[bufferLength++] = (byte)(byteCount >>> 16);
			buffer[bufferLength++] = (byte)(byteCount >>> 24);
			byteCount >>>= 32;
		}
		processBlock();
		output = new byte[16];
		j = 0;
		for (i = 0;i < 4;i += 1)
		{
			output[j++] = (byte)(state[i] & 0xFF);
			output[j++] = (byte)(state[i] >>> 8);
			output[j++] = (byte)(state[i] >>> 16);
			output[j++] = (byte)(state[i] >>> 24);
			// State is cleared once it is copied out, so hashing another message needs reset
			// first.
			state[i] = 0;
		}
		return(output);
	}
	@Override
	public void reset()
	{
		bufferLength = 0;
		byteCount = 0;
		state[0] = 0x67452301;
		state[1] = 0xEFCDAB89;
		state[2] = 0x98BADCFE;
		state[3] = 0x10325476;
	}
	@Override
	public void update(byte[] input, int off, int len)
	{
		int i;
		while (len > 0) 
		{
			// Takes at most the free space left in the buffer; a len of zero or less skips the
			// loop entirely.
			i = Math.min(len,64 - bufferLength);
			System.arraycopy(input, off, buffer, bufferLength, i);
			len -= i;
			off += i;
			byteCount += i;
			bufferLength += i;
			if (bufferLength == 64) 
			processBlock();
		}
	}

	public final void processBlock()
	{
		int i;

	    // These are working copies mixed over three rounds of 16 steps; each step adds, then
	    // rotates left. Round 1 uses bitwise choice (b picks c or d). Round 2 uses majority plus
	    // 0x5A827999 over words 0,4,8,12,1,5,... Round 3 uses parity plus 0x6ED9EBA1 over words
	    // 0,8,4,12,2,10,...
	    int a = state[0];
	    int b = state[1];
	    int c = state[2];
	    int d = state[3];
		int j = 0;
		for (i = 0;i < 16;i++) 
		{			
			// Java sign-extends bytes when shifting, so each one is masked. A byte of 0x80 is
			// -128, which becomes 0xFFFFFF80, and the mask keeps only 0x80.
			words[i] = (buffer[j++] << 0) & 0xFF;
			words[i] |= (buffer[j++] << 8) & 0xFF00;
			words[i] |= (buffer[j++] << 16) & 0xFF0000;
			words[i] |= (buffer[j++] << 24) & 0xFF000000;
		}
		// round 1
		a += (b & c | ~b & d) + words[0];
		a = ((a << 3) | (a >>> 29));
		d += (a & b | ~a & c) + words[1];
		d = ((d << 7) | (d >>> 25));
		c += (d & a | ~d & b) + words[2];
		c = ((c << 11) | (c >>> 21));
		b += (c & d | ~c & a) + words[3];
		b = ((b << 19) | (b >>> 13));
		a += (b & c | ~b & d) + words[4];
		a = ((a << 3) | (a >>> 29));
		d += (a & b | ~a & c) + words[5];
		d = ((d << 7) | (d >>> 25));
		c += (d & a | ~d & b) + words[6];
		c = ((c << 11) | (c >>> 21));
		b += (c & d | ~c & a) + words[7];
		b = ((b << 19) | (b >>> 13));
		a += (b & c | ~b & d) + words[8];
		a = ((a << 3) | (a >>> 29));
		d += (a & b | ~a & c) + words[9];
		d = ((d << 7) | (d >>> 25));
		c += (d & a | ~d & b) + words[10];
		c = ((c << 11) | (c >>> 21));
		b += (c & d | ~c & a) + words[11];
		b = ((b << 19) | (b >>> 13));
		a += (b & c | ~b & d) + words[12];
		a = ((a << 3) | (a >>> 29));
		d += (a & b | ~a & c) + words[13];
		d = ((d << 7) | (d >>> 25));
		c += (d & a | ~d & b) + words[14];
		c = ((c << 11) | (c >>> 21));
		b += (c & d | ~c & a) + words[15];
		b = ((b << 19) | (b >>> 13));
		// round 2
		a += (b & c | b & d | c & d) + words[0] + 0x5A827999;
		a = ((a << 3) | (a >>> 29));
		d += (a & b | a & c | b & c) + words[4] + 0x5A827999;
		d = ((d << 5) | (d >>> 27));
		c += (d & a | d & b | a & b) + words[8] + 0x5A827999;
		c = ((c << 9) | (c >>> 23));
		b += (c & d | c & a | d & a) + words[12] + 0x5A827999;
		b = ((b << 13) | (b >>> 19));
		a += (b & c | b & d | c & d) + words[1] + 0x5A827999;
		a = ((a << 3) | (a >>> 29));
		d += (a & b | a & c | b & c) + words[5] + 0x5A827999;
		d = ((d << 5) | (d >>> 27));
		c += (d & a | d & b | a & b) + words[9] + 0x5A827999;
		c = ((c << 9) | (c >>> 23));
		b += (c & d | c & a | d & a) + words[13] + 0x5A827999;
		b = ((b << 13) | (b >>> 19));
		a += (b & c | b & d | c & d) + words[2] + 0x5A827999;
		a = ((a << 3) | (a >>> 29));
		d += (a & b | a & c | b & c) + words[6] + 0x5A827999;
		d = ((d << 5) | (d >>> 27));
		c += (d & a | d & b | a & b) + words[10] + 0x5A827999;
		c = ((c << 9) | (c >>> 23));
		b += (c & d | c & a | d & a) + words[14] + 0x5A827999;
		b = ((b << 13) | (b >>> 19));
		a += (b & c | b & d | c & d) + words[3] + 0x5A827999;
		a = ((a << 3) | (a >>> 29));
		d += (a & b | a & c | b & c) + words[7] + 0x5A827999;
		d = ((d << 5) | (d >>> 27));
		c += (d & a | d & b | a & b) + words[11] + 0x5A827999;
		c = ((c << 9) | (c >>> 23));
		b += (c & d | c & a | d & a) + words[15] + 0x5A827999;
		b = ((b << 13) | (b >>> 19));
		// round 3
		a += (b ^ c ^ d) + words[0] + 0x6ED9EBA1;
		a = ((a << 3) | (a >>> 29));
		d += (a ^ b ^ c) + words[8] + 0x6ED9EBA1;
		d = ((d << 9) | (d >>> 23));
		c += (d ^ a ^ b) + words[4] + 0x6ED9EBA1;
		c = ((c << 11) | (c >>> 21));
		b += (c ^ d ^ a) + words[12] + 0x6ED9EBA1;
		b = ((b << 15) | (b >>> 17));
		a += (b ^ c ^ d) + words[2] + 0x6ED9EBA1;
		a = ((a << 3) | (a >>> 29));
		d += (a ^ b ^ c) + words[10] + 0x6ED9EBA1;
		d = ((d << 9) | (d >>> 23));
		c += (d ^ a ^ b) + words[6] + 0x6ED9EBA1;
		c = ((c << 11) | (c >>> 21));
		b += (c ^ d ^ a) + words[14] + 0x6ED9EBA1;
		b = ((b << 15) | (b >>> 17));
		a += (b ^ c ^ d) + words[1] + 0x6ED9EBA1;
		a = ((a << 3) | (a >>> 29));
		d += (a ^ b ^ c) + words[9] + 0x6ED9EBA1;
		d = ((d << 9) | (d >>> 23));
		c += (d ^ a ^ b) + words[5] + 0x6ED9EBA1;
		c = ((c << 11) | (c >>> 21));
		b += (c ^ d ^ a) + words[13] + 0x6ED9EBA1;
		b = ((b << 15) | (b >>> 17));
		a += (b ^ c ^ d) + words[3] + 0x6ED9EBA1;
		a = ((a << 3) | (a >>> 29));
		d += (a ^ b ^ c) + words[11] + 0x6ED9EBA1;
		d = ((d << 9) | (d >>> 23));
		c += (d ^ a ^ b) + words[7] + 0x6ED9EBA1;
		c = ((c << 11) | (c >>> 21));
		b += (c ^ d ^ a) + words[15] + 0x6ED9EBA1;
		b = ((b << 15) | (b >>> 17));
		// Feed-forward: the block's result is added to the incoming chaining values, wrapping
		// modulo 2^32.
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
		// Empties the buffer so the next bytes from update or takeOutput start at index 0.
		bufferLength = 0;
	}
}
