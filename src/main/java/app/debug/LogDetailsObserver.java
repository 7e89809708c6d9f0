package app.debug;

import androidx.lifecycle.Observer;

import app.util.BackgroundExecutor;
import app.httplog.RequestLogEntry;

import de.talnolor.app.debug.LogDetailsActivity;

import java.util.Map;

public final class LogDetailsObserver<T> implements Observer {
    public final LogDetailsActivity $activity;

    public LogDetailsObserver(LogDetailsActivity logDetailsActivity) {
        this.$activity = logDetailsActivity;
    }

    @Override
    public void onChanged(Object obj) {
        RequestLogEntry logEntry = (RequestLogEntry) obj;
        InfoViewModel viewModelOf = this.$activity.getViewModel();
        viewModelOf.logEntry = logEntry;
        if (logEntry != null) {
            // Formatting and decoding run off the main thread and report back through postValue.
            BackgroundExecutor.executor.execute(new LogTextFormatTask(viewModelOf, logEntry));
            byte[] bArr = logEntry.getResponse();
            if (bArr != null) {
                BackgroundExecutor.executor.execute(new LogBodyDecodeTask(bArr, viewModelOf, logEntry));
            }
            viewModelOf.requestUrl.postValue(logEntry.getUrl());
            viewModelOf.requestMethod.postValue(logEntry.getHttpMethod());
            viewModelOf.requestTime.postValue(logEntry.getTime());
            Map<String, String> map = logEntry.getRequestHeaders();
            // Header sections update only when the entry carries headers; otherwise the previous
            // value stays.
            if (map != null) {
                viewModelOf.requestHeaders.postValue(viewModelOf.formatHeaders(map));
            }
            Map<String, String> map2 = logEntry.getResponseHeaders();
            if (map2 != null) {
                viewModelOf.responseHeaders.postValue(viewModelOf.formatHeaders(map2));
            }
        }
    }
}
