/*
 * Shares a connection by e-mail. A SENDTO intent carries the inherited title and text, and the
 * class reports its share type as mail.
 */
package app.export;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.push.Connection;
import app.push.ReminderType;
import app.share.ShareAction;

/**
 * Shares the connection by e-mail: title as subject, text as body. The "mailto:" URI has no
 * recipient, so the user picks one.
 */
public class EmailShare extends ShareAction {
    public EmailShare(Connection connection) {
        super(connection);
    }

    @Override
    public void share(Context context) {
        // ACTION_SENDTO with a bare mailto URI limits the choice to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, this.title);
        intent.putExtra(Intent.EXTRA_TEXT, this.text);
        try {
            // With no e-mail app installed the activity isn't found, and the share does nothing,
            // without a message.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public ReminderType getType() {
        return ReminderType.MAIL;
    }
}
