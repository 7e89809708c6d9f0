/*
 * Runs one HTTP request on a background thread while the calling thread blocks until it finishes
 * or is cancelled. send stores the method, URL, headers and optional byte sink in fields, starts a
 * thread on run, and waits on this object's monitor; run calls execute and then notifies. execute
 * moves a POST query string into the body and loops openConnection, openRequestStream and
 * followRedirect until no redirect is returned. readResponse then either returns the whole body or
 * streams it into the sink. cancel sets a shared flag and starts a second run that wakes the
 * caller, and disconnect closes the streams and connection held in fields.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.base.BaseConfig;
import app.base.ServerException;
import app.format.UiHelpers;
import app.pushconfig.ByteConsumer;
import app.util.AppUtils;
import app.util.StringDecoder;
import app.httplog.LogSink;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import static de.talnolor.data.TalnolorDataTypes.NetworkStatuscodes.*;

/**
 * The calling thread in send and the worker thread in run share these fields; result and failure
 * carry the outcome back, and wait/notify on this instance signals completion.
 */
public class HttpRequestTask implements Runnable, Cancellable {
    public Context context;
    /**
     * Per-request handles; disconnect closes and nulls them, and execute calls it in its finally
     * block.
     */
    public HttpURLConnection connection = null;
    public OutputStream requestBody = null;
    public InputStream responseStream = null;
    /**
     * Set by run when execute throws, cleared by send before each request, and rethrown by send.
     */
    public Exception failure = null;
    public byte[] result = null;
    /**
     * Once true it is never reset here, so every later send on this instance throws the cancel
     * error.
     */
    public boolean cancelled = false;
    public HttpMethod method = HttpMethod.POST;
    public String url;
    public Hashtable<String, String> headers;
    /**
     * When non-null, readResponse passes each response byte to it instead of collecting a byte
     * array, and send then returns null.
     */
    public ByteConsumer sink;
    /**
     * Connect timeout in milliseconds (30 seconds), applied to every hop in openConnection.
     */
    public int connectTimeout = 30000;
    /**
     * Zero means HttpURLConnection waits for reads without a limit.
     */
    public int readTimeout = 0;

    public HttpRequestTask(Context context) {
        this.context = context;
    }

    /**
     * Uses POST, no extra headers and no sink, so the body comes back as a byte array.
     */
    public byte[] request(String url) throws ServerException {
        return requestWithHeaders(url, null);
    }

    /**
     * Method to perform the network request. Do not call directly,
     * use run()
     *
     * @param originalUrl URL to request
     * @return response bytes
     */
    public byte[] execute(final String originalUrl) throws ServerException {
        // Debug builds log the URL tagged with the worker thread id.
        if (AppUtils.isDebugBuild()) {
            Log.e("URL " + Thread.currentThread().getId(), originalUrl);
        }
        BaseConfig conf = MainConfig.instance;
        int charPos = originalUrl.indexOf('?');
        String url = originalUrl;
        String postData = null;
        // Only a POST with at least one character before '?' is split: the part after '?' becomes
        // the body and the URL is cut before it. A GET keeps the full URL.
        if ((method == HttpMethod.POST) && (charPos > 0)) {
            postData = originalUrl.substring(charPos + 1);
            url = originalUrl.substring(0, charPos);
        }

        long startTime = System.currentTimeMillis();
        // Start time plus thread id pairs the request log entry with its response log entry.
        String uniqueIdentifier = startTime + "_" + Thread.currentThread().getId();

        // A body starting with '<' is sent unchanged; other form-style bodies may have listed
        // parameters moved back into the query.
        if (!TextUtils.isEmpty(postData) && !postData.startsWith("<")) {
            // GETPARAMS names, separated by commas, the parameters that must stay in the URL. For
            // example, with 'a, c' and body 'a=1&b=2&c=3', the body becomes 'b=2' and the URL
            // gains '?a=1&c=3'.
            final String split = conf.settings.getString("GETPARAMS", null);
            if (split != null) {
                final Vector v = new Vector();
                final String splits[] = UiHelpers.splitByAny(split, ",");
                for (final String s : splits) {
                    v.addElement(s.trim());
                }

                final String pairs[] = UiHelpers.splitByAny(postData, "&");
                StringBuilder bodyB = new StringBuilder();
                StringBuilder paramsB = new StringBuilder();
                for (final String anE : pairs) {
                    if (!TextUtils.isEmpty(anE.trim())) {
                        int col = anE.indexOf('=');
                        // A pair without '=' is matched by its whole text.
                        String lookup = col >= 0 ? anE.substring(0, col) : anE;
                        if (v.contains(lookup)) {
                            paramsB.append(anE);
                            paramsB.append('&');
                        } else {
                            bodyB.append(anE);
                            bodyB.append('&');
                        }
                    }
                }
                // Each builder ends with a '&' to drop. If every pair went to the query, postData
                // becomes null and no body is written.
                if (bodyB.length() > 0) {
                    bodyB.setLength(bodyB.length() - 1);
                    postData = bodyB.toString();
                } else {
                    postData = null;
                }
                if (paramsB.length() > 0) {
                    paramsB.setLength(paramsB.length() - 1);
                    url += "?" + paramsB.toString();
                }
            }
        }

        try {
            final String methodName = method.toString();
            LogSink.Companion.getInstance().logRequest(context, startTime, uniqueIdentifier, url, postData,
                    methodName == null ? "" : methodName, headers == null ? null : headers.entrySet());
            // Each pass handles one hop. followRedirect returns the next URL, or null once the
            // response is not a redirect; the loop then ends with connection still open for
            // readResponse. The same method and body are sent on every hop.
            while ((url != null)) {
                openConnection(url);
                // Checked right after opening, so a cancelled task stops before headers and body
                // are written.
                if (cancelled) {
                    throw new ServerException(ERROR_KILLME.value(), "cancel", originalUrl);
                }
                connection.setRequestProperty("User-Agent", AppUtils.buildUserAgent(context));
                final String bauurl = conf.settings.getString("BASE_AUTH_URL", null);
                // Basic auth is added only when the URL of this hop contains BASE_AUTH_URL; the
                // stored user and password are decoded first.
                if (!TextUtils.isEmpty(bauurl) && url.contains(bauurl)
                        && conf.settings.getBoolean("BASE_AUTH_USER") && conf.settings.getBoolean("BASE_AUTH_PW")) {
                    final String userName = StringDecoder.decode(conf.settings.getString("BASE_AUTH_USER", null));
                    final String password = StringDecoder.decode(conf.settings.getString("BASE_AUTH_PW", null));
                    final String userNameAndPasswordEncode = userName + ":" + password;
                    final byte[] base = userNameAndPasswordEncode.getBytes();
                    final String encodedBase = Base64.encodeToString(base, Base64.NO_WRAP);
                    connection.setRequestProperty("Authorization", "Basic " + encodedBase);
                }
                // Writes headers and any body; the getResponseCode call inside followRedirect then
                // sends the request and reads the status.
                requestBody = openRequestStream(postData);
                url = followRedirect();
            }
            // Only the final hop's response is read.
            byte[] ret = readResponse();
            LogSink.Companion.getInstance().logResponse(context, uniqueIdentifier, ret, connection.getHeaderFields());
            return ret;

        } finally {
            // Runs on success, error and cancel, so the stream and connection fields are always
            // closed and cleared.
            disconnect();
        }
    }

    /**
     * Any failure here, including the cast, becomes ERROR_CONN_OPEN with the hop URL.
     */
    public final void openConnection(final String url) throws ServerException {
        try {
            connection = (HttpURLConnection) HciUrl.openSslPinnedConnection(context, url);
            connection.setRequestMethod(method.toString());
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
        } catch (final Exception exception) {
            throw new ServerException(ERROR_CONN_OPEN.value(), exception.toString(), url);
        }
    }

    /**
     * Must run after openConnection and before the response is requested, because
     * HttpURLConnection rejects request properties and output once connected.
     */
    public final OutputStream openRequestStream(final String postData) throws ServerException {
        try {
            // set header fields
            if (headers != null) {
                for (final Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Caller headers are applied first, so a caller-supplied Content-Type wins over the
            // default text/plain UTF-8.
            final Map<String, List<String>> properties = connection.getRequestProperties();

            if ((properties != null) && !properties.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            }
        } catch (final Exception exception) {
            throw new ServerException(ERROR_PROPERTIES.value(), exception.toString(), this.url);
        }

        try {
            // Without a body no output stream is opened, and the request goes out with only
            // headers when the response code is requested.
            if (!TextUtils.isEmpty(postData)) {
                connection.setDoInput(true);
                connection.setDoOutput(true);
                requestBody = connection.getOutputStream();
                byte[] outputInBytes = null;
                // Both branches encode as UTF-8; when headers are set, String.getBytes is tried
                // first and UiHelpers.toUtf8Bytes is the fallback.
                if (headers == null) {
                    outputInBytes = UiHelpers.toUtf8Bytes(postData);
                } else {
                    try {
                        outputInBytes = postData.getBytes("UTF-8");
                    } catch (Exception e) {
                        outputInBytes = UiHelpers.toUtf8Bytes(postData);
                    }
                }

                requestBody.write(outputInBytes);
                return requestBody;
            } else {
                return requestBody;
            }

        } catch (final SSLException sslException) {
            if (AppUtils.isDebugBuild()) {
                sslException.printStackTrace();
            }
            throw new ServerException(ERROR_CERTIFICATE.value(), sslException.toString(), this.url);

        } catch (final Exception exception) {
            if (AppUtils.isDebugBuild()) {
                exception.printStackTrace();
            }
            throw new ServerException(ERROR_POSTING_DATA.value(), exception.toString(), this.url);
        }
    }

    /**
     * Collects the error stream of a failed response in 1 KB chunks for the ServerException.
     * Returns null if any step throws, for example when getErrorStream gives null.
     */
    public final byte[] readErrorBody() {
        ByteArrayOutputStream byteOut = null;
        try {

            byteOut = new ByteArrayOutputStream();
            responseStream = connection.getErrorStream();
            byte[] data = new byte[1024];
            int i;
            while ((i = responseStream.read(data)) != -1) {
                byteOut.write(data, 0, i);
            }
            return byteOut.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                byteOut.close();
            } catch (Throwable exception) {
                // Nothing to do here
            }
        }
    }

    // checks if we have been redirect and returns the redirected URL or null
    public final String followRedirect() throws ServerException {
        // Reading the response code sends the request. Failures whose message mentions
        // 'certificate' become ERROR_CERTIFICATE; all others become ERROR_RESPONSE.
        final int responseCode;
        try {
            responseCode = connection.getResponseCode();
        } catch (final Exception exception) {
            if (!TextUtils.isEmpty(exception.getMessage()) && exception.getMessage().contains("certificate")) {
                throw new ServerException(ERROR_CERTIFICATE.value(), exception.toString(), this.url);
            }
            throw new ServerException(ERROR_RESPONSE.value(), exception.toString(), this.url);
        }
        catch (final Throwable exception) {
            throw new ServerException(ERROR_RESPONSE, exception.toString(), this.url);
        }
        try {
            // 301, 302, 303 and 307 count as redirects; any other code returns null, so execute
            // reads this response.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                    responseCode == 307 ||
                    responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
                    responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {

                String redirect = connection.getHeaderField("Location");
                if (redirect == null) {
                    throw new ServerException(ERROR_FOLLOW_REDIRECT.value(), "redirect is null", this.url);
                } else {
                    if (redirect.startsWith("/")) {
                        redirect = connection.getURL().getProtocol()
                                + "://"
                                + connection.getURL().getHost()
                                + ":"
                                + (connection.getURL().getPort() != -1
                                        ? connection.getURL().getPort()
                                        : connection.getURL().getDefaultPort())
                                + redirect;
                    }
                    // The old connection is closed here because openConnection replaces the field
                    // on the next hop.
                    connection.disconnect();
                    return redirect;
                }
            } else {
                return null;
            }
        } catch (final Exception exception) {
            throw new ServerException(ERROR_FOLLOW_REDIRECT.value(), exception.toString(), this.url);
        }
    }

    @Override
    public void run() {
        // A cancelled task reaches this branch through cancel's second thread. It wakes the caller
        // blocked in send, then disconnect closes the streams and connection the worker thread may
        // be blocked on.
        if (cancelled) {
            synchronized (this) {
                notify();
            }
            disconnect();
        } else {
            try {
                // Exceptions are stored rather than thrown, so send can rethrow them on the
                // calling thread.
                result = execute(url);
            } catch (final Exception exception) {
                failure = exception;
            }

            // notify needs this monitor, which send holds until it enters wait, so the wake-up
            // cannot arrive before the caller is waiting.
            synchronized (this) {
                notify();
            }
        }
    }

    /**
     * request a reource from an URL
     *
     * @param url     URL to request
     * @param headers HTTP headers
     * @return resource as a byte array
     */
    public byte[] requestWithHeaders(final String url, final Hashtable<String, String> headers) throws ServerException {
        // Defaults to POST, so a query string in url is sent as the body.
        return requestWithMethod(url, headers, HttpMethod.POST);
    }

    /**
     * request a reource from an URL using a request method
     *
     * @param url     URL to request
     * @param headers HTTP headers
     * @return resource as a byte array
     */
    public synchronized byte[] requestWithMethod(final String url, final Hashtable<String, String> headers, final HttpMethod requestMethod) throws ServerException {
        return send(url, headers, null, requestMethod);
    }

    /**
     * Blocks the calling thread until the worker finishes or cancel wakes it. wait releases the
     * monitor, so run and cancel can take it to notify.
     */
    public synchronized byte[] send(final String url, final Hashtable<String, String> headers, final ByteConsumer sink, final HttpMethod requestMethod) throws ServerException {
        // testing network connection
        if (!AppUtils.isNetworkConnected(context)) {
            throw new ServerException(ERROR_DEVICE_OFFLINE.value(), "offline", url);
        }

        if (cancelled) {
            throw new ServerException(ERROR_KILLME.value(), "cancel", url);
        }

        // Request parameters go into fields because run takes no arguments.
        method = requestMethod;
        this.url = url;
        this.headers = headers;
        this.sink = sink;
        failure = null;

        // A fresh thread is started per request; execute runs there while this thread waits.
        new Thread(this).start();

        try {
            wait();
        } catch (final Exception exception) {
            // Nothing to do here
        }

        // Checked before failure, so a cancel is reported as ERROR_KILLME even if the worker also
        // failed.
        if (cancelled) {
            throw new ServerException(ERROR_KILLME.value(), "cancel", url);
        }

        // ServerException and IllegalArgumentException are rethrown as they are; any other
        // exception is wrapped in IllegalArgumentException.
        if (failure != null) {
            if (failure instanceof ServerException) {
                throw (ServerException) failure;
            }

            if (failure instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) failure;
            }

            throw new IllegalArgumentException(failure);
        }

        // The result is cleared after handing it over, so the next request on this instance starts
        // with null.
        if (result != null) {
            final byte ret[] = result;
            result = null;
            return ret;
        }

        // With a sink the body was already streamed and result stays null, so null is returned and
        // the sink field is cleared.
        if (this.sink != null) {
            this.sink = null;
            return null;
        }
        // Reached when there is no result, no failure, no sink and no cancel.
        throw new ServerException(ERROR_UNKNOWN.value(), "unknown state", url);
    }

    /**
     * informs if the user has cancelled the session
     */
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Must run after followRedirect has returned null on the final hop. Any non-2xx code throws a
     * ServerException carrying that code, its message and the error body. A FileNotFoundException
     * from getInputStream falls back to the error stream.
     */
    public final byte[] readResponse() throws ServerException {
        try {
            if (connection.getResponseCode() / 100 == 2) {
                responseStream = connection.getInputStream();
            } else {
                throw new ServerException(connection.getResponseCode(), connection.getResponseMessage(),
                        this.url, readErrorBody());
            }
        } catch (final ServerException serverException) {
            throw serverException;
        } catch (final FileNotFoundException exception) {
            try {
                responseStream = connection.getErrorStream();
            } catch (final Exception throwable) {
                throw new ServerException(ERROR_STREAM_OPEN.value(),
                        exception.toString(), this.url);
            }
        } catch (final Exception exception) {
            throw new ServerException(ERROR_STREAM_OPEN.value(), exception.toString(), this.url);
        }

        try {
            // Without a sink the whole body is returned as a byte array; with one, bytes are
            // pushed to it and null is returned.
            if (sink == null) {
                int len = 0;
                try {
                    len = connection.getContentLength();
                } catch (final Exception exception) {
                    throw new ServerException(ERROR_STREAM_LENGTH.value(), exception.toString(),
                            this.url);
                }

                if (responseStream instanceof GZIPInputStream) {
                    // don't read buffer, we cannot trust len anymore
                    len = 0;
                }

                byte[] bytes;
                // A positive Content-Length reads into an array of exactly that size. A length of
                // -1 (unknown) or 0 reads to end of stream through a growing buffer.
                if (len > 0) {
                    try {
                        bytes = new byte[len];

                        int pos = 0;
                        int read = 0;

                        // If pos reaches len, read would ask for 0 bytes and return 0, not -1. This
                        // loop ends at end of stream or once the buffer is full.
                        while (pos < len && (read = responseStream.read(bytes, pos, len - pos)) != -1) {
                            pos += read;
                        }

                        // A short stream is an error: with len 5000 and only 4096 bytes before end
                        // of stream, the message reads 'got 4096, expected 5000'.
                        if (pos != len) {
                            throw new ServerException(ERROR_STREAM_LENGTH_WRONG, "Wrong download length: got " + pos + ", expected " + len, this.url);
                        }
                    } catch (final OutOfMemoryError e) {
                        // Running out of memory, for instance when allocating a large
                        // Content-Length array, becomes ERROR_OUT_OF_MEMORY.
                        throw new ServerException(ERROR_OUT_OF_MEMORY, e.toString(), this.url);
                    } catch (final Exception e) {
                        throw new ServerException(ERROR_STREAM_LENGTH_READ.value(), e.toString(), this.url);
                    }
                } else {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = responseStream.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        bytes = out.toByteArray();
                        out.close();
                    } catch (final OutOfMemoryError e) {
                        throw new ServerException(ERROR_OUT_OF_MEMORY, e.toString(), this.url);
                    } catch (final Exception e) {
                        throw new ServerException(ERROR_STREAM_READ.value(), e.toString(), this.url);
                    }
                }
                return bytes;
            } else {
                try {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = responseStream.read(buffer)) != -1) {
                        // Each byte of the chunk is passed to the sink in order.
                        for (int i = 0; i < read; ++i) {
                            sink.accept(buffer[i]);
                        }
                    }
                    return null;
                } catch (final IllegalArgumentException e) {
                    if (AppUtils.isDebugBuild()) {
                        e.printStackTrace();
                    }
                    throw e;
                } catch (final RuntimeException e) {
                    throw new IllegalArgumentException(e.getMessage());
                } catch (final OutOfMemoryError e) {
                    if (AppUtils.isDebugBuild()) {
                        e.printStackTrace();
                    }
                    throw new ServerException(ERROR_OUT_OF_MEMORY, e.toString(), this.url);
                } catch (final Exception e) {
                    if (AppUtils.isDebugBuild()) {
                        e.printStackTrace();
                    }
                    throw new ServerException(ERROR_STREAM_READ.value(), e.toString(), this.url);
                }
            }

        } finally {
            // The response stream is closed on every path and the field cleared, so disconnect
            // does not close it again.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (final Throwable exception) {
                    // Nothing to do here
                }
            }

            responseStream = null;
        }

    }

    /**
     * cancel session. Not all socket operations are interruptible so canceling may take longer
     * than expected.
     */
    @Override
    public synchronized void cancel() {
        // Sets the flag and starts a second run, which sees the flag, notifies the waiting caller
        // and disconnects. A worker blocked in I/O checks the flag only between steps.
        cancelled = true;
        new Thread(this).start();
    }

    /**
     * Close all sockets and shutdown the request.
     */
    public final void disconnect() {
        // Each resource is closed independently with errors ignored, so one failing close does not
        // stop the others. Repeated calls are harmless because the fields end up null.
        if (requestBody != null) {
            try {
                requestBody.close();
            } catch (final Throwable throwable) {
                // Nothing to do here
            }
        }

        requestBody = null;


        if (responseStream != null) {
            try {
                responseStream.close();
            } catch (final Throwable throwable) {
                // Nothing to do here
            }
        }

        responseStream = null;

        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (final Exception exception) {
            // Nothing to do here
        }

        connection = null;
    }

}
