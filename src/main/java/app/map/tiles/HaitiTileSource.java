/*
 * Builds online tile urls for the Haiti map cache named by baseName, mapping each requested tile
 * into a source grid three zoom levels deeper, with x and y shifted. The constructor decides once
 * whether high-density tiles are used. That flag both sets ${scale} to 2 in the url and doubles
 * the reported tile size to 512.
 */
package app.map.tiles;

import android.content.Context;
import android.text.TextUtils;

import app.map.util.TileKey;
import shared.text.builder.support.ItemHelper;

import java.io.File;

public class HaitiTileSource extends TileSource {

    public boolean scaled = false;
    public String baseName;
    public String urlTemplate;

    /**
     * Constructor requires Context to resolve resources for map tiles
     */
    public HaitiTileSource(Context context, int minZoom, int maxZoom, int range, String baseName, String urlTemplate) {
        super(context, "HAITI", minZoom, maxZoom, range, ".png");
        if (!TextUtils.isEmpty(baseName)) {
            this.baseName = baseName;
        } else {
            throw new IllegalArgumentException("Cache can not be empty!");
        }
        this.urlTemplate = urlTemplate;

        // High-res tiles are chosen only when the screen density is at least 2 and the template
        // has a ${scale} placeholder to request them.
        scaled = context.getResources().getDisplayMetrics().density >= 2.0f && this.urlTemplate != null && this.urlTemplate.contains("${scale}");
    }


    /**
     * Returns the tile url, built from the url template
     */
    @Override
    public String getTileUrl(TileKey key) {
        // The source grid is three zoom levels deeper, with x and y shifted into it
        int originalZoom = key.zoom;
        int zoomDiff = 3;
        int zoom = originalZoom + zoomDiff;
        // For zoom 3, x 2, y 5: 8 * 4 + 2 = 34 and 8 * 3 + 5 = 29, at zoom 6.
        long originalX = ((long)Math.pow(2, originalZoom)) * 4L + key.x;
        long originalY = ((long)Math.pow(2, originalZoom)) * 3L + key.y;

        if (urlTemplate.contains("${")) {
            String url = urlTemplate;
            url = url.replace("${x}", "" + originalX);
            url = url.replace("${y}", "" + originalY);
            url = ItemHelper.replaceNumber(zoom, "", url, "${z}");
            url = url.replace("${cache}", baseName);
            url = url.replace("${scale}", (scaled ? "2" : "1"));
            return url;
        } else {
            StringBuffer tileUrl = new StringBuffer();
            // Without placeholders, the url becomes urlTemplate/baseName/zoom/x/y plus the file
            // extension.
            int index = urlTemplate.indexOf("${");
            if (index >= 0) {
                tileUrl.append(urlTemplate.substring(0, index));
            } else {
                tileUrl.append(urlTemplate);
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
    }

    @Override
    public int getTileSize() {
        return scaled ? 512 : 256;
    }

    @Override
    public String getCacheDir() {
        // Tiles are cached under HAITI/baseName, which keeps each Haiti cache in its own
        // directory.
        return cacheName + File.separator + baseName;
    }
}
