/*
 * Serves Haiti map tiles from a zip archive in the app's external "tiles" directory, with a server
 * url from the settings as a second source. While the base constructor runs, computeMaxZoom scans
 * the archive's top-level numeric directories and sets the maximum zoom three below the deepest
 * one. getTilePath and getTileUrl both map a requested tile into the archive's grid, which is
 * three zoom levels deeper and offset in x and y, so one key gives matching paths inside the zip
 * and on the server.
 */
package app.map.tiles;

import android.content.Context;
import android.text.TextUtils;

import app.map.util.TileKey;
import shared.text.builder.support.ItemHelper;

import de.talnolor.app.MainConfig;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class HaitiLocalTileSource extends TileSource {

    public String baseName;
    public String zipPath;
    public String serverUrl;


    /**
     * Constructor requires Context to resolve resources for map tiles
     */
    public HaitiLocalTileSource(Context context, int range, String baseName) throws IOException, ZipException {
        // computeMaxZoom runs inside the super call, so the archive is read before baseName is
        // checked below; the minimum zoom is 0 and the range argument becomes the base tile size.
        super(context, "HAITI_LOCAL", 0, computeMaxZoom(context, baseName), range, ".png");

        if (!TextUtils.isEmpty(baseName)) {
            this.baseName = baseName;
        } else {
            throw new IllegalArgumentException("Cache can not be empty!");
        }
        // The absolute archive path is kept here because getLocalPath returns it.
        this.zipPath = getZipFile(context, baseName).getAbsolutePath();
        // If the MAP_SERVER_HAITI setting is missing, serverUrl stays null and getTileUrl returns
        // null.
        this.serverUrl = MainConfig.instance.settings.getString("MAP_SERVER_HAITI", null);
    }

    public static File getZipFile(Context context, String baseName) {
        // The archive name is built by joining baseName and ".zip".
        return new File(context.getExternalFilesDir("tiles"), ItemHelper.concat(baseName, ".zip"));
    }

    private static int computeMaxZoom(Context context, String baseName) throws IOException, ZipException {
        File zip = getZipFile(context, baseName);
        LinkedList<Integer> zoomLevels = new LinkedList();

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Only a name with no separator, or with a single one at its very end such as
                // "15/", counts as a top-level directory.
                int separatorIndex = entryName.indexOf(File.separator);
                // Top level directories with numeric names are the zoom levels
                if (entry.isDirectory() && (-1 == separatorIndex || separatorIndex == entryName.length() - 1)) {
                    String zoom = entryName.replace(File.separator, "");
                    if (TextUtils.isDigitsOnly(zoom)) {
                        zoomLevels.add(Integer.valueOf(zoom));
                    }
                }
            }
        } catch (IOException e) {
            // A missing or unreadable archive leaves the maximum zoom at 0
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable t) {

                }
            }
        }
        // With directories 16, 17 and 18 the result is 18 - 3 = 15; an archive with no numeric
        // top-level directories gives 0.
        return zoomLevels.isEmpty() ? 0 : Collections.max(zoomLevels) - 3;
    }

    /**
     * Gets the path of the tile inside the zip archive.
     * The archive stores its tiles three zoom levels deeper,
     * with x and y shifted into the archive's grid.
     */
    @Override
    public String getTilePath(TileKey key)
    {
        // For zoom 2, x 1, y 1: 2^2 * 4 + 1 = 17 and 2^2 * 3 + 1 = 13, giving
        // baseName/5/17/13.png.
        long originalX = ((long)Math.pow(2, key.zoom)) * 4L + key.x;
        long originalY = ((long)Math.pow(2, key.zoom)) * 3L + key.y;
        return baseName + File.separator + (key.zoom + 3) + File.separator + originalX + File.separator + originalY + fileExtension;
    }

    @Override
    public String getCacheDir() {
        // Returns baseName where the base class would return the upper-cased cache name.
        return baseName;
    }

    /**
     * Returns the tile url, built from the configured server url
     */
    @Override
    public String getTileUrl(TileKey key) {
        if(serverUrl != null) {
            // This is the same grid shift as in getTilePath: zoom + 3, x offset by 4 * 2^zoom, y
            // offset by 3 * 2^zoom.
            int originalZoom = key.zoom;
            int zoomDiff = 3;
            int zoom = originalZoom + zoomDiff;
            long originalX = ((long) Math.pow(2, originalZoom)) * 4L + key.x;
            long originalY = ((long) Math.pow(2, originalZoom)) * 3L + key.y;

            // In the template form, ${x}, ${y}, ${z}, ${cache} and ${scale} are filled in, and
            // scale is always 1 for this source.
            if (serverUrl.contains("${")) {
                String url = serverUrl;
                url = url.replace("${x}", "" + originalX);
                url = url.replace("${y}", "" + originalY);
                url = ItemHelper.replaceNumber(zoom, "", url, "${z}");
                url = url.replace("${cache}", baseName);
                url = url.replace("${scale}", "1");
                return url;
            } else {
                StringBuffer tileUrl = new StringBuffer();
                // Without a placeholder, the url is built as serverUrl/baseName/zoom/x/y plus the
                // file extension.
                int index = serverUrl != null ?  serverUrl.indexOf("${") : -1;
                if (index >= 0) {
                    tileUrl.append(serverUrl.substring(0, index));
                } else {
                    tileUrl.append(serverUrl);
                }
                tileUrl.append(File.separator);
                tileUrl.append(baseName);
                tileUrl.append(File.separator);
                tileUrl.append(zoom);
                tileUrl.append(File.separator);
                tileUrl.append(originalX);
                tileUrl.append(File.separator);
                tileUrl.append(originalY);
                tileUrl.append(fileExtension);
                return tileUrl.toString();
            }
        } else {
            return null;
        }
    }

    @Override
    public String getLocalPath() {
        return zipPath;
    }
}
