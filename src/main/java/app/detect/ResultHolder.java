package app.detect;

import events.InfoSource;
import events.ResultEvent;

public class ResultHolder implements ResultEvent {
    public InfoItem result = null;

    public ResultHolder(String unused, InfoItem result) {
        this.result = result;
    }

    @Override
    public InfoSource getSource() {
        return result;
    }
}
