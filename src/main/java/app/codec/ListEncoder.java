package app.codec;

import crypto.CryptoException;
import text.StringDecoder;

/**
 * Encodes its children, which must all be {@link ContextTaggedValue}s, into one {@link Asn1Node}
 * carrying this encoder's tag and appends the result to the output.
 */
public class ListEncoder extends ChoiceDecoder
{
    /** Sets the tag to 0x30. */
    public ListEncoder()
    {
        super.compressionLevel = 0x30;
    }

    @Override public StreamFilter createChild() { return new ContextTaggedValue(); }

    @Override
    public void writeTo(Asn1Node output)
    {
        Asn1Node subnode = new Asn1Node();
        // Every child must be a ContextTaggedValue. Children are written in list order, and if any
        // child fails, nothing is appended to output.
        for (int index = 0; index < children.size(); ++index) {
            if (!(children.get(index) instanceof ContextTaggedValue)) {
                throw new CryptoException(222, StringDecoder.decode(221, "\t'/%a4\"(,\"&< %%l(<=?#r::u\u0013/,<4(520,."));
            }
            ((ContextTaggedValue)(children.get(index))).writeTo(subnode);
        }
        // Wraps all children in one node tagged 0x30, the ASN.1 SEQUENCE tag.
        subnode.wrapTag = compressionLevel;
        output.appendResult(subnode.toEncoded());
    }
}
