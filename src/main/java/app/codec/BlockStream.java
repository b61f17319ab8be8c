/*
 * Byte buffer whose coder is a LongCodec, optionally wrapping a whole given array.
 */
package app.codec;

public class BlockStream extends ProtoBuffer {

    public BlockStream() {
    }

    @Override
    public Checksum createCoder() {
        return new LongCodec();
    }

    public BlockStream(byte[] b) {
        int n = b.length;
        setBufferRange(b, 0, n);
    }

}
