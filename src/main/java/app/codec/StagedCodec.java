/*
 * Encodes and decodes three fixed parts in a set order: an ExtendedRecord, a SetEncoder and a
 * CascadeCipher. writeTo writes the three parts into one node wrapped with tag 48 and appends its
 * encoding to the parent. decodeBlock reads the parts one after another from a shared byte
 * position, stops early when a part is incomplete, and checks for an end marker once all three are
 * done.
 */
package app.codec;

public class StagedCodec extends StreamFilter {
    public ExtendedRecord firstPart = new ExtendedRecord();
    public SetEncoder secondPart =
        new SetEncoder();
    public CascadeCipher thirdPart;

    public StagedCodec() {
        super();

        compressionLevel = 48;
        // The third part is built with a null argument here, while the first two are created at
        // their field declarations.
        thirdPart = new CascadeCipher(null);
    }

    @Override
    public void writeTo(Asn1Node parent) {
        Asn1Node node = new Asn1Node();

        if (Integer.parseInt("0") == 0) {
            // The write order firstPart, secondPart, thirdPart must match the read order in
            // decodeBlock, or decoding would assign bytes to the wrong part.
            firstPart.writeTo(node);
        }

        if (Integer.parseInt("0") == 0) {
            secondPart.writeTo(node);
        }

        if (Integer.parseInt("0") == 0) {
            thirdPart.writeTo(node);
        }

        if (Integer.parseInt("0") == 0) {
            // The wrap tag is set after all parts are written and before the node is encoded.
            node.wrapTag = compressionLevel;
        }

        parent.appendResult(node.toEncoded());
    }

    @Override
    public int decodeBlock(byte[] data, int position) {
        int posA;

        if (Integer.parseInt("0") == 0) {
            // Each part starts decoding at the position returned by the part before it. The first
            // part starts at the caller's position.
            posA = this.firstPart.decode(data, position);
        } else {
            posA = 1;
        }

        // If a part reports it is not complete, decoding returns that part's position at once and
        // later parts are not touched.
        if (this.firstPart.complete == false) {
            return posA;
        }

        int posB;

        if (Integer.parseInt("0") == 0) {
            posB = this.secondPart.decode(data, posA);
        } else {
            posB = 1;
        }

        if (this.secondPart.complete == false) {
            return posB;
        }

        int posC;

        if (Integer.parseInt("0") == 0) {
            posC = this.thirdPart.decode(data, posB);
        } else {
            posC = 1;
        }

        if (this.thirdPart.complete == false) {
            return posC;
        }

        // Only when all three parts are complete is the end marker checked, starting at the
        // position after the third part.
        return checkEndMarker(data, posC);
    }
}
