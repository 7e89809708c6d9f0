/*
 * Holder that pairs an Android Context with a LiveMap; both public fields are filled by the
 * constructor.
 */
package app.map.ui;

import android.content.Context;

import de.talnolor.maps.pojo.LiveMap;

public class LiveMapContext {
    public Context context;
    public LiveMap liveMap;

    public LiveMapContext(Context context, LiveMap liveMap) {
        this.context = context;
        this.liveMap = liveMap;
    }
}
