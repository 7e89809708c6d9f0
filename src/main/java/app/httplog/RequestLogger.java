/*
 * Writes each HTTP request and response into its own directory under the app's files directory,
 * named after the request id, and keeps a LiveData list of the logged ids. Nothing is written
 * unless the "logging_enabled" preference is on: logRequest checks it before scheduling work, and
 * openResponseStream returns null when it is off, which makes logResponse write nothing. Writing
 * runs through UiHelpers.runInBackground; after a request is written the id list is refreshed from
 * the directory, and once the list reaches logsCountLimit a TrimLogsTask is also scheduled.
 * ReadLogTask and ShareLogsTask read back the files laid out here.
 */
package app.httplog;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseConfig;
import app.push.DateTime;
import app.format.UiHelpers;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs data from requests and responses into the filesystem.
 */
public final class RequestLogger extends LogSink {

    public static final RequestLogger INSTANCE = null;
    /**
     * Preferred extensions for the two content types listed; any other type falls back to
     * Android's MimeTypeMap.
     */
    public static final Map<String, String> mimeExtensions = UiHelpers.mapOf(new Pair[]{new Pair<>("application/json", "json"),
            new Pair<>("application/xml", "xml")});
    /**
     * Read once when the class is initialized, and 50 when the setting is absent.
     */
    public static final int logsCountLimit = BaseConfig.instance.settings.getInt("LOGS_COUNT_LIMIT", 50);

    public final MutableLiveData<String[]> mutableLogIds = new MutableLiveData<>();
    /**
     * Read-only view of the same LiveData for observers; values are posted by clearLogs.
     */
    public final LiveData<String[]> logIds = mutableLogIds;

    /**
     * Background job that writes the info file and, if there is a body, the body file for one
     * request, then refreshes the id list.
     */
    private final class WriteRequestAction extends Lambda<Unit> implements Function0<Unit> {
        private final Context context;
        private final String requestId;
        private final String url;
        private final String requestBody;
        private final long time;
        private final String httpMethod;
        private final Collection<? extends Map.Entry<String, String>> headers;

        @Override
        public Unit invoke() {
            try {
                // log request data into the file system
                DateTime date = new DateTime();
                // The millisecond timestamp is shifted by the DateTime zone offset before it is
                // formatted.
                date.setMillis(this.time + date.getZoneOffset());

                String requestTimeFormatted = date.toIsoTimeWith(true);
                Intrinsics.checkNotNullExpressionValue(requestTimeFormatted, "requestTimeFormatted");
                HashMap<String, String> headerMap;
                if (this.headers != null) {
                    // Capacity comes from the header count and is never below 16; the
                    // LinkedHashMap keeps header order, and a repeated name keeps only its last
                    // value.
                    int capacity = UiHelpers.mapCapacity(UiHelpers.collectionSizeOrDefault(this.headers, 10));
                    headerMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                    for (Map.Entry<String, String> entry : this.headers) {
                        headerMap.put(entry.getKey(), entry.getValue());
                    }
                } else {
                    headerMap = null;
                }
                RequestInfo requestInfo = new RequestInfo(requestTimeFormatted, this.url, this.httpMethod, headerMap);

                File requestInfoFile = RequestLogger.this.getLogFile(this.context, this.requestId, "_REQ_INFO.txt");
                FileWriter infoWriter = new FileWriter(requestInfoFile);
                Throwable infoError = null;

                try {
                    // ReadLogTask relies on this layout: time, URL and method on the first three
                    // lines, headers after them. Changing the order or count of these lines breaks
                    // reading the file back.
                    infoWriter.write(requestInfo.time + '\n' + requestInfo.url + '\n' + requestInfo.httpMethod + "\n");
                    Map<String, String> headers = requestInfo.headers;
                    if (headers != null) {
                        infoWriter.write(UiHelpers.flattenMap(headers));
                    }
                } catch (Throwable error) {
                    infoError = error;
                    throw error;
                } finally {
                    UiHelpers.closeFinally(infoWriter, infoError);
                }

                String body = this.requestBody;
                // With no body no file is written, and ReadLogTask turns the missing file into a
                // null body.
                if (body != null) {
                    File bodyFile = RequestLogger.this.getLogFile(this.context, this.requestId, "_REQ_BODY.txt");
                    FileWriter bodyWriter = new FileWriter(bodyFile);
                    Throwable bodyError = null;

                    try {
                        bodyWriter.write(body);
                    } catch (Throwable error) {
                        bodyError = error;
                        throw error;
                    } finally {
                        UiHelpers.closeFinally(bodyWriter, bodyError);
                    }
                }

                // Refreshes the id list now that this request's directory exists.
                RequestLogger.this.clearLogs(this.context);
                return Unit.INSTANCE;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        WriteRequestAction(Context context, String requestId, String url, String requestBody, long time, String httpMethod,
                Collection<? extends Map.Entry<String, String>> headers) {
            super(0);
            this.context = context;
            this.requestId = requestId;
            this.url = url;
            this.requestBody = requestBody;
            this.time = time;
            this.httpMethod = httpMethod;
            this.headers = headers;
        }
    }

    /**
     * Background job that copies an already received response body into the stream from
     * openResponseStream.
     */
    private final class WriteResponseAction extends Lambda<Unit> implements Function0<Unit> {
        private final Context context;
        private final String requestId;
        private final byte[] data;
        private final Map<String, ? extends List<String>> headerFields;

        @Override
        public Unit invoke() {
            try {
                OutputStream outputStream = RequestLogger.this.openResponseStream(context, requestId, headerFields);
                Unit unit = null;
                // A null stream means logging is disabled, so nothing is written and null is
                // returned.
                if (outputStream != null) {
                    Throwable streamError = null;
                    try {
                        outputStream.write(data);
                        unit = Unit.INSTANCE;
                    } catch (Throwable error) {
                        streamError = error;
                        throw error;
                    } finally {
                        // Closes the stream in every case, keeping a write error as the primary
                        // failure.
                        UiHelpers.closeFinally(outputStream, streamError);
                    }
                }

                return unit;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        WriteResponseAction(Context context, String requestId, byte[] data, Map<String, ? extends List<String>> headerFields) {
            super(0);
            this.context = context;
            this.requestId = requestId;
            this.data = data;
            this.headerFields = headerFields;
        }
    }

    public final File getLogDir(Context context, String requestId) {
        // Each request gets the directory files/hci_logs/<requestId>; clearLogs lists hci_logs to
        // find the ids.
        return new File(context.getFilesDir(), "hci_logs" + File.separator + requestId);
    }

    /**
     * Takes the first comma-separated value under the exact key "Content-Type" and its part before
     * any ';'. E.g. "application/json; charset=utf-8" gives "application/json". Whitespace is not
     * trimmed, and a missing header gives null.
     */
    public final String extractMimeType(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        String mimeType = null;
        if (contentType != null) {
            String firstType = CollectionsKt.firstOrNull(StringsKt.split(contentType, new char[]{','}, false, 0));
            if (firstType != null) {
                List<String> parts = StringsKt.split(firstType, new char[]{';'}, false, 0);
                if (parts != null) {
                    mimeType = CollectionsKt.firstOrNull(parts);
                }
            }
        }
        return mimeType;
    }

    /**
     * Creates the request directory if needed and returns <dir>/<requestId><fileExt>, e.g.
     * <requestId>_REQ_INFO.txt.
     */
    public final File getLogFile(Context context, String requestId, String fileExt) {
        File logDir = this.getLogDir(context, requestId);
        logDir.mkdirs();
        return new File(logDir, requestId + fileExt);
    }

    public final File getResponseFile(Context context, String requestId) {
        // ResponseFileFilter accepts names containing "_RES.", so the "_RES_H.txt" header file is
        // skipped and only the body file matches.
        File[] files = this.getLogDir(context, requestId).listFiles(ResponseFileFilter.instance);
        Intrinsics.checkNotNullExpressionValue(files, "getLogDir(context, reque\u2026FILE_RESPONSE_POSTFIX) })");
        // Returns the first match, or null when no response was logged.
        return files.length == 0 ? null : files[0];
    }

    @Override
    public void logRequest(Context context, long time, String requestId, String url, String requestBody, String httpMethod, Collection<? extends Map.Entry<String, String>> headers) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(httpMethod, "httpMethod");
        // The default is false, so with the preference unset logRequest does nothing.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("logging_enabled", false)) {
            String[] currentIds = mutableLogIds.getValue();
            // Null until clearLogs has posted a value; in that case no trimming is attempted.
            if (currentIds != null) {
                // TrimLogsTask gets its own copy rather than the array held by the LiveData.
                String[] ids = Arrays.copyOf(currentIds, currentIds.length);
                Intrinsics.checkNotNullExpressionValue(ids, "java.util.Arrays.copyOf(this, size)");
                // trim the stored logs once the limit is reached
                if (ids.length >= logsCountLimit) {
                    UiHelpers.runInBackground((Function0) (new TrimLogsTask(this, ids, context)));
                }
            }

            UiHelpers.runInBackground((Function0) (new WriteRequestAction(context, requestId, url, requestBody, time, httpMethod, headers)));
        }
    }

    /**
     * Returns null when logging is disabled; otherwise writes the response header file and returns
     * a new stream to the response body file, which the caller must close.
     */
    @Override
    public OutputStream openResponseStream(Context context, String requestId, Map<String, ? extends List<String>> headerFields) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(requestId, "requestId");
            Intrinsics.checkNotNullParameter(headerFields, "headerFields");
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("logging_enabled", false)) {
                return null;
            }

            // Multi-valued headers are flattened to one string per name, with the values joined by
            // ','.
            int capacity = UiHelpers.mapCapacity(UiHelpers.collectionSizeOrDefault(headerFields.entrySet(), 10));
            HashMap<String, String> headerMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Map.Entry<String, ? extends List<String>> entry : headerFields.entrySet()) {
                String key = entry.getKey();
                // A null header name is stored under the empty string, so the map and flattenMap
                // see only non-null keys.
                if (key == null) {
                    key = "";
                }
                headerMap.put(key, CollectionsKt.joinToString(entry.getValue(), ",", "", "", -1, "...", null));
            }

            String mimeType = extractMimeType(headerMap);
            String fileExt;
            // E.g. "application/json" maps to "json"; a type found in neither table, or no type at
            // all, gives "bin", so the file becomes <requestId>_RES.bin.
            if (mimeType != null) {
                fileExt = mimeExtensions.get(mimeType);
                if (fileExt == null) {
                    fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                }
            } else {
                fileExt = null;
            }

            // The "_RES." part of this name is what getResponseFile and ResponseFileFilter look
            // for later.
            File resFile = this.getLogFile(context, requestId, "_RES." + (fileExt == null ? "bin" : fileExt));
            // Headers are written and closed before the body stream is returned, so they exist
            // even if writing the body later fails.
            FileWriter headerWriter = new FileWriter(this.getLogFile(context, requestId, "_RES_H.txt"));
            Throwable headerError = null;

            try {
                headerWriter.write(UiHelpers.flattenMap(headerMap));
            } catch (Throwable error) {
                headerError = error;
                throw error;
            } finally {
                UiHelpers.closeFinally(headerWriter, headerError);
            }

            // The caller owns this stream; FileOutputStream truncates any earlier response file of
            // the same name.
            return new FileOutputStream(resFile);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * No preference check here: the background job asks openResponseStream, which returns null
     * when logging is off.
     */
    @Override
    public void logResponse(Context context, String requestId, byte[] data, Map<String, ? extends List<String>> headerFields) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(headerFields, "headerFields");
        UiHelpers.runInBackground((Function0) (new WriteResponseAction(context, requestId, data, headerFields)));
    }

    /**
     * Posts the names of the entries in hci_logs, one per request id, or null if that directory
     * cannot be listed.
     */
    @Override
    public void clearLogs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File logsDir = new File(context.getFilesDir(), "hci_logs");
        mutableLogIds.postValue(logsDir.list());
    }

    /**
     * Throws the given throwable unchanged, letting checked exceptions escape invoke without being
     * wrapped; nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
