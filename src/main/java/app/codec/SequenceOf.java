/*
 * Encodes a list of children as one node tagged 0x31 and supplies CompositePart as the type of
 * each decoded child.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class SequenceOf extends ChoiceDecoder {

  public SequenceOf() {
    compressionLevel = 0x31;
  }

  @Override
  public void writeTo(Asn1Node parent) {
    Asn1Node node = new Asn1Node();
    for (int i = 0; i < children.size(); i++) {
      Object o = (Integer.parseInt("0") != 0 ? null : children.get(i));
      // Every child must be a CompositePart; any other element aborts encoding with a
      // CryptoException carrying code 222, before anything is appended to parent.
      if (!(o instanceof CompositePart)) {
        throw new CryptoException(222,
            ChallengeUtils.unscrambleText(5,
                "Q\u007fwm)|j`djndx}}4pdewk:rr=MvgogqMk`h{'"));
      }
      CompositePart part = (Integer.parseInt("0") != 0 ? null : ((CompositePart) children.get(i)));
      part.writeTo(node);
    }

    node.wrapTag = compressionLevel;
    parent.appendResult(node.toEncoded());
  }

  @Override
  public StreamFilter createChild() {
    StreamFilter part = new CompositePart();
    return part;
  }
}
