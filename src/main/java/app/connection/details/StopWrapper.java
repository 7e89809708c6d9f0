/*
 * Holds one stop together with its display flags, text formatter, display holders and a per-key
 * text cache, so texts derived from the stop are computed once and reused. The short constructor
 * sets only the context, stop, formatter and an empty cache. The long constructor chains to it and
 * then adds the line data, flags and holders. Every cached text goes through getCachedText, which
 * looks up an integer key and, on a miss, runs the given Callable and stores its result.
 */
package app.connection.details;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseArray;

import app.push.MessageSource;
import app.push.StopInfo;
import app.util.ConnectionTextFormatter;
import app.util.ProductIcon;

import java.util.concurrent.Callable;

public class StopWrapper {

    public final StopInfo stop;
    public boolean showArrivalTime;
    public boolean showDepartureTime;
    public boolean showLines;
    public boolean suppressCancellation;
    public boolean compactDescription;
    public ConnectionTextFormatter stopConfig;
    public Context context;
    public final SparseArray<CharSequence> textCache;
    public ProductIcon lineData;
    public ProviderHolder<? extends MessageSource> arrivalDisplay;
    public ConnectionItemHolder<? extends MessageSource> contentHolder;
    public String arrivalPlatformText;
    public String departurePlatformText;
    public SpannableStringBuilder contentDescription;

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
                boolean showArrivalTime, boolean showDepartureTime,
                boolean showLines,
                boolean suppressCancellation,
                boolean compactDescription,
                ProviderHolder<? extends MessageSource> arrivalDisplay,
                ConnectionItemHolder<? extends MessageSource> contentHolder,
                ConnectionTextFormatter stopConfig) {
        this(context, stop, stopConfig);
        this.lineData = lineData;
        this.showArrivalTime = showArrivalTime;
        this.showDepartureTime = showDepartureTime;
        this.showLines = showLines;
        this.suppressCancellation = suppressCancellation;
        this.compactDescription = compactDescription;
        this.arrivalDisplay = arrivalDisplay;
        this.contentHolder = contentHolder;
    }

    /**
     * A callable that throws is logged and stored as an empty string, so it is not retried for
     * that key. A null result is stored too, but it reads back as a miss, so it is computed again
     * on the next call.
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
