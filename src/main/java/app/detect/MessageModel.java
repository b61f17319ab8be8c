/*
 * Converts findings into message items, one per finding in input order, each built from the
 * finding's id and message. A null list yields an empty list.
 */
package app.detect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.license.MessageItem;
import findings.Finding;

/**
 * Turns the warnings of the device checks into entries of the client session's command queue.
 */
public class MessageModel {
    public final Context context;
    public final ConfigReader config;

    public MessageModel(Context context, ConfigReader config) {
        this.context = context;
        this.config = config;
    }

    public List<MessageItem> toMessages(List<Finding> findings) {
        List<MessageItem> messages = new ArrayList<>();
        // A null list is treated as empty, so callers always get a list back.
        if (findings != null) {
            for (Finding finding : findings) {
                messages.add(new MessageItem(finding.getId(), finding.getMessage()));
            }
        }
        return messages;
    }
}
