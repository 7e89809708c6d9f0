/*
 * Holds the details of one logged HTTP request for a debug screen and lets the user share that
 * request. The UI observes the LiveData fields for the URL, method, time, headers, bodies and a
 * response image. formatHeaders turns a header map into styled text for the header fields, and
 * shareLogs hands the current logEntry to a background share task.
 */
package app.debug;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import app.format.UiHelpers;
import app.httplog.RequestLogEntry;
import app.httplog.LogSink;
import app.httplog.RequestLogger;
import app.httplog.ShareLauncher;
import app.httplog.ShareLogsTask;
import app.ui.binding.ThreadSafeLiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Iterator;
import java.util.Map;

public final class InfoViewModel extends ViewModel {

    /**
     * This is the entry that shareLogs sends; while it is null, shareLogs does nothing and returns
     * false.
     */
    public RequestLogEntry logEntry;

    public final MutableLiveData<CharSequence> requestUrl = new ThreadSafeLiveData<>(null);
    public final MutableLiveData<Bitmap> responseImage = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> requestMethod = new ThreadSafeLiveData<>(null);
    public final MutableLiveData<CharSequence> requestTime = new ThreadSafeLiveData<>(null);
    public final MutableLiveData<CharSequence> requestHeaders = new ThreadSafeLiveData<>(null);
    public final MutableLiveData<CharSequence> requestBody = new ThreadSafeLiveData<>(null);
    public final MutableLiveData<CharSequence> responseHeaders = new ThreadSafeLiveData<>(null);
    public final MutableLiveData<CharSequence> responseBody = new ThreadSafeLiveData<>(null);

    /**
     * Writes one line per entry: a bold "key->" followed by the value, with a null value shown as
     * nothing and no newline after the last line. For example, {A=1, B=null} gives "A->1" and
     * "B->" on two lines, and an empty map gives empty text.
     */
    public final SpannableStringBuilder formatHeaders(Map<String, ? extends Object> map) {
        SpannableStringBuilder s = new SpannableStringBuilder();
        for (Iterator<? extends Map.Entry<String, ? extends Object>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ? extends Object> e = it.next();
            s.append(UiHelpers.makeBold(e.getKey() + "->"));
            Object value = e.getValue();
            String text = value != null ? value.toString() : null;
            s.append(text != null ? text : "");
            if (it.hasNext()) {
                s.append('\n');
            }
        }
        return s;
    }

    public final boolean shareLogs(Context context, boolean asFiles) {
        RequestLogEntry request = this.logEntry;
        if (request != null) {
            RequestLogger logger = (RequestLogger) RequestLogger.Companion.getInstance();
            RequestLogEntry[] entries = {request};
            LogSink sink = (LogSink) logger;
            // The single entry is wrapped in an array for the task. The method returns true once
            // the task has been handed to executeTask, not when sharing finishes.
            UiHelpers.executeTask(new ShareLogsTask(logger, asFiles, context, entries), new ShareLauncher(context));
            return true;
        }
        return false;
    }
}
