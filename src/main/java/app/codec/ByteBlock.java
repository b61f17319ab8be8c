/*
 * Mutable holder for a byte array and a separately kept length, starting at 0.
 */
package app.codec;

public class ByteBlock {
    public byte[] data;
    public int length = 0;
}
