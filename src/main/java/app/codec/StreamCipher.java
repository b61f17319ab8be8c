package app.codec;

/** Marks a cipher entry that is a stream cipher (no blocks, no padding). */
public interface StreamCipher {
}
