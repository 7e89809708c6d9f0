/*
 * Builds a SEND_MULTIPLE Intent that shares the given log entries as content URIs. With
 * shareAsFiles set, it writes one readable text file per entry into a "logs" folder of the
 * external cache; otherwise it shares every raw file in each entry's log directory. URIs come from
 * FileProvider under the app's authority, and read permission on them is granted to the receiver.
 */
package app.httplog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import de.talnolor.app.TalnolorFileProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public final class ShareLogsTask extends Lambda<Intent> implements Function0<Intent> {
    public final RequestLogger logger;
    /**
     * Chooses between one summary text file per entry and the raw per-request files.
     */
    public final boolean shareAsFiles;
    public final Context context;
    public final RequestLogEntry[] entries;

    public ShareLogsTask(RequestLogger logger, boolean shareAsFiles, Context context, RequestLogEntry[] entries) {
        super(0);
        this.logger = logger;
        this.shareAsFiles = shareAsFiles;
        this.context = context;
        this.entries = entries;
    }

    @Override
    public Intent invoke() {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
            ArrayList<Uri> uris = new ArrayList<>();
            String msg;
            if (this.shareAsFiles) {
                File tempDir = new File(this.context.getExternalCacheDir(), "logs");
                tempDir.mkdir();

                for (RequestLogEntry entry : this.entries) {
                    // One file per entry id, so sharing the same entry again overwrites its
                    // earlier file.
                    File logFile = new File(tempDir, "request-response-" + entry.getId() + "..txt");
                    FileWriter writer = new FileWriter(logFile);
                    Throwable writeError = null;

                    try {
                        msg = "## Timestamp ##\n" + entry.getTime() + "\n\n";
                        writer.write(msg);
                        msg = "## URL ##\n" + entry.getUrl() + "\n\n";
                        writer.write(msg);
                        // A null request body is written as the text "null" by string
                        // concatenation.
                        msg = "## Request Body ##\n" + entry.getRequestBody() + "\n\n";
                        writer.write(msg);
                        byte[] resBody = entry.getResponse();
                        // The response section is left out when no response was logged.
                        if (resBody != null) {
                            // The response bytes are decoded as UTF-8 text.
                            String constructorArg = new String(resBody, Charsets.UTF_8);
                            msg = "## Response Body ##\n" + constructorArg;
                            writer.write(msg);
                        }
                    } catch (Throwable error) {
                        writeError = error;
                        throw error;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(writer, writeError);
                    }

                    // FileProvider turns the file into a content URI that the receiving app can
                    // open with the granted read permission.
                    Uri fileUri = FileProvider.getUriForFile(this.context, TalnolorFileProvider.getAuthority(this.context), logFile);
                    uris.add(fileUri);
                }
            } else {
                ArrayList<String> requestIds = new ArrayList<>(this.entries.length);
                for (RequestLogEntry entry : this.entries) {
                    requestIds.add(entry.getId());
                }

                for (String requestId : requestIds) {
                    // Shares every file in the directory: info, request body, response body and
                    // response header files.
                    for (File file : this.logger.getLogDir(this.context, requestId).listFiles()) {
                        Uri fileUri = FileProvider.getUriForFile(this.context, TalnolorFileProvider.getAuthority(this.context), file);
                        uris.add(fileUri);
                    }
                }

                Intrinsics.checkNotNullExpressionValue(shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris),
                        "shareIntent.putParcelabl\u2026ntent.EXTRA_STREAM, uris)");
            }

            shareIntent.setType("text/plain");
            // Receivers get read access to the content URIs without needing broader storage
            // permission.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            return shareIntent.putExtra("android.intent.extra.SUBJECT", "Logs");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given throwable unchanged, letting checked exceptions such as IOException escape
     * invoke without being wrapped; nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
