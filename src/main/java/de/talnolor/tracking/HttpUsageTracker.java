/*
 * Sends each tracked event or screen as a fire-and-forget HTTP request. The entry name is appended
 * to a base URL and a version placeholder is filled in. A UrlRequest then fetches that URL on a
 * new thread and discards the response. The session calls do nothing, so a request goes out
 * whenever an entry arrives.
 */
package de.talnolor.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.http.HciUrl;

import de.talnolor.tracking.data.TrackingEntry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class HttpUsageTracker implements UsageTracker {

    public Context context;
    public String baseUrl;


    public HttpUsageTracker(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }


    @Override
    public void startSession(TrackingEntry startEntry) {
        // nothing
    }

    @Override
    public void endSession() {
        // nothing
    }

    @Override
    public void trackEvent(TrackingEntry entry) {
        sendEntry(entry);
    }

    @Override
    public void trackScreen(TrackingEntry entry) {
        sendEntry(entry);
    }

    public final void sendEntry(TrackingEntry entry) {
        String bug = entry.getName();
        // Entries with an empty name are dropped; otherwise the URL is baseUrl followed directly
        // by the name.
        if (!bug.equals("")) {
            bug = baseUrl + bug;
            // The placeholder becomes the app versionName with dots turned into dashes, e.g. 3.2.1
            // becomes 3-2-1; if the package lookup fails it is replaced by an empty string.
            if (bug.contains("<WBVERSION>")) {
                String version = "";
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    version = info.versionName;
                    version = version.replace('.', '-');
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    // nix
                }
                bug = bug.replace("<WBVERSION>", version);
            }

            // Each entry gets its own thread, so the caller never waits on the network.
            new Thread(new UrlRequest(bug)).start();
        }
    }


    public class UrlRequest implements Runnable {

        public String url;

        public UrlRequest(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Any failure is swallowed, and the stream is closed in finally whether or not reading
            // succeeded.
            InputStream inputStream = null;
            try {
                URLConnection connection = HciUrl.openSslPinnedConnection(context, url);
                // Both timeouts are 10 seconds; getInputStream performs the request and the loop
                // reads the body in 1024-byte chunks until end of stream.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                inputStream = connection.getInputStream();
                // read result
                byte[] temp = new byte[1024];
                while (inputStream.read(temp) != -1) {
                    // content -> /dev/null
                }
            } catch (Exception e) {
                // do nothing
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ioe) {
                    }
                }
            }
        }
    }
}
