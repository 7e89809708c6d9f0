/*
 * Reads push payloads with unprefixed keys such as "sid", "type" and "message", taking the title
 * and message text straight from the map. Its static block writes the shared key fields on
 * Subscription, replacing the "data." names whenever it runs after DataSubscription's.
 */
package app.push.subscription;

import android.content.Context;

import de.talnolor.app.MainConfig;

import java.util.Map;

public class SimpleSubscription extends Subscription {
    static {
        SID_KEY = "sid";
        TYPE_KEY = "type";
        MESSAGE_KEY = "message";
        NOSOUND_KEY = "nosound";
    }

    public SimpleSubscription(Context context, Map<String, String> data) throws Exception {
        super(context, data);
    }

    @Override
    public String getTitle() {
        // Null when the payload has no "title" entry.
        String title = data.get("title");
        return title;
    }

    @Override
    public String getAction() {
        String action = null;
        switch (type) {
            case 0:
                if (MainConfig.instance.settings.getBoolean(
                        "ENABLE_PUSH_LIST_OPENS_DETAILS", false)) {
                    action = "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS";
                } else {
                    action = "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
                }
                break;
            case 1:
                action = "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION";
                break;
            case 2:
                action = "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION";
                break;
            case 3:
                if (MainConfig.instance.settings.getBoolean(
                        "ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW", true)) {
                    action = "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS";
                } else {
                    action = "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
                }
                break;
            // Unlike in DataSubscription, types 4 and 5 get an action here: the subscription
            // message list.
            case 4:
            case 5:
                action = "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
        }
        return action;
    }

    @Override
    public String getMessage() {
        // No fallback text is built, so a payload without a message yields null.
        String message = data.get(MESSAGE_KEY);
        return message;
    }
}
