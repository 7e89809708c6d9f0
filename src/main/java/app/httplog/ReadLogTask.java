/*
 * Rebuilds one logged request from the files RequestLogger wrote in its per-request log directory
 * and posts the result to a LiveData. invoke first reads the info file, which must exist, then the
 * optional request body, response body and response header files, turning each missing optional
 * file into null, and combines them into a RequestLogEntry. Every reader and stream is closed
 * through UiHelpers.closeFinally, and any failure, checked or not, leaves invoke unchanged through
 * rethrow.
 */
package app.httplog;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.format.UiHelpers;

import kotlin.Unit;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Loads every file logged for one request into a RequestLogEntry and posts it to liveData.
 */
public final class ReadLogTask extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Supplies the file locations; its getLogFile also creates the request's directory, even when
     * the files are only being read.
     */
    public final RequestLogger logger;
    public final Context context;
    public final String requestId;
    /**
     * Receives the finished entry through postValue, so invoke may run on a background thread.
     */
    public final MutableLiveData liveData;

    public ReadLogTask(RequestLogger logger, Context context, String requestId, MutableLiveData liveData) {
        super(0);
        this.logger = logger;
        this.context = context;
        this.requestId = requestId;
        this.liveData = liveData;
    }

    @Override
    public Unit invoke() {
        try {
            // The info file is mandatory: if it is missing, FileReader throws and nothing is
            // posted.
            File logFile = this.logger.getLogFile(this.context, this.requestId, "_REQ_INFO.txt");
            FileReader infoReader = new FileReader(logFile);
            Throwable infoError = null;
            RequestInfo requestInfo;

            try {
                List<String> lines = TextStreamsKt.readLines(infoReader);
                // The first three lines are time, URL and method, in the order WriteRequestAction
                // writes them, and any later lines are header lines. Fewer than three lines means
                // the file cannot be used.
                if (lines.size() < 3) {
                    throw new IllegalArgumentException(logFile + " cannot be read as " + RequestInfo.class.getSimpleName());
                }

                requestInfo = new RequestInfo(lines.get(0), lines.get(1), lines.get(2), UiHelpers.listToMap(lines.subList(3, lines.size())));
            } catch (Throwable error) {
                // Kept so closeFinally can pair a failure while closing with this original error
                // instead of hiding it.
                infoError = error;
                throw error;
            } finally {
                UiHelpers.closeFinally(infoReader, infoError);
            }

            File requestBodyFile = this.logger.getLogFile(this.context, this.requestId, "_REQ_BODY.txt");
            String requestBody;

            // The file is absent when the request was logged without a body, and that becomes a
            // null body.
            if (requestBodyFile.exists()) {
                Charset charset = Charsets.UTF_8;
                FileInputStream bodyStream = new FileInputStream(requestBodyFile);
                Throwable bodyError = null;

                byte[] readBytes;
                try {
                    long length = requestBodyFile.length();
                    // A byte array cannot hold more than Integer.MAX_VALUE bytes, so larger files
                    // are refused before allocating.
                    if (length > (long) Integer.MAX_VALUE) {
                        throw new OutOfMemoryError("File " + requestBodyFile + " is too big (" + length + " bytes) to fit in memory.");
                    }

                    int remaining = (int) length;
                    byte[] result = new byte[remaining];
                    int offset = 0;

                    // read may return fewer bytes than asked for, so the loop runs until the
                    // expected length is filled or the stream ends with -1.
                    while (remaining > 0) {
                        int count = bodyStream.read(result, offset, remaining);
                        if (count < 0) {
                            break;
                        }

                        remaining -= count;
                        offset += count;
                    }

                    // The stream ended early: e.g. length 10, reads of 6 then -1 leave remaining
                    // at 4, so the array is cut down to the 6 bytes actually read.
                    if (remaining != 0) {
                        result = Arrays.copyOf(result, offset);
                        Intrinsics.checkNotNullExpressionValue(result, "java.util.Arrays.copyOf(this, newSize)");
                    }

                    readBytes = result;
                } catch (Throwable error) {
                    bodyError = error;
                    throw error;
                } finally {
                    UiHelpers.closeFinally(bodyStream, bodyError);
                }

                requestBody = new String(readBytes, charset);
            } else {
                requestBody = null;
            }

            // The response file name ends in an extension chosen from its content type, so it is
            // found by listing the directory rather than by a fixed name.
            File responseFile = this.logger.getResponseFile(this.context, this.requestId);
            byte[] responseBytes;
            if (responseFile != null) {
                InputStream responseStream = new FileInputStream(responseFile);
                Throwable responseError = null;

                try {
                    // Starts with at least 8192 bytes of capacity and grows as needed, since the
                    // total size is not known up front here.
                    ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream(Math.max(8192, responseStream.available()));
                    byte[] chunk = new byte[8192];

                    // Copies in 8192-byte chunks until read returns -1.
                    for (int read = responseStream.read(chunk); read >= 0; read = responseStream.read(chunk)) {
                        outputBuffer.write(chunk, 0, read);
                    }

                    responseBytes = outputBuffer.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(responseBytes, "buffer.toByteArray()");
                } catch (Throwable error) {
                    responseError = error;
                    throw error;
                } finally {
                    UiHelpers.closeFinally(responseStream, responseError);
                }
            } else {
                responseBytes = null;
            }

            // Written by openResponseStream before it returns the response body stream.
            File responseHeaderFile = this.logger.getLogFile(this.context, this.requestId, "_RES_H.txt");
            Map<String, String> responseHeaderMap;
            if (responseHeaderFile.exists()) {
                FileReader headerReader = new FileReader(responseHeaderFile);
                Throwable headerError = null;

                try {
                    responseHeaderMap = UiHelpers.listToMap(TextStreamsKt.readLines(headerReader));
                } catch (Throwable error) {
                    headerError = error;
                    throw error;
                } finally {
                    UiHelpers.closeFinally(headerReader, headerError);
                }
            } else {
                responseHeaderMap = null;
            }

            // The time stays the formatted text read from the info file.
            RequestLogEntry logEntry = new RequestLogEntry(this.requestId, requestInfo.time, requestBody, requestInfo.httpMethod, requestInfo.headers,
                    responseBytes, responseHeaderMap, requestInfo.url);
            this.liveData.postValue(logEntry);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given throwable unchanged; the unchecked cast to T lets checked exceptions such
     * as IOException pass without being declared or wrapped. The RuntimeException return type only
     * lets callers write throw rethrow(...), and nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
