package app.codec;

/**
 * An ASN.1 INTEGER (tag 2) as the key structures hold it: its content bytes, big-endian. Written from its users
 * ({@link ChainDecoder}'s key fields, {@link DualStage}, …), which use only what {@link StreamFilter} gives.
 */
public class FixedBytesField extends StreamFilter {
    public FixedBytesField() {
        this.compressionLevel = 2;
    }
}
