/*
 * Runs on its own thread to get a tile ZIP archive and store it in the app's external "tiles"
 * directory. The archive comes from the bundled assets under "tiles" if one with the same name
 * exists, otherwise from the item's URL. The data is copied into a ".part" file, renamed to the
 * final name, checked as a ZIP, and may have one tile entry copied out to a second file. The
 * callback gets onClose on success and notifyLocation with a ServiceResult status on every
 * reported failure. The volatile cancelled flag only chooses the status reported when the copy
 * fails.
 */
package app.livemap.icons;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.map.layer.MapPackage;
import app.format.UiHelpers;
import app.base.AppConfig;
import app.http.HciUrl;
import c.a.r.listener.TimeListener;
import app.search.t2.ServiceResult;
import java.io.InterruptedIOException;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

public class TileArchiveUpdater extends Thread {

    /**
     * Describes one archive: isValid gates the whole run, the tile name names both the asset and
     * the local file, the URL may be empty, the buffer size drives the copy, and the secondary
     * name may be empty.
     */
    public interface DownloadItem {
        boolean isValid();
        String getTileName();
        int getBufferSize();
        String getUrl();
        String getSecondaryName();
    }

    public Context context;
    public DownloadItem source;
    public TimeListener callback;
    /**
     * Holds the network stream once it is opened; asset streams are never stored here.
     */
    public InputStream is;
    /**
     * Volatile so that a value set from another thread is seen by run; it is read only in the copy
     * failure handlers.
     */
    public volatile boolean cancelled;

    public TileArchiveUpdater(Context context, TimeListener callback, DownloadItem source) {
        super("OfflineTileArchiveUpdater");
        this.context = context;
        this.callback = callback;
        this.source = source;
    }

    /**
     * Gives <external files dir>/tiles/<tileName>; the same path is used for the ".part" file, the
     * rename target, the ZIP check and the cleanup after errors.
     */
    public final String getLocalPath() {
        File tileDir = context.getExternalFilesDir("tiles");
        File zipFile = new File(tileDir, source.getTileName());
        return zipFile.getAbsolutePath();
    }

    /**
     * Checks by opening assets/tiles/<name> and closing it again; any exception on open counts as
     * absent.
     */
    public final boolean assetExists(String name) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        boolean exists = true;
        try {
            is = am.open("tiles" + File.separator + name);
        } catch (Exception e) {
            exists = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignored) {

                }
            }
        }
        return exists;
    }

    @Override
    public void run() {
        if (!source.isValid()) {
            if (callback != null) {
                ServiceResult result = new ServiceResult(ServiceResult.Status.UNKNOWN, null);
                callback.notifyLocation(result);
            }
            return;
        }

        InputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            String name = source.getTileName();
            // A bundled asset wins over the URL, so it is used even when OFFLINE_ONLY is set.
            if (assetExists(name)) {
                inStream = context.getAssets().open("tiles" + File.separator + name);
            } else {
                // OFFLINE_ONLY (default false) or an empty URL means there is no way to fetch the
                // archive, which is reported as REQUEST_UNSUPPORTED.
                if (AppConfig.instance.settings.getBoolean("OFFLINE_ONLY",
                        false) ||
                        (TextUtils.isEmpty(source.getUrl()))) {
                    if (callback != null) {
                        callback.notifyLocation(new ServiceResult(
                                ServiceResult.Status.REQUEST_UNSUPPORTED, null));
                    }
                    return;
                }

                try {
                    URLConnection urlConnection = openConnection(source.getUrl());
                    // Read timeout of 60 seconds.
                    urlConnection.setReadTimeout(60000);
                    if (urlConnection instanceof HttpsURLConnection) {
                        HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlConnection;
                        int responseCode = httpsUrlConnection.getResponseCode();
                        // With a callback set, a status outside 200 to 300, such as 404, is
                        // reported as NO_RESPONSE and ends the run; non-HTTPS connections skip
                        // this check.
                        if ((responseCode < 200 || responseCode > 300) && callback != null) {
                            callback.notifyLocation(new ServiceResult(
                                    ServiceResult.Status.NO_RESPONSE, null));
                            return;
                        }
                    }
                    inStream = urlConnection.getInputStream();
                    is = inStream;
                } catch (IOException e) {
                    if (callback != null) {
                        callback.notifyLocation(new ServiceResult(
                                ServiceResult.Status.DEVICE_OFFLINE, null));
                    }
                    return;
                }
            }

            File targetFile = new File(getLocalPath());
            File dir = targetFile.getParentFile();

            // If the directory cannot be created, the outer catch reports UNKNOWN.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new RuntimeException("file not found");
            }

            // Writing to "<path>.part" keeps a failed copy from leaving a partial file under the
            // final name.
            File tempFile = new File(getLocalPath() + ".part");
            try {
                outStream = new FileOutputStream(tempFile);

                // Passes the callback so the copy can report progress, using the item's buffer
                // size.
                UiHelpers.copyStreamWithProgress(inStream, outStream, callback, source.getBufferSize());
                if (inStream != null) {
                    try {
                        // Both streams are closed before the rename and then set to null, so the
                        // finally block does not close them a second time.
                        inStream.close();
                    } catch (Throwable ignored) {

                    }
                }
                try {
                    outStream.close();
                } catch (Throwable ignored) {

                }
                outStream = null;
                inStream = null;
                // A failed rename is thrown as an IOException, so the ".part" file is deleted and
                // a storage error or cancellation is reported.
                if (!tempFile.renameTo(new File(getLocalPath()))) {
                    throw new IOException("unable to rename downloaded file");
                }
            } catch (InterruptedIOException e) {
                deleteIfExists(tempFile);
                if (callback != null) {
                    callback.notifyLocation(new ServiceResult(
                            cancelled ? ServiceResult.Status.CANCELLED : ServiceResult.Status.DEVICE_OFFLINE, null));
                }
                return;
            } catch (IOException e) {
                deleteIfExists(tempFile);
                if (callback != null) {
                    callback.notifyLocation(new ServiceResult(
                            cancelled ? ServiceResult.Status.CANCELLED : ServiceResult.Status.INTERNAL_STORAGE_ERROR, null));
                }
                return;
            }

            // Just some extra sanity checks
            File updatedFile = new File(getLocalPath());

            // If the archive fails this check, the outer catch deletes the final file and reports
            // UNKNOWN.
            if (!MapPackage.isZipValid(updatedFile)) {
                throw new RuntimeException("Zipfile corrupt");
            }

            // Copies one fixed entry, or a second fixed entry if the first is missing, to
            // tiles/<secondaryName>; if neither exists, nothing is written and the run still
            // succeeds.
            if (!TextUtils.isEmpty(source.getSecondaryName())) {
                ZipFile zipFile = new ZipFile(new File(getLocalPath()));
                // copy a single tile of the archive into a separate file
                ZipEntry entry = zipFile.getEntry("7" + File.separator + "73" + File.separator + "55.png");
                if (entry == null) {
                    entry = zipFile.getEntry("6" + File.separator + "36" + File.separator + "27.png");
                }
                if (entry != null) {
                    inStream = zipFile.getInputStream(entry);
                    File zipOutFile = new File(context.getExternalFilesDir("tiles"), source.getSecondaryName());
                    outStream = new FileOutputStream(zipOutFile);
                    UiHelpers.copyStream(inStream, outStream);
                }
            }

            // Reached only after the rename and the ZIP check have both passed.
            if (callback != null) {
                callback.onClose();
            }
        } catch (Exception e) {
            // Catch-all that deletes the final file and reports UNKNOWN with the exception
            // message.
            ServiceResult result = new ServiceResult(ServiceResult.Status.UNKNOWN, null, e.getMessage());
            deleteIfExists(new File(getLocalPath()));
            if (callback != null) {
                callback.notifyLocation(result);
            }
        } finally {
            // Closes any stream still open after an early return, an exception or the
            // extracted-entry copy.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Throwable ignored) {

                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Throwable ignored) {

                }
            }
        }
    }

    /**
     * The result of delete is ignored.
     */
    public final void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A MalformedURLException is rethrown unchecked, so it skips the DEVICE_OFFLINE handler in run
     * and is reported as UNKNOWN.
     */
    public final URLConnection openConnection(String url) throws IOException {
        try {
            return HciUrl.openSslPinnedConnection(context, url);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }
}
