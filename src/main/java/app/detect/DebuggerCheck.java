/*
 * Implements Finding; the identifier and the message are each unscrambled by ChallengeUtils from
 * fixed keys on every call.
 */
package app.detect;

import findings.Finding;
import util.ChallengeUtils;

public final class DebuggerCheck implements Finding {
    @Override
    public String getId() {
        return ChallengeUtils.unscrambleWithKey("", 343);
    }

    @Override
    public String getMessage() {
        return ChallengeUtils.unscrambleText(47, "");
    }
}
