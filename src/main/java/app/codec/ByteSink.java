package app.codec;

/** A source of bytes that fills the array it is given (random generators, key streams). */
public abstract class ByteSink {
    public abstract void write(byte[] data);
}
