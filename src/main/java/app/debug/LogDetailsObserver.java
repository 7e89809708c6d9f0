/*
 * Reacts to a new RequestLogEntry on the details screen by storing it on the activity's
 * InfoViewModel and filling that model's LiveData. Formatting the request body and decoding the
 * response body run as LogTextFormatTask and LogBodyDecodeTask on BackgroundExecutor. URL, method,
 * time and headers are posted directly. Every update goes through postValue, so observers receive
 * the values on the main thread.
 */
package app.debug;

import androidx.lifecycle.Observer;

import app.util.BackgroundExecutor;
import app.httplog.RequestLogEntry;

import de.talnolor.app.debug.LogDetailsActivity;

import java.util.Map;

public final class LogDetailsObserver<T> implements Observer {
    public final LogDetailsActivity activity;

    public LogDetailsObserver(LogDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        RequestLogEntry logEntry = (RequestLogEntry) value;
        InfoViewModel viewModelOf = this.activity.getViewModel();
        // Stored first, even when null, so OpenFileClickListener always reads the entry currently
        // shown.
        viewModelOf.logEntry = logEntry;
        if (logEntry != null) {
            BackgroundExecutor.executor.execute(new LogTextFormatTask(viewModelOf, logEntry));
            byte[] response = logEntry.getResponse();
            // Without response bytes no decode task is queued, and the response body and image
            // keep their earlier values.
            if (response != null) {
                BackgroundExecutor.executor.execute(new LogBodyDecodeTask(response, viewModelOf, logEntry));
            }
            viewModelOf.requestUrl.postValue(logEntry.getUrl());
            viewModelOf.requestMethod.postValue(logEntry.getHttpMethod());
            viewModelOf.requestTime.postValue(logEntry.getTime());
            Map<String, String> requestHeaders = logEntry.getRequestHeaders();
            // A null header map leaves that header LiveData untouched.
            if (requestHeaders != null) {
                viewModelOf.requestHeaders.postValue(viewModelOf.formatHeaders(requestHeaders));
            }
            Map<String, String> responseHeaders = logEntry.getResponseHeaders();
            if (responseHeaders != null) {
                viewModelOf.responseHeaders.postValue(viewModelOf.formatHeaders(responseHeaders));
            }
        }
    }
}
