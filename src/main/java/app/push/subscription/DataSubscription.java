/*
 * Reads push payloads whose keys carry the "data." prefix and derives a notification action and
 * message text from the subscription type. The static block assigns the key names held in static
 * fields on Subscription. SimpleSubscription assigns those same fields, so the names in effect are
 * those of whichever of the two classes was initialized last.
 */
package app.push.subscription;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.Map;

public class DataSubscription extends Subscription {
    static {
        SID_KEY = "data.sid";
        TYPE_KEY = "data.stype";
        MESSAGE_KEY = "data.message";
        NOSOUND_KEY = "data.nosound";
    }

    public DataSubscription(Context context, Map<String, String> data) throws Exception {
        super(context, data);
    }

    @Override
    public String getTitle() { return null; }

    @Override
    public String getAction() {
        String action = null;
        // Types 4 and 5 pass the constructor's range check but match no case here, so they get a
        // null action.
        switch (type) {
            case 0:
                // For type 0 the details view is opt-in with a default of false, while for type 3
                // below it is opt-out with a default of true.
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
        }
        return action;
    }

    @Override
    public String getMessage() {
        String message = "";
        switch (type) {
            case 0:
                message = data.get(MESSAGE_KEY);
                // Without an explicit message, types 0 and 3 build one from the origin and
                // destination entries using a string resource.
                if (message == null) {
                    String origin = data.get("data.origin");
                    String destination = data.get("data.destination");
                    message = String.format(context.getString(R.string.haf_push_noti_text_con), origin, destination);
                }
                break;
            case 1:
                message = String.format(context.getString(R.string.haf_push_noti_text_rss), data.get("data.feed"));
                break;
            case 2:
                message = String.format(context.getString(R.string.haf_push_noti_text_line), data.get("data.text"));
                break;
            case 3:
                message = data.get(MESSAGE_KEY);
                if (message == null) {
                    String origin = data.get("data.origin");
                    String destination = data.get("data.destination");
                    message = String.format(context.getString(R.string.haf_push_noti_text_con), origin, destination);
                }
        }
        // Types 4 and 5 return the empty string set at the start.
        return message;
    }
}
