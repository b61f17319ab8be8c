package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import java.io.InputStream;
import lombok.SneakyThrows;
import util.ChallengeUtils;

/**
 * Input stream that reads its data through an AlternateEngine and can check
 * an integrity sink when closed.
 */

public class BlockInputStream extends InputStream {
	public long bytesRead = 0L;

	public ByteSink2 integrity = null;
	public InputStream source;
	public AlternateEngine cipherState;
	public int expectedCheck = 0;	// compared with the integrity position on close, 0 to skip

	public byte[] buffer;
	public int lastCount;
	public boolean closed;
	public byte[] singleByte = new byte[1];
	public boolean closeSource = false;
	public boolean ignoreEof = false;
	public boolean allowEmpty = false;

	/**
	 * Construction.
	 * @param source Input stream to read
	 * @param cipherState Engine to process input blocks
	 * @param bufferSize Size of buffer to use
	 */
	public BlockInputStream(InputStream source, AlternateEngine cipherState, int bufferSize) {
		this.source = source;
		this.cipherState = cipherState;
		lastCount = 0;
		buffer = new byte[bufferSize];
		expectedCheck = 0;
		closed = false;
	}

	/**
	 * Little-endian conversion: the last byte is the most significant.
	 */
	public int bytesToInt( byte[] data, int off, int length )
			{
			int result = 0;

			for( int pad = length - 1; pad >= 0; pad-- )
					{
					result <<= 8;
					result += ( ((int) data[off + pad]) & 255 );
					}

			return result;
			}

	/**
	 * Returns 0 once the engine has finished, otherwise 1.
	 */
	@Override
	public int available() throws IOException {
		if (closed)
			throw new IOException( ChallengeUtils.unscrambleWithKey("", 351));

		if (cipherState.isFinished())
			return 0;

		return 1;
	}

	/**
	 * Read exactly the requested number of raw (unprocessed) bytes, including
	 * any that are already read but unused by the engine.
	 * @param length Number of bytes to read
	 */
	public byte[] readExactly(int length) {
		byte[] outBytes = new byte[length];

		// Take the data the engine already holds
		byte[] inBytes = new byte[length > cipherState.bufferedLength()? cipherState.bufferedLength(): length];
		cipherState.reader.alignToByte();

		cipherState.reader.read(inBytes, 0, inBytes.length);
		System.arraycopy(inBytes, 0, outBytes, 0, inBytes.length);

		// Read and put any remaining data bytes into the result;
		if (inBytes.length < length) {
			try {
					for( int fillLength = inBytes.length; fillLength < length; fillLength++ )
					{
					int fillByte = source.read();
					bytesRead += 1;
					if( fillByte == -1 )
						{
						throw new CryptoException( 127,
								ChallengeUtils.unscrambleText(129, ""));
						}
					outBytes[fillLength] = (byte) fillByte;
					}
			} catch (IOException e) {
				throw new CryptoException( 127, ChallengeUtils.unscrambleText(1173, ""));
			}
		}
		return outBytes;
	}

	public void finishStream()
		{
		}
	/**
	 * Close the stream, checking the integrity position and closing the
	 * source if requested.
	 */
	@Override
	public void close() throws IOException {
		if (closed)
			return;

		if (expectedCheck != 0 && integrity != null) {
			if (expectedCheck != integrity.getPosition())
				throw new CryptoException( 127, ChallengeUtils.unscrambleText(3, ""));
		}
		if (cipherState.isFinished())
			finishStream();
		if( closeSource )
			{
			source.close();
			}
		closed = true;
	}

	/**
	 * Read the next chunk from the source and pass it to the engine.
	 * @return Number of bytes read (-1 at the end of the source), or 0 for an empty read when allowed
	 */
	@SneakyThrows
	public int fillBuffer() {
		lastCount = source.read(buffer, 0, buffer.length);
		bytesRead += lastCount;
		if( allowEmpty )
			{
			// We allow a zero-length block, but treat as end-of-stream.
			if( lastCount <= 0 )
				{
				return 0;
				}
			}
		if (lastCount < 0) {
			cipherState.markEndOfInput();
			// the engine is told the input has ended: read returns what it still holds, or fails if it is unfinished
			return lastCount;
		} else if (lastCount > -1) {
			cipherState.write(buffer, 0, lastCount);
		}
		return lastCount;
	}

	/**
	 * Read one byte through the engine.
	 * @return The byte, or -1 at end of data
	 * @throws IOException
	 */
	@Override
	public int read() throws IOException {
		byte[] buf = singleByte;
		int off = 0;
		int count = 1;

		if (read(buf, off, count) > 0)
			return (singleByte[0] & 0xff);
		else
			return -1;
	}

	/**
	 * Skip the specified number of bytes. Use a temp buffer.
	 * @param skipLength Number of bytes to skip. Use a temp byte array.
	 * @return Number of bytes successfully skipped
	 */
	@Override
	public long skip(long skipLength) throws IOException {
		byte[] buf = new byte[1000];
		long origSkip = skipLength;
		int nowread = 0;
		do {
		    int n = (int) (skipLength > buf.length ? buf.length : skipLength);
		    nowread = read(buf, 0, n);
		    if (nowread <= 0)
			return origSkip - skipLength;
		    skipLength -= nowread;
		} while (skipLength != 0);
		return origSkip;
	}


	/**
	 * Read data through the engine. Returns number of bytes read
	 * successfully or -1 once the engine has finished.
	 */
	@Override
	public int read(byte[] outBytes, int offset, int length)
			throws IOException {
		if (closed)
			throw new IOException( ChallengeUtils.unscrambleText(38, ""));
		if (offset < 0 || offset + length > outBytes.length) {
			throw new ArrayIndexOutOfBoundsException( ChallengeUtils.unscrambleText(200, ""));
		}

		while (true) {
			int actualNow = 0;

			// Return data the engine already holds, if available
			actualNow = cipherState.read(outBytes, offset, length);

			// Feed the returned bytes to the integrity sink
			if (integrity != null)
				integrity.write(outBytes, offset, actualNow);

			if (actualNow > 0) {
				return actualNow;
			}

			// The engine has finished
			if (cipherState.isFinished()) {
				return -1;
			}

			if (!cipherState.reader.canRead()) {
				throw new CryptoException(199, ChallengeUtils.unscrambleText(3, ""));
			}

			// More data bytes are needed. Read them into the engine
			// and try again.
			try {
				if (fillBuffer() == 0 && ignoreEof)
					return 0;
			} catch (CryptoException e) {
				if (actualNow > 0)
					return actualNow;
				throw e;
			}
		}
	}
	public BlockInputStream( InputStream source )
			{
			this.source = source;

			cipherState = new AlternateEngine();

			lastCount = 0;
			buffer = new byte[ 4096];
			closed = false;
			}
	}
