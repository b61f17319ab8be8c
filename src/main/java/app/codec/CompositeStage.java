/*
 * Encodes and decodes a DER SEQUENCE (tag 48, 0x30) made of an optional [0] header (tag 160), six
 * required members in fixed order, and optional [1], [2] and [3] trailers (tags 161 to 163).
 * writeTo nests every enabled member into a fresh Asn1Node and appends that node's encoding to the
 * caller's node. decodeBlock walks the same order over a byte array. It returns its position as
 * soon as a member reports incomplete, and it decides whether each optional member is present from
 * its leading tag byte.
 */
package app.codec;

public class CompositeStage extends StreamFilter {

    public ChainedNode headerStage = new ChainedNode(160);
    public FixedBytesField nonceStage = new FixedBytesField();
    public CompoundFilter saltStage = new CompoundFilter();
    public ChunkBuffer counterStage = new ChunkBuffer();
    public SequenceCodec2 paddingStage = new SequenceCodec2();
    public ChunkBuffer trailerStage = new ChunkBuffer();
    public Transcoder payloadStage = new Transcoder();
    public SimpleStage tagStage = new SimpleStage();
    public SimpleStage lengthStage = new SimpleStage();
    public SimpleStage checksumStage = new SimpleStage();
    public boolean tagSeen = false;
    public boolean lengthSeen = false;
    public boolean checksumSeen = false;

    /**
     * The trailers start disabled, so writeTo leaves them out until decodeBlock finds their tag or
     * a caller enables them.
     */
    public CompositeStage() {
        compressionLevel = 48;
        tagStage.compressionLevel = 161;
        lengthStage.compressionLevel = 162;
        checksumStage.compressionLevel = 163;
        tagStage.enabled = false;
        lengthStage.enabled = false;
        checksumStage.enabled = false;
        headerStage.successor = new ExtendedRecord();
    }

    public void writeTo(Asn1Node writer) {
        Asn1Node asn = new Asn1Node();
        // The header is written only while enabled, and decodeBlock clears that flag when the
        // input has no leading 160 byte.
        if (headerStage.enabled) {
            headerStage.writeTo(asn);
        }
        nonceStage.writeTo(asn);
        saltStage.writeTo(asn);
        counterStage.writeTo(asn);
        paddingStage.writeTo(asn);
        trailerStage.writeTo(asn);
        payloadStage.writeTo(asn);
        // The outer tag comes from compressionLevel, which the constructor sets to 48.
        asn.wrapTag = compressionLevel;
        if (tagStage.enabled) {
            tagStage.compressionLevel = 161;
            asn.writeTagged(tagStage.buffer, 161);
        }
        if (lengthStage.enabled) {
            lengthStage.compressionLevel = 162;
            asn.writeTagged(lengthStage.buffer, 162);
        }
        if (checksumStage.enabled) {
            checksumStage.compressionLevel = 163;
            asn.writeTagged(checksumStage.buffer, 163);
        }
        writer.appendResult(asn.toEncoded());
    }

    public int decodeBlock(byte[] data, int position) {
        if (position >= data.length) {
            return position;
        }

        // A 160 (0xA0) byte at the start selects the header. Otherwise a header that is not yet
        // complete is disabled, so it is neither decoded nor written.
        if ((data[position] & 0xff) == 160) {
            position = headerStage.decode(data, position);
        } else {
            if (!headerStage.complete) {
                headerStage.enabled = false;
            }
        }
        int newPosition;
        newPosition = (Integer.parseInt("0") != 0 ? 1 : nonceStage.decode(data, position));
        // Each required member must report complete before the next one runs; an incomplete one
        // ends the call at the position it reached.
        if (!nonceStage.complete) {
            return newPosition;
        }
        newPosition = (Integer.parseInt("0") != 0 ? 1 : saltStage.decode(data, newPosition));
        if (!saltStage.complete) {
            return newPosition;
        }
        newPosition = (Integer.parseInt("0") != 0 ? 1 : counterStage.decode(data, newPosition));
        if (!counterStage.complete) {
            return newPosition;
        }
        newPosition = (Integer.parseInt("0") != 0 ? 1 : paddingStage.decode(data, newPosition));
        if (!paddingStage.complete) {
            return newPosition;
        }
        newPosition = (Integer.parseInt("0") != 0 ? 1 : trailerStage.decode(data, newPosition));
        if (!trailerStage.complete) {
            return newPosition;
        }
        newPosition = (Integer.parseInt("0") != 0 ? 1 : payloadStage.decode(data, newPosition));
        if (!payloadStage.complete) {
            return newPosition;
        }
        // The presence test runs once. If the input ends first, the method returns without setting
        // tagSeen, so a later call can still test the byte. Otherwise tagStage is enabled only
        // when the next byte is 161 (0xA1).
        if (!tagSeen) {
            if (newPosition >= data.length) {
                return newPosition;
            }
            if ((data[newPosition] & 0xff) == 161) {
                tagStage.enabled = true;
            }
            tagSeen = true;
        }
        if (tagStage.enabled) {
            newPosition = tagStage.decode(data, newPosition);
        }
        // The same once-only presence check follows for tag 162 here and for tag 163 below, each
        // starting from the position the earlier trailer left.
        if (!lengthSeen) {
            if (newPosition >= data.length) {
                return newPosition;
            }
            if ((data[newPosition] & 0xff) == 162) {
                lengthStage.enabled = true;
            }
            lengthSeen = true;
        }
        if (lengthStage.enabled) {
            newPosition = lengthStage.decode(data, newPosition);
        }
        if (!checksumSeen) {
            if (newPosition >= data.length) {
                return newPosition;
            }
            if ((data[newPosition] & 0xff) == 163) {
                checksumStage.enabled = true;
            }
            checksumSeen = true;
        }
        if (checksumStage.enabled) {
            newPosition = checksumStage.decode(data, newPosition);
        }
        // The position after the last decoded member goes to checkEndMarker, and its result is
        // what the caller gets.
        return checkEndMarker(data, newPosition);
    }
}
