/*
 * Starts one shared daemon background thread at class load and exposes a Handler posting work to
 * its looper.
 */
package c.a.r.cache;

import android.os.Handler;
import android.os.HandlerThread;

public class HistoryHandler {
    public static final HandlerThread thread;
    public static Handler handler;

    static {
        thread = new HandlerThread("historyDemon");
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

}
