/*
 * Background job that formats the logged request body and posts it to requestBody. When the body
 * contains "{", the text before the first brace is kept as a prefix, and the rest is parsed as a
 * JSON object and indented on the next line. Otherwise, or if that part fails to parse, the raw
 * body is posted. A missing body is posted as an empty string.
 */
package app.debug;

import androidx.lifecycle.MutableLiveData;

import app.httplog.RequestLogEntry;

import java.util.List;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogTextFormatTask implements Runnable {
    public final RequestLogEntry logEntry;
    public final InfoViewModel viewModel;

    public LogTextFormatTask(InfoViewModel viewModel, RequestLogEntry logEntry) {
        this.viewModel = viewModel;
        this.logEntry = logEntry;
    }

    // Pretty-prints the JSON part that follows the text before the first "{"
    @Override
    public final void run() {
        List parts;
        String formatted = null;
        String body = this.logEntry.getRequestBody();
        if (body != null) {
            // For example, data={"a":1} splits into "data=" and the rest, so the substring starts
            // at index 5, and the result is "data=", a newline, then the indented object.
            parts = StringsKt.split(body, new String[]{"{"}, false, 0);
            // Fewer than two parts means the body has no brace, so the raw text is used.
            if (parts.size() >= 2) {
                String substring = body.substring(((String) parts.get(0)).length(), body.length());
                try {
                    formatted = (String) parts.get(0) + "\n" + new JSONObject(substring).toString(2);
                } catch (JSONException unused) {
                }
            }
        }
        MutableLiveData<CharSequence> mutableLiveData = this.viewModel.requestBody;
        if (formatted == null) {
            formatted = this.logEntry.getRequestBody();
            if (formatted == null) {
                formatted = "";
            }
        }
        mutableLiveData.postValue(formatted);
    }
}
