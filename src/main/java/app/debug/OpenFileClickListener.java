/*
 * Click handler on the response text that opens the stored response file of the view model's
 * current log entry in another app. It asks the RequestLogger singleton for the entry's file and
 * wraps it in a FileProvider content URI under the app's authority. It then starts a chooser for a
 * VIEW intent only when at least one activity can handle that intent. Nothing happens when there
 * is no entry, no file or no handler.
 */
package app.debug;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.httplog.RequestLogEntry;
import app.httplog.LogSink;
import app.httplog.RequestLogger;

import de.talnolor.app.TalnolorFileProvider;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class OpenFileClickListener implements View.OnClickListener {
    public final LogResponseFragment fragment;
    public final InfoViewModel viewModel;

    public OpenFileClickListener(LogResponseFragment fragment, InfoViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }
    
    @Override
    public final void onClick(View view) {
        InfoViewModel viewModel = this.viewModel;
        Context context = this.fragment.requireContext();
        RequestLogEntry logEntry = viewModel.logEntry;
        if (logEntry != null) {
            // The cast requires the LogSink instance to be a RequestLogger; any other
            // implementation throws ClassCastException.
            RequestLogger logger = (RequestLogger) LogSink.Companion.getInstance();
            File responseFile = logger.getResponseFile(context, logEntry.getId());
            if (responseFile != null) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // A content URI plus the read grant flag lets the receiving app read the file
                // without being given a file path.
                Uri uriForFile = FileProvider.getUriForFile(context, TalnolorFileProvider.getAuthority(context), responseFile);
                Map<String, String> responseHeaders = logEntry.getResponseHeaders();
                if (responseHeaders != null) {
                    // The URI and the MIME type taken from the response headers are set together,
                    // only when those headers exist.
                    intent.setDataAndType(uriForFile, logger.extractMimeType(responseHeaders));
                }
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser is started only if the package manager resolves at least one
                // activity for the intent.
                List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!queryIntentActivities.isEmpty()) {
                    context.startActivity(Intent.createChooser(intent, "Open File"));
                }
            }
        }
    }
}
