/*
 * Shows one map package as a tile map. The constructor schedules the page on its parent and adds a
 * hidden legend menu action. onCreateView builds the MapView once and picks one of two tile
 * sources: local archive tiles when the package has a zip URI, otherwise a server whose base URL
 * comes from the package JSON. createContentView returns the same cached view, and later
 * onCreateView calls reuse it.
 */
package app.map.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.map.layer.MapPackage;
import app.tiles.cache.LayeredTileCache;
import app.tiles.cache.BaseTileCache.CacheSource;
import app.map.tiles.HaitiLocalTileSource;
import app.map.tiles.HaitiTileSource;
import app.map.tiles.OsmTileSource;
import app.map.tiles.TileSource;
import app.map.gesture.MercatorProjection;
import app.ui.BaseFragment;

import de.talnolor.common.R;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.tracking.Webbug;

public class MapFragment extends BaseFragment {
    public final BaseFragment parentScreen;
    public MapPackage networkMap;
    public MapView mapView;

    public MapFragment(BaseFragment parentScreen, MapPackage networkMap) {
        this.parentScreen = parentScreen;
        this.networkMap = networkMap;
        this.scheduleShow(parentScreen);
        this.requestMenuSetup();
        // The legend action starts hidden, and its runnable only checks that this fragment is
        // non-null.
        this.addMenuActionWithIcon(R.string.haf_title_legend_page, de.talnolor.android.R.drawable.haf_action_info, 0, new NotNullRunnable(this))
                .setVisible(false);
    }

    @Override
    public View createContentView() {
        // Returns null until onCreateView has built the view.
        return mapView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title comes from the package's localized name, so networkMap must be set before
        // attach.
        this.setTitle(this.networkMap.getLocalizedName(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (mapView == null) {
                mapView = new MapView(this.getContext());
                Context context = this.getContext();
                LayeredTileCache tileProvider = new LayeredTileCache(context, new OsmTileSource(context, 0, 18), mapView);

                TileSource netSrc;
                // Packages with a zip URI read tiles from the local archive through the ZIPFILE
                // cache source; all others use a remote source with the filesystem and download
                // caches activated.
                if (networkMap.hasZipUri()) {
                    netSrc = new HaitiLocalTileSource(this.getContext(), 256, networkMap.getBaseName());
                    tileProvider.activateSource(CacheSource.ZIPFILE);
                } else {
                    Context sourceContext = this.getContext();
                    String baseName = networkMap.getBaseName();
                    String uriString = networkMap.json.optString("uri");
                    String baseUrl;
                    if (!"".equals(uriString)) {
                        try {
                            Uri uri = Uri.parse(uriString);
                            String lastPathSegment = uri.getLastPathSegment();
                            // The base URL is the JSON uri with "/" plus its last path segment
                            // removed, so a uri ending in /plans/index.json ends in /plans. An
                            // empty uri or a parse failure leaves the base URL null.
                            baseUrl = uri.toString().replace("/" + lastPathSegment, "");
                        } catch (Exception e) {
                            baseUrl = null;
                        }
                    } else {
                        baseUrl = null;
                    }
                    netSrc = new HaitiTileSource(sourceContext, 0, 4, 256, baseName, baseUrl);
                    tileProvider.activateSource(CacheSource.FILESYSTEM);
                    tileProvider.activateSource(CacheSource.DOWNLOAD);
                }
                mapView.setTileProvider(tileProvider);
                mapView.setTileSource(netSrc);

                mapView.setRotationEnabled(false);

                DisplayMetrics displaymetrics = new DisplayMetrics();
                this.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                int dist = height > width ? height : width;
                // The start zoom is the base-2 logarithm of the longer screen side measured in
                // scaled tiles, truncated. For example, 1920 px with a tile size of 256 gives 7.5
                // (7 with integer division), log2 about 2.9, so zoom 2. The projection must be a
                // MercatorProjection or the cast fails.
                int scale = (int) (Math.log(dist / ((MercatorProjection) mapView.projection).getScaledTileSize()) / Math.log(2.0D));
                mapView.setZoom(scale);

                mapView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.getContext(), de.talnolor.style.R.color.haf_background));
            }

            // Tracking runs on every onCreateView call, including calls that reuse the cached
            // view.
            Webbug.trackScreen(this.getActivity(), "networkmap");
            return mapView;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
