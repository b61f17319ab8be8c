package app.codec;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import crypto.CryptoException;

/**
 * The inflate engine that {@link BlockInputStream} reads through: compressed bytes go in with {@link #write},
 * inflated bytes come out with {@link #read}, and {@link #reader} hands back the input left over after the
 * end of the deflate stream (a trailer). Written from BlockInputStream's calls on java.util.zip.Inflater
 * (raw deflate).
 */
public class AlternateEngine {
    public Inflater inflater = new Inflater(true);
    public boolean endOfInput;
    public InputReader reader = new InputReader();

    /** The compressed input not yet taken by the inflater. */
    public class InputReader {
        /** The leftover input starts on a byte boundary already. */
        public void alignToByte() {
        }

        public int read(byte[] out, int offset, int length) {
            int remaining = inflater.getRemaining();
            int n = Math.min(length, remaining);
            System.arraycopy(pending, pendingLength - remaining, out, offset, n);
            inflater.setInput(pending, pendingLength - remaining + n, remaining - n);
            return n;
        }

        /** More input can be taken in. */
        public boolean canRead() {
            return !endOfInput && !inflater.needsDictionary();
        }
    }

    byte[] pending = new byte[0];
    int pendingLength;

    public void write(byte[] data, int offset, int length) {
        int remaining = inflater.getRemaining();
        byte[] joined = new byte[remaining + length];
        System.arraycopy(pending, pendingLength - remaining, joined, 0, remaining);
        System.arraycopy(data, offset, joined, remaining, length);
        pending = joined;
        pendingLength = joined.length;
        inflater.setInput(pending, 0, pendingLength);
    }

    public int read(byte[] out, int offset, int length) {
        try {
            return inflater.inflate(out, offset, length);
        } catch (DataFormatException e) {
            throw new CryptoException(e);
        }
    }

    public boolean isFinished() {
        return inflater.finished();
    }

    public void markEndOfInput() {
        endOfInput = true;
    }

    public int bufferedLength() {
        return inflater.getRemaining();
    }
}
