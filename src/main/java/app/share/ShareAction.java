/*
 * Base of the share targets: holds the connection, plus title and text, which
 * ShareHelper.fillShareContent fills by getType before share runs.
 */
package app.share;

import android.content.Context;

import app.push.Connection;
import app.push.ReminderType;

public abstract class ShareAction {
    public final Connection connection;
    public String text;
    public String title;

    public ShareAction(Connection connection) {
        this.connection = connection;
    }

    public abstract ReminderType getType();

    public abstract void share(Context context);
}
