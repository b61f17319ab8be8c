package app.codec;

import util.ChallengeUtils;

public class ConfigHolder extends AdaptiveDecoder {
    public BaseRecord config = new BaseRecord();

    public ConfigHolder() {
        this.probe.text = ChallengeUtils.unscrambleWithKey("e{dy`mjumlmj48,2*4(?", -12);
        // config becomes the active record and starts with enabled set to false.
        this.active = this.config;
        this.config.active.enabled = false;
        this.config.probe.text = ChallengeUtils.unscrambleWithKey("2*6(6<'9%>#<9", 3);
    }
}
