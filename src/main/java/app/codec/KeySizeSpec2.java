/*
 * Parameter spec holding a variant number; only 3, 4, 5 or 6 are accepted, and any other value
 * throws CryptoException with code 280.
 */
package app.codec;

import crypto.CryptoException;
import java.io.Serializable;
import java.security.spec.AlgorithmParameterSpec;
import util.ChallengeUtils;

public class KeySizeSpec2 implements AlgorithmParameterSpec, Serializable {

    public int variant;

    public KeySizeSpec2(int variant) {
        if (variant != 3 && variant != 4 && variant != 5 && variant != 6) {
            throw new CryptoException(280, ChallengeUtils.unscrambleWithKey("X|euy\u007fs8\\~_O\\>~lfmqmqnj&", 1425));
        }
        this.variant = variant;
    }
}
