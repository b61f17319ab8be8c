/*
 * A CompoundFilter whose inner element is its own BaseRecord config; the constructor gives both a
 * header text and turns the config's inner enabled flag off.
 */
package app.codec;

import util.ChallengeUtils;

public class ConfigHolder extends CompoundFilter {
    public BaseRecord config = new BaseRecord();

    public ConfigHolder() {
        this.header8.text = ChallengeUtils.unscrambleWithKey("e{dy`mjumlmj48,2*4(?", -12);
        this.inner = this.config;
        this.config.inner.enabled = false;
        this.config.header8.text = ChallengeUtils.unscrambleWithKey("2*6(6<'9%>#<9", 3);
    }
}
