package app.codec;

import java.util.Vector;

import crypto.CryptoException;

/**
 * The base of the constructed ASN.1 elements (SEQUENCE OF / SET OF) whose contents are a run of elements
 * of one kind: the subclass makes each one ({@link #createChild}) and writes them back. Written from its
 * subclasses.
 */
public abstract class ChoiceDecoder extends StreamFilter {

    public Vector children = new Vector();

    /** A new, empty element of the kind this one holds. */
    public abstract StreamFilter createChild();

    /** Decodes the contents into children: up to the end of a definite length (once it is all there), or up
     * to the end-of-contents marker of an indefinite one. */
    @Override
    public int decodeBlock(byte[] data, int offset) {
        int end = lastBlock ? data.length : offset + blockLength;
        if (end > data.length) {
            return offset;
        }
        Vector decoded = new Vector();
        int position = offset;
        while (lastBlock ? position + 1 < data.length && (data[position] != 0 || data[position + 1] != 0) : position < end) {
            StreamFilter child = createChild();
            position = child.decode(data, position);
            if (!child.complete || (!lastBlock && position > end)) {
                if (lastBlock) {
                    return offset;
                }
                throw new CryptoException(446, getClass().getSimpleName() + ": an element ends past its container");
            }
            if (!child.checkHeader) {
                child.restoreLevel();
            }
            decoded.add(child);
        }
        if (lastBlock && position + 1 >= data.length) {
            return offset;
        }
        children = decoded;
        complete = true;
        return lastBlock ? checkEndMarker(data, position) : position;
    }
}
