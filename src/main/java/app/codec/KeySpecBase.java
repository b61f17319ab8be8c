package app.codec;

import crypto.AbstractHmac;
import util.ChallengeUtils;

public class KeySpecBase extends AbstractHmac {

    public KeySpecBase() {
        super(ChallengeUtils.unscrambleWithKey("\u0019\u0003\r\u007f|{", 202), null);
    }

}
