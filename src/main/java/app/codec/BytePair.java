package app.codec;

/** Holds two byte arrays. */
public class BytePair
{
    /** The first byte array. */
    public byte[] first;

    /** The second byte array. */
    public byte[] second;
}
