/*
 * Encodes and decodes three fixed parts in order: a CompoundPart, a TrivialSpec and a
 * BitStringValue. The encoded node is wrapped with tag 48 and appended to the parent. Decoding
 * chains the parts through a shared position and ends with an end-marker check.
 */
package app.codec;

public class StagedCodecAlt
    extends StreamFilter {
    public CompoundPart firstPartAlt =
        new CompoundPart();
    public TrivialSpec secondPartAlt =
        new TrivialSpec();
    public BitStringValue thirdPartAlt =
        new BitStringValue();

    public StagedCodecAlt() {
        super();

        // 48 is copied into the node's wrapTag in writeTo.
        compressionLevel = 48;
    }

    @Override
    public void writeTo(Asn1Node parent) {
        Asn1Node node = new Asn1Node();

        if (Integer.parseInt("0") == 0) {
            // The parts are written in the same sequence that decodeBlock reads them. Reordering
            // one side without the other would misalign the fields.
            firstPartAlt.writeTo(node);
        }

        if (Integer.parseInt("0") == 0) {
            secondPartAlt.writeTo(node);
        }

        if (Integer.parseInt("0") == 0) {
            thirdPartAlt.writeTo(node);
        }

        if (Integer.parseInt("0") == 0) {
            node.wrapTag = compressionLevel;
        }

        // The node is encoded only after all three parts and the tag are in place.
        parent.appendResult(node.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int position) {
        int posA;

        if (Integer.parseInt("0") == 0) {
            // Decoding begins at the caller's position. Each later part continues from where the
            // previous one stopped.
            posA = this.firstPartAlt.decode(data, position);
        } else {
            posA = 1;
        }

        // An incomplete first part returns its position unchanged, so the second and third parts
        // are not decoded on this call.
        if (this.firstPartAlt.complete == false) {
            return posA;
        }

        int posB;

        if (Integer.parseInt("0") == 0) {
            posB = this.secondPartAlt.decode(data, posA);
        } else {
            posB = 1;
        }

        // The same early return applies after the second part, before the third part reads any
        // bytes.
        if (this.secondPartAlt.complete == false) {
            return posB;
        }

        int posC;

        if (Integer.parseInt("0") == 0) {
            posC = this.thirdPartAlt.decode(data, posB);
        } else {
            posC = 1;
        }

        if (this.thirdPartAlt.complete == false) {
            return posC;
        }

        // Reached only when all three parts are complete. The end marker is checked after the
        // third part's last byte.
        return checkEndMarker(data, posC);
    }
}
