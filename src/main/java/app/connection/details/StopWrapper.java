package app.connection.details;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseArray;

import app.push.IndexedList;
import app.push.MessageSource;
import app.push.StopInfo;
import app.util.ConnectionTextFormatter;
import app.util.ProductIcon;

import java.util.concurrent.Callable;

/**
 * Display state for one stop, with a per-key cache of computed texts.
 */
public class StopWrapper {

    public final StopInfo stop;
    public boolean showTimes;
    public boolean showPlatforms;
    public boolean showProducts;
    public boolean showWalks;
    public boolean showNotes;
    public ConnectionTextFormatter stopConfig;
    public Context context;
    public final SparseArray<CharSequence> textCache;
    public ProductIcon lineData;
    public ProviderHolder<? extends MessageSource> arrivalDisplay;
    public IndexedList<? extends MessageSource> departureDisplay;

    public String title;
    public String subtitle;
    public SpannableStringBuilder text;

    public StopWrapper(Context context, StopInfo stop, ConnectionTextFormatter stopConfig) {
        this.textCache = new SparseArray<>();
        this.context = context;
        this.stop = stop;
        this.stopConfig = stopConfig;
    }

    public StopWrapper(Context context, StopInfo stop,
                ProductIcon lineData,
                boolean showTimes, boolean showPlatforms,
                boolean showProducts,
                boolean showWalks,
                boolean showNotes,
                ProviderHolder<? extends MessageSource> arrivalDisplay,
                IndexedList<? extends MessageSource> departureDisplay,
                ConnectionTextFormatter stopConfig) {
        this(context, stop, stopConfig);
        this.lineData = lineData;
        this.showTimes = showTimes;
        this.showPlatforms = showPlatforms;
        this.showProducts = showProducts;
        this.showWalks = showWalks;
        this.showNotes = showNotes;
        this.arrivalDisplay = arrivalDisplay;
        this.departureDisplay = departureDisplay;
    }

    /**
     * Computes the text once per key. A failing callable is logged and stored as "", so it is not
     * run again for that key. A null result is stored too, but it counts as missing and is
     * computed again on the next call.
     */
    public CharSequence getCachedText(int key, Callable<CharSequence> callable) {
        CharSequence value = textCache.get(key);
        if (value == null) {
            try {
                value = callable.call();
            }
            catch (Exception e) {
                Log.e("StopWrapper", "computeIfAbsent: ", e);
                value = "";
            }
            textCache.put(key, value);
        }
        return value;
    }
}
