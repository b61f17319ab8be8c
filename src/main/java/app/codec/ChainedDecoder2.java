package app.codec;

/**
 * A private-key info (a SEQUENCE, tag 0x30): version, key algorithm, the key as an OCTET STRING, and optional
 * attributes under context tag [0], kept as their encoded contents. Written from its users
 * ({@link DefaultNetworkAdapter}, the PKCS#12 key store).
 */
public class ChainedDecoder2 extends StreamFilter {

    public ExtendedRecord version = new ExtendedRecord();
    public CompoundFilter algorithm = new CompoundFilter();
    public StreamFilter privateKey = new StreamFilter();
    public StreamFilter attributes = new StreamFilter();
    public boolean attributesChecked = false;

    public ChainedDecoder2() {
        this.compressionLevel = 0x30;
        this.privateKey.compressionLevel = 4;
        this.attributes.compressionLevel = 0xA0;
        this.attributes.enabled = false;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        Asn1Node contents = new Asn1Node();
        this.version.writeTo(contents);
        this.algorithm.writeTo(contents);
        this.privateKey.writeTo(contents);
        if (this.attributes.enabled) {
            this.attributes.writeTo(contents);
        }
        contents.wrapTag = this.compressionLevel;
        writer.appendResult(contents.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int position) {
        int next = this.version.decode(data, position);
        if (!this.version.complete) {
            return next;
        }
        next = this.algorithm.decode(data, next);
        if (!this.algorithm.complete) {
            return next;
        }
        next = this.privateKey.decode(data, next);
        if (!this.privateKey.complete) {
            return next;
        }
        if (!this.attributesChecked) {
            if (next >= data.length) {
                return this.checkEndMarker(data, next);
            }
            // the attributes are there when the next tag byte is 0xA0
            this.attributes.enabled = (data[next] & 0xff) == 0xA0;
            this.attributesChecked = true;
        }
        if (this.attributes.enabled) {
            next = this.attributes.decode(data, next);
            if (!this.attributes.complete) {
                return next;
            }
        }
        return this.checkEndMarker(data, next);
    }
}
