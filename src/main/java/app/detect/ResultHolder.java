/*
 * A ResultEvent whose getInfo returns the stored InfoItem; the constructor's string argument is
 * not kept.
 */
package app.detect;

import event.InfoSource;
import event.ResultEvent;

public class ResultHolder implements ResultEvent {
    public InfoItem result = null;

    public ResultHolder(String unused, InfoItem result) {
        this.result = result;
    }

    @Override
    public InfoSource getInfo() {
        return result;
    }
}
