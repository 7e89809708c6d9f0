package app.httplog;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class LogSink {
    /**
     * Must be assigned before Companion.getInstance is called, or that call throws.
     */
    public static LogSink instance;
    public static final Companion Companion = new Companion(null);

    /**
     * Store header hashmap, request body and request time into the file system
     *
     * @param context       Android context
     * @param time          Computed timestamp
     * @param requestId     Used request id
     * @param url           Used request URL
     * @param requestBody   raw string of requests body (null if there is not body)
     * @param httpMethod    Used HTTP method, e.g. POST
     * @param headers       Used headers
     */
    public abstract void logRequest(Context context, long time, String requestId, String url, String requestBody, String httpMethod, Collection<? extends Map.Entry<String, String>> headers);

    /**
     * Store response raw bytes into the file system
     *
     * @param context       Android context
     * @param requestId     Used request id
     * @param data          Raw data payload
     * @param headerFields  Result headers
     */
    public abstract void logResponse(Context context, String requestId, byte[] data, Map<String, ? extends List<String>> headerFields);

    /**
     * Prepare the output stream to receive the response at the location provided
     *
     * @param context       Android context
     * @param requestId     Used request id
     * @param headerFields  Result headers
     *
     * @return [OutputStream] pointing to the location specified to receive the result or null as a fallback
     *                    i.e. this stream is the target of the response
     */
    public abstract OutputStream openResponseStream(Context context, String requestId, Map<String, ? extends List<String>> headerFields);

    /**
     * Updates the list of logged request ids from the log folder.
     */
    public abstract void clearLogs(Context context);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final LogSink getInstance() {
            LogSink current = LogSink.instance;
            if (current == null) {
                // Throws with the property name so that using it before setup fails clearly rather
                // than with a bare NPE.
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }

            return current;
        }
    }
}
