/*
 * Opens the system chooser titled "Share Logs" for the Intent it is given, such as one built by
 * ShareLogsTask.
 */
package app.httplog;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShareLauncher extends Lambda<Unit> implements Function1<Intent, Unit> {
    public final Context context;

    public ShareLauncher(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Unit invoke(Intent intent) {
        // createChooser wraps the intent so the user picks the receiving app each time.
        this.context.startActivity(Intent.createChooser(intent, (CharSequence) "Share Logs"));
        return Unit.INSTANCE;
    }
}
