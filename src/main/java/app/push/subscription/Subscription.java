/*
 * Base for push payload wrappers. The constructor parses the subscription id and a type from 0 to
 * 5 out of the map, using key names that each subclass writes into the static fields.
 */
package app.push.subscription;

import android.content.Context;

import java.util.Map;

public abstract class Subscription {
    public Map<String, String> data;
    public Context context;

    public int type;
    public int id;

    public static String SID_KEY;
    public static String TYPE_KEY;
    public static String MESSAGE_KEY;
    public static String NOSOUND_KEY;

    public Subscription(Context context, Map<String, String> data) throws Exception {
        this.context = context;
        this.data = data;

        try {
            // A missing key passes null to parseInt, which also throws NumberFormatException and
            // is reported as "Invalid Subscription ID: null".
            this.id = Integer.parseInt(this.data.get(SID_KEY));
        } catch (NumberFormatException e) {
            throw new Exception("Invalid Subscription ID: " + this.data.get(SID_KEY));
        }

        try {
            this.type = Integer.parseInt(this.data.get(TYPE_KEY));
            if (this.type < 0 || this.type > 5) {
                // This exception is not a NumberFormatException, so it passes the catch below
                // unchanged; a type of 6 gives "Unknown Subscription Type: 6".
                throw new Exception("Unknown Subscription Type: " + this.type);
            }
        } catch (NumberFormatException  e) {
            throw new Exception("Invalid Subscription Type: " + this.data.get(TYPE_KEY));
        }
    }

    public String getSid() {
        return data.get(SID_KEY);
    }

    public abstract String getTitle();

    public abstract String getAction();

    public abstract String getMessage();
}
