/*
 * Sends one HTTP request over a connection from HciUrl, logs the request and response through
 * LogSink, and hands the status, content type and buffered body to a caller's handler. Callers set
 * urlBuilder, headers, body, timeouts and useCache first, and execute reads them once per call.
 */
package app.http

import android.content.Context
import android.net.Uri
import android.net.http.HttpResponseCache
import android.util.Log
import app.httplog.LogSink
import de.talnolor.data.TalnolorDataTypes.HttpMethod
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpRequest(val method: HttpMethod, url: String) {
    var urlBuilder: Uri.Builder = Uri.parse(url).buildUpon()
    val headers: MutableMap<String, String> = LinkedHashMap()
    var body = ByteArray(0)
    @JvmField
    var readTimeout = 0
    @JvmField
    var connectTimeout = 0
    @JvmField
    var useCache = false

    @Throws(IOException::class)
    fun <T> execute(context: Context, responseHandler: ((Int, String, InputStream) -> T)): T {
        // The response cache is shared by the whole process, so it is installed only once, with a
        // cap of 10 * 1024 * 1024 = 10,485,760 bytes.
        if (useCache && HttpResponseCache.getInstalled() == null) {
            val cacheDir = File(context.cacheDir, "haf_http_cache")
            HttpResponseCache.install(cacheDir, 10 * 1024 * 1024.toLong())
            try {
                // setDefaultUseCaches sets the default for every later URLConnection, and
                // openConnection does not connect. Each request then opts back in through
                // useCaches.
                val url = URL("http://127.0.0.1")
                val urlConnection = url.openConnection()
                urlConnection.defaultUseCaches = false
            } catch (e: IOException) {
                Log.w("URL", "unable to disable global caching", e)
            }
        }
        val url = urlBuilder.toString()
        val start = System.currentTimeMillis()
        // Links the request log to the response log; for example, start 5000 on thread 12 gives
        // "5000_12".
        val loggingId = "${start}_${Thread.currentThread().id}"
        LogSink.Companion(null).getInstance().logRequest(
            context,
            start,
            loggingId,
            url,
            String(body),
            method.name,
            headers.entries
        )
        "$loggingId| $method $url"
        val con = HciUrl.openSslPinnedConnection(context, url) as HttpURLConnection
        con.connectTimeout = connectTimeout
        con.readTimeout = readTimeout
        con.requestMethod = method.name
        for ((key, value) in headers) {
            con.setRequestProperty(key, value)
        }
        con.useCaches = useCache
        if (body.isNotEmpty()) {
            con.doOutput = true
            con.outputStream.use {
                it.write(body)
            }
        }
        // Reading the header fields sends the request and waits for the response headers, so the
        // logger is opened with those headers.
        val headers = con.headerFields
        val responseLogger = LogSink.Companion(null).getInstance().openResponseStream(context, loggingId, headers)
        // Statuses of 400 and above are read from the error stream, which is null when there is no
        // body. It is replaced by an empty stream, so a 404 with no body still reaches the
        // handler.
        val rawStream = if (con.responseCode >= 400) {
            con.errorStream ?: ByteArrayInputStream(ByteArray(0))
        } else {
            con.inputStream
        }
        val inputStream = if (responseLogger != null) {
            LoggingInputStream(rawStream, responseLogger)
        } else {
            rawStream
        }

        val responseBody: InputStream
        try {
            responseBody = if (inputStream is BufferedInputStream) {
                inputStream
            } else {
                BufferedInputStream(inputStream)
            }
            // use closes the stream after the handler returns or throws, so the handler must read
            // the body inside the call.
            return responseBody.use {
                responseHandler(con.responseCode, con.getHeaderField("content-type") ?: "", it)
            }
        } finally {
            val elapsed = System.currentTimeMillis()
            val responseCode = con.responseCode
            var hitCount = 0
            var networkCount = 0
            if (useCache) {
                val cache = HttpResponseCache.getInstalled()
                if (cache != null) {
                    hitCount = cache.hitCount
                    networkCount = cache.networkCount
                }
            }
        }
    }
}
