/*
 * Holds four strings and exposes three of them through InfoSource: getDescription returns summary,
 * getCode returns subtitle and getDetail returns detail. Title appears only in toString, which
 * formats all four in order using a format string from unscrambleWithKey.
 */
package app.detect;

import event.InfoSource;

import util.ChallengeUtils;

public class InfoItem implements InfoSource {

    public String
            title = "",
            subtitle = "",
            summary = "",
            detail = "";

    /**
     * Every field is overwritten with the argument as given, including null, so the ""
     * initialisers only matter until this runs.
     */
    public InfoItem(String title, String subtitle, String summary, String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.detail = detail;
    }

    @Override
    public String getDescription() {
        return this.summary;
    }

    @Override
    public String getCode() {
        return this.subtitle;
    }

    @Override
    public String getDetail() {
        return this.detail;
    }

    @Override
    public String toString() {
        String fmt = ChallengeUtils.unscrambleWithKey("", 5);
        Object[] values = { title, subtitle, summary, detail };

        return String.format(fmt, values);

    }
}
