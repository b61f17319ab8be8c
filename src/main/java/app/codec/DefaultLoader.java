/*
 * An AbstractHmac built from one fixed unscrambled string and a null second argument.
 */
package app.codec;

import crypto.AbstractHmac;
import util.ChallengeUtils;

public class DefaultLoader extends AbstractHmac {
    public DefaultLoader() {
        super(ChallengeUtils.unscrambleWithKey("MIQGN@407", 31), null);
    }
}
