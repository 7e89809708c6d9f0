/*
 * Background job that turns a logged response body into something displayable and posts it to the
 * shared InfoViewModel. It first finds the Content-Type response header by a case-insensitive name
 * match. An image type is decoded into a Bitmap for responseImage. Anything else is read as UTF-8
 * and posted to responseBody, indented when it parses as a JSON object. postValue is used because
 * the task runs off the main thread.
 */
package app.debug;

import android.graphics.BitmapFactory;

import app.format.UiHelpers;
import app.httplog.RequestLogEntry;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogBodyDecodeTask implements Runnable {
    public final RequestLogEntry logEntry;
    public final byte[] responseBytes;
    public final InfoViewModel viewModel;

    public LogBodyDecodeTask(byte[] responseBytes, InfoViewModel viewModel, RequestLogEntry logEntry) {
        this.responseBytes = responseBytes;
        this.viewModel = viewModel;
        this.logEntry = logEntry;
    }

    // Shows image responses as a bitmap, anything else as (pretty-printed) text
    @Override
    public final void run() {
        Map.Entry<String, String> match;
        Map<String, String> responseHeaders = this.logEntry.getResponseHeaders();
        String contentType = null;
        if (responseHeaders != null) {
            Iterator<Map.Entry<String, String>> it = responseHeaders.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    Map.Entry<String, String> next = it.next();
                    String key = next.getKey();
                    // The first header whose name equals content-type, ignoring case, is used;
                    // null header names are skipped.
                    if (key != null ? key.equalsIgnoreCase("content-type") : false) {
                        match = next;
                        break;
                    }
                } else {
                    match = null;
                    break;
                }
            }
            Map.Entry<String, String> entry = match;
            if (entry != null) {
                contentType = entry.getValue();
            }
        }
        // A missing header counts as text; for example, image/png takes the bitmap branch and
        // application/json the text branch.
        if (contentType == null || !UiHelpers.startsWith(contentType, "image/", false, 2)) {
            String text = new String(this.responseBytes, StandardCharsets.UTF_8);
            String body;
            try {
                // Only a top-level JSON object is re-indented, by two spaces; arrays and plain
                // text fail to parse and are posted unchanged.
                body = new JSONObject(text).toString(2);
            } catch (JSONException unused) {
                body = text;
            }
            this.viewModel.responseBody.postValue(body);
        } else {
            // decodeByteArray returns null for bytes it cannot decode, and that null is posted as
            // is.
            this.viewModel.responseImage.postValue(BitmapFactory.decodeByteArray(this.responseBytes, 0, this.responseBytes.length));
        }
    }
}
