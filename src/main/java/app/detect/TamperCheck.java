/*
 * Implements Finding, with its identifier and message both unscrambled by ChallengeUtils on each
 * call.
 */
package app.detect;

import findings.Finding;
import util.ChallengeUtils;

public final class TamperCheck implements Finding {
    @Override
    public String getId() {
        return ChallengeUtils.unscrambleText(5, "");
    }

    @Override
    public String getMessage() {
        return ChallengeUtils.unscrambleWithKey("", 3);
    }
}
