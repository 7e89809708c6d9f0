/*
 * A loading indicator that counts overlapping requests. Each postText adds one and shows the fixed
 * loading text, ignoring its message. Each hide subtracts one, and the view is removed only at
 * zero or below. For example, two posts and one hide leave the count at 1, so the view stays.
 */
package app.map.notification;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.MapHintType;

public class LoadingMapNotification extends MapNotification {

    public final CharSequence loadingText;
    public int pendingCount = 0;

    public LoadingMapNotification(Context context, ViewGroup container) {
        super(context, container, TalnolorDataTypes.MapHintType.LOADING_INDICATOR);
        loadingText = context.getText(R.string.haf_map_notification_loading_single);
    }

    @Override
    public synchronized void hide() {
        --pendingCount;
        if (pendingCount <= 0 && container != null) {
            handler.post(new HideNotificationRunnable(this));
        }
    }

    @Override
    public synchronized void postText(final CharSequence message) {
        // If extra hide calls pushed the count below zero, it is reset so that the next post
        // starts at 1.
        if (pendingCount < 0) {
            pendingCount = 0;
        }
        ++pendingCount;
        handler.post(() -> setText(loadingText));
    }
}
