/*
 * Encodes and decodes a structure of three required members, two optional tagged members and a
 * trailing sequence, wrapped under the tag in compressionLevel. decodeBlock walks the members in
 * order and returns the offset reached as soon as one is incomplete. Whether each optional member
 * is present is decided by peeking at the next tag byte, and that decision is cached in the two
 * Checked flags. writeTo emits the members in the same order, including an optional member only
 * when it is enabled.
 */
package app.codec;

public class TaggedCodec extends StreamFilter {
    public ExtendedRecord version;
    public SetValue    tag0;
    public StreamDecoder tag1;
    public SequenceCodec    context0;
    public SimpleStage    context1;
    public SequenceOf errors;
    public boolean context0Checked;
    public boolean context1Checked;

    public TaggedCodec() {
        this.version = new ExtendedRecord();
        this.tag0 = new SetValue();
        this.tag1 = new StreamDecoder();
        this.context0 = new SequenceCodec();
        this.context1 = new SimpleStage();
        this.errors = new SequenceOf();
        this.context0Checked = false;
        this.context1Checked = false;
        this.compressionLevel = 0x30;
        this.context0.compressionLevel = 0xA0;
        this.context1.enabled = false;
    }

    @Override
    public void writeTo(final Asn1Node asn1Node) {
        Asn1Node node = new Asn1Node();
        ExtendedRecord target = this.version;
        target.kind = 1;
        this.version.writeTo(node);
        this.tag0.writeTo(node);
        this.tag1.writeTo(node);
        SequenceCodec sequence = this.context0;
        if (sequence.enabled) {
            // The optional tags are set again on each write, 160 being 0xA0 and 161 being 0xA1,
            // matching the bytes decodeBlock looks for.
            sequence.compressionLevel = 160;
            sequence.writeTo(node);
        }
        StreamFilter set2 = this.context1;
        if (set2.enabled) {
            set2.compressionLevel = 161;
            set2.writeTo(node);
        }
        this.errors.writeTo(node);
        node.wrapTag = this.compressionLevel;
        asn1Node.appendResult(node.toEncoded());
    }

    public TaggedCodec(final CodecOptions codecOptions) {
        this.version = new ExtendedRecord();
        this.tag0 = new SetValue();
        this.tag1 = new StreamDecoder();
        this.context0 = new SequenceCodec();
        this.context1 = new SimpleStage();
        this.errors = new SequenceOf();
        this.context0Checked = false;
        this.context1Checked = false;
        // Replaces the default tag1 built above with one configured from codecOptions. The other
        // members match the no-argument constructor.
        this.tag1 = new StreamDecoder(codecOptions);
        this.compressionLevel = 0x30;
        this.context0.compressionLevel = 0xA0;
        this.context1.enabled = false;
    }

    @Override
    public int decodeBlock(final byte[] array, int offset) {
        StreamFilter streamFilter = this.version;
        int decode = streamFilter.decode(array, offset);
        if (!this.version.complete) {
            return decode;
        }
        StreamFilter set = this.tag0;
        decode = set.decode(array, decode);
        if (!this.tag0.complete) {
            return decode;
        }
        StreamFilter streamFilter2 = this.tag1;
        decode = streamFilter2.decode(array, decode);
        if (!this.tag1.complete) {
            return decode;
        }
        // The optional [0] element is present only if the next tag byte is 0xA0
        if (!this.context0Checked) {
            // With no byte left to peek at, the flag stays unset, so the presence test runs again
            // on a later call.
            if (decode >= array.length) {
                return decode;
            }
            if ((array[decode] & 0xFF) == 0xA0) {
                this.context0.enabled = true;
            }
            else {
                this.context0.enabled = false;
            }
            // Set only after a tag byte was seen. Nothing in this class clears it, so a reused
            // instance keeps its earlier decision.
            this.context0Checked = true;
        }
        StreamFilter sequenceCodec = this.context0;
        // A disabled [0] member is skipped entirely, leaving decode at the same offset for the [1]
        // check.
        if (sequenceCodec.enabled) {
            decode = sequenceCodec.decode(array, decode);
            if (!this.context0.complete) {
                return decode;
            }
        }
        // The optional [1] element is present only if the next tag byte is 0xA1
        if (!this.context1Checked) {
            // Same rule as for [0]: without a byte to inspect, return and check again on a later
            // call.
            if (decode >= array.length) {
                return decode;
            }
            if ((array[decode] & 0xFF) == 0xA1) {
                this.context1.enabled = true;
            }
            else {
                this.context1.enabled = false;
            }
            this.context1Checked = true;
        }
        StreamFilter simpleStage = this.context1;
        if (simpleStage.enabled) {
            decode = simpleStage.decode(array, decode);
            if (!this.context1.complete) {
                return decode;
            }
        }
        StreamFilter sequenceOf = this.errors;
        final int n3 = sequenceOf.decode(array, decode);
        if (!this.errors.complete) {
            return n3;
        }
        return this.checkEndMarker(array, n3);
    }

}
