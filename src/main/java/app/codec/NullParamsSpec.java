/*
 * Constructs an AbstractHmac from a key-resolved name and a null second argument.
 */
package app.codec;

import crypto.AbstractHmac;
import util.ChallengeUtils;

public class NullParamsSpec extends AbstractHmac {

    public NullParamsSpec() {
        super(ChallengeUtils.unscrambleWithKey("", -21), null);
    }
}
