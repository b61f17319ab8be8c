/*
 * HMAC-style type that passes a fixed algorithm text and null to the AbstractHmac constructor.
 */
package app.codec;

import crypto.AbstractHmac;
import util.ChallengeUtils;

public class WrapFailure extends AbstractHmac {
  public WrapFailure() {
    super(ChallengeUtils.unscrambleText(975, "\u001c\u0018\u0010gbf"), null);
  }
}
