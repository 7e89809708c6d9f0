package app.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.push.Connection;
import app.push.ReminderType;

/**
 * Shares this.text through an SMS app. The "smsto:" URI has no recipient, so the user picks one.
 */
public class SmsShareAction extends ShareAction {
    public SmsShareAction(Connection connection) {
        super(connection);
    }

    @Override // app.share.ShareAction
    public void share(Context context) {
        String str = this.text;
        Uri parse = Uri.parse("smsto:");
        Intent intent = new Intent("android.intent.action.SENDTO", parse);
        intent.putExtra("sms_body", str);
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
