/*
 * Writes the string "true" under the key livemaphintdontshowagain, in the store of the same name,
 * whenever onProgress reports checked as false; onDone does nothing.
 */
package app.map.ui;

import app.pushconfig.ReloadListener;
import app.storage.StorageManager;

public class LiveMapHintListener implements ReloadListener {
    public final LiveMapContext liveMapContext;

    public LiveMapHintListener(LiveMapContext liveMapContext) {
        this.liveMapContext = liveMapContext;
    }

    @Override
    public void onProgress(boolean checked, int unused) {
        if (!checked) {
            // With a null liveMapContext, throw null raises NullPointerException and nothing is
            // stored.
            if (liveMapContext == null) {
                throw null;
            }
            StorageManager.openStore("livemaphintdontshowagain").put("livemaphintdontshowagain", "true");
        }

    }

    @Override
    public void onDone() {
    }
}
