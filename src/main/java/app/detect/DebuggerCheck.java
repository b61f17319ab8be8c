package app.detect;

import findings.Finding;
import util.ChallengeUtils;

public final class DebuggerCheck implements Finding {
    @Override
    public String getName() {
        return ChallengeUtils.unscrambleWithKey("", 343);
    }

    @Override
    public String getMessage() {
        return ChallengeUtils.unscrambleText(47, "");
    }
}
