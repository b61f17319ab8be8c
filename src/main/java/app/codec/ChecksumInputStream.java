package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import util.ChallengeUtils;

public class ChecksumInputStream extends BlockInputStream {
	public ChecksumInputStream(InputStream stream) {
		super(stream instanceof PushbackInputStream ? (PushbackInputStream)stream : new PushbackInputStream(stream, 4096), new AlternateEngine(), 4096);
		this.closeSource = true;
	}

	@Override
	public void finishStream() {
		byte[] bytes = readExactly(8);
		int storedCheck = bytesToInt(bytes, 0, 4);
		long trailingValue = 0L;
		long expected = storedCheck & 4294967295L;
		int trailingField = bytesToInt(bytes, 4, 4);
		trailingValue = (long)trailingField & 4294967295L;
		if (expected != this.integrity.getPosition()) {
			throw new CryptoException(127, ChallengeUtils.decodeText("", 117));
		}
	}

	@Override
	public void close() throws IOException {
		if (!this.closed) {
			if (this.expectedCheck != 0) {
				ByteSink2 sink = this.integrity;
				if (sink != null) {
					long actual = sink.getPosition();
					if (this.expectedCheck != actual) {
						throw new CryptoException(127, ChallengeUtils.unscrambleText(3, ""));
					}
				}
			}

			if (this.closeSource) {
				this.source.close();
			}

			this.closed = true;
		}
	}
}
