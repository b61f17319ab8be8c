package app.detect;

import model.InfoSource;

import util.ChallengeUtils;

public class InfoItem implements InfoSource {

    public String
            title = "",
            subtitle = "",
            summary = "",
            detail = "";

    public InfoItem(String title, String subtitle, String summary, String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.detail = detail;
    }

    @Override
    public String getSummary() {
        return this.summary;
    }

    @Override
    public String getSubtitle() {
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
