/*
 * Turns one RouteKey's label into a tile URL template and fills it for each tile with x, y, zoom
 * and a scale factor. Tile size and scale follow the screen density, and the other MapLayer values
 * are fixed constants.
 */
package app.map.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

import app.http.HciUrl;
import app.map.MapLayer;
import app.push.RouteKey;

import shared.text.builder.support.ItemHelper;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Generic tile overlay with url template.
 *
 * You may replace the following placeholders in the url template:
 * <ul>
 * <li>%(x) by the tile number x</li>
 * <li>%(y) by the tile number y</li>
 * <li>%(z) by the zoom level z</li>
 * <li>%(scale) by the scale factor (1 or 2)</li>
 * </ul>
 * The placeholders can also be written as $(...) or {...}.
 */
public class UrlTemplateTileProvider implements MapLayer {

    public final String urlTemplate;
    public final Context appContext;
    public boolean retina;
    public int tileSize;

    public UrlTemplateTileProvider(RouteKey layer, Context context) {
        appContext = context.getApplicationContext();
        // The template is the RouteKey's label; it may be null, and then buildUrl always returns
        // null.
        urlTemplate = layer.label;
        retina = context.getResources().getDisplayMetrics().density >= 2;
        // Tiles are 512 pixels only on a retina screen whose template has a scale placeholder in
        // any of the three syntaxes, and 256 otherwise.
        tileSize = (retina && urlTemplate != null && (urlTemplate.contains("%(scale)") || urlTemplate.contains("$(scale)") || urlTemplate.contains("{scale}"))) ? 512 : 256;
    }

    @Override
    public URL buildUrl(int zoom, int x, int y) {
        if (urlTemplate == null) {
            return null;
        }
        // Each syntax is handled in turn, %(..) then $(..) then {..}, so a template may mix them;
        // scale becomes 2 on retina, else 1.
        String tileUrl = ItemHelper.replaceNumber(zoom, "", ItemHelper.replaceNumber(y, "",
                ItemHelper.replaceNumber(x, "", urlTemplate, "%(x)"), "%(y)"), "%(z)");
        tileUrl = tileUrl.replace("%(scale)", retina ? "2" : "1");
        tileUrl = ItemHelper.replaceNumber(x, "", tileUrl, "$(x)");
        tileUrl = ItemHelper.replaceNumber(y, "", tileUrl, "$(y)");
        tileUrl = ItemHelper.replaceNumber(zoom, "", tileUrl, "$(z)");
        tileUrl = tileUrl.replace("$(scale)", retina ? "2" : "1");
        tileUrl = ItemHelper.replaceNumber(x, "", tileUrl, "{x}");
        tileUrl = ItemHelper.replaceNumber(y, "", tileUrl, "{y}");
        tileUrl = ItemHelper.replaceNumber(zoom, "", tileUrl, "{z}");
        tileUrl = tileUrl.replace("{scale}", retina ? "2" : "1");

        try {
            // The filled URL is passed through HciUrl.resolveUrl before parsing, and a malformed
            // result yields null.
            return new URL(
                    HciUrl.resolveUrl(appContext, tileUrl));
        } catch (MalformedURLException ex) {
            return null;
        }
    }

    @Override
    public void attachTo(RelativeLayout root) {

    }

    @Override
    public void detachFrom(RelativeLayout root) {

    }

    @Override
    public int getMinZoom() {
        return Integer.MIN_VALUE;
    }

    @Override
    public int getMaxZoom() {
        return tileSize;
    }

    @Override
    public int getOrder() {
        return Integer.MIN_VALUE;
    }

    @Override
    public int getColor() {
        return tileSize;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public float getOpacity() {
        return 1000;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * Enabling has no effect; tiles are built whenever a template exists.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }
}
