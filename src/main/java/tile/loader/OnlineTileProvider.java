/*
 * Downloads tiles over HTTP from the source's tile URL, using a connection opened by
 * HciUrl.openSslPinnedConnection. Each task first requires an active network, then reads the whole
 * response into memory and decodes it through the tile source. An unknown host is rethrown so that
 * TileLoaderTask.run clears the provider's queues. Other failures return null.
 */
package tile.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.format.UiHelpers;
import app.map.util.TileKey;
import app.tiles.cache.CacheListener;
import app.map.tiles.TileSource;
import app.http.HciUrl;

import de.talnolor.app.MainConfig;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public class OnlineTileProvider extends TileProvider {

    public OnlineTileProvider(Context context, TileSource tileSource, final CacheListener callback) {
        super(context,
                MainConfig.instance.settings.getInt("TILES_THREADS_DOWNLOAD", 4),
                callback,
                tileSource);
    }

    /**
     * Connect and read each time out after 10 seconds. A malformed URL is rethrown unchecked, and
     * load's general catch then turns it into a null tile.
     */
    public HttpURLConnection openConnection(String urlString) throws IOException {
        try {
            HttpURLConnection connection = (HttpURLConnection) HciUrl.openSslPinnedConnection(context, urlString);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            return connection;
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Runnable createTask() {
        return new OnlineTileTask(this.context);
    }

    public class OnlineTileTask extends TileLoaderTask {

        public OnlineTileTask(Context context) {
            super(context);
        }

        @Override
        public BitmapDrawable load(final TileKey pTile) throws UnknownHostException {
            if (tileSource != null) {
                final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Without a network, or with one that reports unavailable, null is returned before
                // any URL is built, so run reports the tile as failed.
                boolean online = (activeNetwork != null && activeNetwork.isAvailable());
                if (!online) {
                    return null;
                }
                InputStream in = null;
                BufferedOutputStream out = null;
                try {
                    String url = tileSource.getTileUrl(pTile);
                    // A source that yields no URL for this tile gives null rather than attempting
                    // a request.
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    HttpURLConnection urlConnection = openConnection(url);
                    in = urlConnection.getInputStream();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    out = new BufferedOutputStream(baos, 8192);
                    UiHelpers.copyStream(in, out);
                    out.flush();

                    // Decoding starts only after the full response has been copied and flushed
                    // into the byte buffer.
                    InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
                    return tileSource.loadBitmapFromStream(inputStream);
                } catch(java.net.UnknownHostException e) {
                    // This is rethrown separately so the generic catch below does not swallow it;
                    // run treats it as a reason to stop all queued loads.
                    throw e;
                } catch (Exception e) {
                    String errorMessage = "" + e.getClass() + ": " + e.getMessage();
                } finally {
                    // Each stream is closed on its own, and close errors are ignored so they
                    // cannot replace the result.
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Throwable e) {
                    }
                }
            }
            return null;
        }
    }
}
