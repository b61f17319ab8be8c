package crypto;

/**
 * Base of the library's digests: input is fed with {@link #update}, the result is taken with
 * {@link #takeOutput}. {@code position} is the output size in bits, {@code output} the last result.
 */
public abstract class BufferedCipher implements Cloneable {
    public int position;
    public byte[] output;

    public abstract byte[] takeOutput();

    public abstract void reset();

    /** Makes the digest ready for new input. */
    public void init() throws CheckedCryptoException {
        reset();
    }

    public abstract void update(byte[] input, int offset, int length);

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new CryptoException(e);
        }
    }

    /** Feeds a range; a digest writes nothing to {@code out}, so it returns 0. */
    public int transformInto(byte[] input, int offset, int length, byte[] out, int outOffset) {
        update(input, offset, length);
        return 0;
    }

    /** Feeds the last range and returns the result. */
    public byte[] transform(byte[] input, int offset, int length) {
        update(input, offset, length);
        return takeOutput();
    }

    public byte[] digestRange(byte[] input, int offset, int length) {
        return transform(input, offset, length);
    }

    public byte[] doFinalRange(byte[] input, int offset, int length) {
        return transform(input, offset, length);
    }

    public byte[] digest(byte[] input) {
        return transform(input, 0, input.length);
    }

    public byte[] digest() {
        return takeOutput();
    }
}
