package app.debug;

import androidx.lifecycle.MutableLiveData;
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
            MutableLiveData<CharSequence> mutableLiveData = viewModelOf.requestUrl;
            String str = logEntry.getUrl();
            mutableLiveData.postValue(str);
            MutableLiveData<CharSequence> mutableLiveData2 = viewModelOf.requestMethod;
            String str2 = logEntry.getHttpMethod();
            mutableLiveData2.postValue(str2);
            MutableLiveData<CharSequence> mutableLiveData3 = viewModelOf.requestTime;
            String str3 = logEntry.getTime();
            mutableLiveData3.postValue(str3);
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
