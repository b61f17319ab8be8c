package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class CompositePart extends StreamFilter {

    public ExtendedRecord header5 = new ExtendedRecord();
    public ChainedDecoder textPart = new ChainedDecoder();
    public WideBuffer binaryPart = new WideBuffer();
    public BaseRecord trailPart = new BaseRecord();
    public ListEncoder2 flagPart = new ListEncoder2();
    public CompoundFilter padPart = new BaseRecord();
    public AesDefault checkPart = new AesDefault();
    public SimpleStage extPart = new SimpleStage();

    public boolean flagSeen = false;
    public boolean extSeen = false;

    public CompositePart() {
        this.compressionLevel = 48;
        this.flagPart.enabled = false;
        this.extPart.enabled = false;
        this.flagPart.compressionLevel = 160;
        this.extPart.compressionLevel = 161;
    }

    @Override
    public void writeTo(Asn1Node writer) {
        Asn1Node inner = new Asn1Node();
        this.header5.writeTo(inner);
        if (this.header5.kind == 1) {
            this.textPart.writeTo(inner);
        } else if (this.header5.kind == 3) {
            this.binaryPart.compressionLevel = 128;
            this.binaryPart.writeTo(inner);
        }
        this.trailPart.writeTo(inner);
        if (this.flagPart.enabled) {
            this.flagPart.compressionLevel = 160;
            this.flagPart.writeTo(inner);
        }
        this.padPart.writeTo(inner);
        inner.writeTagged(this.checkPart.buffer, this.checkPart.compressionLevel);
        if (this.extPart.enabled) {
            this.extPart.compressionLevel = 161;
            inner.writeTagged(this.extPart.buffer, 161);
        }
        inner.wrapTag = this.compressionLevel;
        writer.appendResult(inner.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int offset) {
        int cursor = this.header5.decode(data, offset);
        if (!this.header5.complete) {
            return cursor;
        }
        if (this.header5.kind == 1) {
            cursor = this.textPart.decode(data, cursor);
            if (!this.textPart.complete) {
                return cursor;
            }
        } else if (this.header5.kind == 3) {
            cursor = this.binaryPart.decode(data, cursor);
            if (!this.binaryPart.complete) {
                return cursor;
            }
        } else {
            throw new CryptoException(446, ChallengeUtils.decodeString("", 305));
        }
        cursor = this.trailPart.decode(data, cursor);
        if (!this.trailPart.complete) {
            return cursor;
        }
        if (!this.flagSeen) {
            if (cursor >= data.length) {
                return cursor;
            }
            // The optional part is present when the next tag byte is 160.
            if ((data[cursor] & 0xFF) == (128 + 32)) {
                this.flagPart.enabled = true;
            } else {
                this.flagPart.enabled = false;
            }
            this.flagSeen = true;
        }
        if (this.flagPart.enabled) {
            cursor = this.flagPart.decode(data, cursor);
        }
        cursor = this.padPart.decode(data, cursor);
        if (!this.padPart.complete) {
            return cursor;
        }
        cursor = this.checkPart.decode(data, cursor);
        if (!this.checkPart.complete) {
            return cursor;
        }
        if (cursor < data.length) {
            if (!this.extSeen) {
                if ((data[cursor] & 0xFF & (128 + 32)) == (128 + 32)) {
                    this.extPart.enabled = true;
                } else {
                    this.extPart.enabled = false;
                }
                this.extSeen = true;
            }
            if (this.extPart.enabled) {
                cursor = this.extPart.decode(data, cursor);
            }
        }
        return this.checkEndMarker(data, cursor);
    }
}
