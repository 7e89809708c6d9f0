/*
 * Opens an SMS composer through ACTION_SENDTO with an empty smsto: address and puts the text built
 * by fillShareContent into the sms_body extra. When no app handles the intent, the
 * ActivityNotFoundException is swallowed and nothing is shown.
 */
package app.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.push.Connection;
import app.push.ReminderType;

public class SmsShareAction extends ShareAction {
    public SmsShareAction(Connection connection) {
        super(connection);
    }

    @Override // app.share.ShareAction
    public void share(Context context) {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
        intent.putExtra("sms_body", this.text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override // app.share.ShareAction
    public ReminderType getType() {
        return ReminderType.SMS;
    }
}
