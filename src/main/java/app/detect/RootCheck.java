/*
 * Implements Finding, with its identifier and message both unscrambled by ChallengeUtils on each
 * call.
 */
package app.detect;

import findings.Finding;
import util.ChallengeUtils;

public final class RootCheck implements Finding {
    @Override
    public String getId() {
        return ChallengeUtils.unscrambleText(-1, "");
    }

    @Override
    public String getMessage() {
        return ChallengeUtils.unscrambleWithKey("", 66);
    }
}
