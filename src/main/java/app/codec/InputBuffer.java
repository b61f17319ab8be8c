package app.codec;

/** Encoded bytes, with the offset of a pending end-of-contents marker (0: none). */
public class InputBuffer {
    public byte[] data;
    public int position;
}
