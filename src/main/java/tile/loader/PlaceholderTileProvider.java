/*
 * Produces a generated tile instead of loading one: a white square with two fixed lines of text.
 * It is drawn at the source's tile size, or 256 pixels when there is no source. It uses one thread
 * and reports zoom 0 as both minimum and maximum.
 */
package tile.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import app.map.util.TileKey;
import app.tiles.cache.CacheListener;
import app.map.tiles.TileSource;

public class PlaceholderTileProvider extends TileProvider {

    public PlaceholderTileProvider(Context context, TileSource tileSource, final CacheListener callback) {
        super(context, 1, callback, tileSource);
    }

    @Override
    public Runnable createTask() {
        return new PlaceholderTileTask(context);
    }

    @Override
    public int getMaxZoom() {
        return 0;
    }

    @Override
    public int getMinZoom() {
        return 0;
    }

    public class PlaceholderTileTask extends TileLoaderTask {

        public PlaceholderTileTask(Context context) {
            super(context);
        }

        @Override
        public BitmapDrawable load(final TileKey pTile) {
            final int tileSize = tileSource != null?tileSource.getTileSize():256;
            Bitmap result = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();
            // The text size and the drawText offsets are absolute pixels and do not scale with
            // tileSize.
            paint.setTextSize(40);

            canvas.drawText("no provider", 25, 83, paint);
            canvas.drawText("activated", 50, 133, paint);

            return new BitmapDrawable(context.getResources(), result);
        }
    }
}
