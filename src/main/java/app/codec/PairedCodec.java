package app.codec;

/**
 * An encrypted private-key info (a SEQUENCE, tag 0x30): the encryption algorithm, then the encrypted key as an
 * OCTET STRING. Written from its users ({@link ParamHolder}, the PKCS#12 key store).
 */
public class PairedCodec extends StreamFilter {

    public CompoundFilter algorithm = new CompoundFilter();
    public StreamFilter encryptedData = new StreamFilter();

    public PairedCodec() {
        this.compressionLevel = 0x30;
        this.encryptedData.compressionLevel = 4;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        Asn1Node contents = new Asn1Node();
        this.algorithm.writeTo(contents);
        this.encryptedData.writeTo(contents);
        contents.wrapTag = this.compressionLevel;
        writer.appendResult(contents.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int position) {
        int next = this.algorithm.decode(data, position);
        if (!this.algorithm.complete) {
            return next;
        }
        next = this.encryptedData.decode(data, next);
        if (!this.encryptedData.complete) {
            return next;
        }
        return this.checkEndMarker(data, next);
    }
}
