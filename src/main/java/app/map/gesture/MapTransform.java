/*
 * Holds the canvas-level scale, pivot and rotation of the map and works out which tiles the
 * rotated viewport covers. applyTransform scales around the pivot and rotates around the origin
 * found by the last getTiles pass. getTiles projects the view's corners, turns them by minus the
 * rotation, rasterizes the resulting four-sided shape into a grid of tile cells and caches the
 * covered tiles until needsRecompute is set again. The scroller is shared with the gesture
 * classes, which run scrolls and flings through it.
 */
package app.map.gesture;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.Scroller;

import app.map.util.TileKey;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the state for transforms of the map on canvas level
 *
 */
public class MapTransform {
    public Scroller scroller;

    public MapView mapView;

    // scaling params
    public float scale = 1; 		// scale factor
    public float pivotX = 0;       // center coordinates of scaled map
    public float pivotY = 0;
    public float rotation = 0; // absolute angle for which map view is currently rotated around center
    /**
     * getTiles rebuilds only while this is true and clears it afterward; it starts true so the
     * first call computes.
     */
    public boolean needsRecompute = true;

    /**
     * Stays null until getTiles runs; applyTransform skips the rotation while it is null.
     */
    public Point origin; // translated center on rotated viewport
    public List<TileKey> cachedTiles;
    public Matrix matrix = new Matrix();
    
    public MapTransform(MapView mapView, Scroller scroller) {
        this.mapView = mapView;
        this.scroller = scroller;
    }

    /**
     * apply the current transform to the provided canvas
     * @param canvas
     */
    public void applyTransform(Canvas canvas){

        // With scale 2 and pivot (100, 100), a point at (150, 100) is drawn at (200, 100).
        canvas.scale(scale, scale, pivotX, pivotY);
        if (origin!=null) {
            canvas.rotate(rotation, origin.x, origin.y);
        }
    }   

    public List<TileKey> getTiles(String styleFile) {

        if(needsRecompute){
            MercatorProjection p = (MercatorProjection) mapView.projection;
            int currentZoom = p.getCurrentZoom();
            int mapSize = p.getTileSizeAtZoom(currentZoom);
            int centerPx = mapSize >> 1;

            GeoPoint geoCenter =mapView.getCenter();
            Rect vrect = mapView.getVisibleRect(null);

            // find screen point of map center
            Point mapCenter = p.geoToScreen(geoCenter, null);
            mapCenter.offset(vrect.left, vrect.top);
            this.origin = mapCenter;             

            Matrix mat = new Matrix();            
            mat.setTranslate(vrect.left + centerPx, vrect.top + centerPx);  

            // Each view corner, (0,0), (0,height), (width,0) and (width,height) in that order,
            // goes to a geographic point and back into projection coordinates.
            Point top = p.geoToScreen(p.screenToGeo(0,0), null); 
            Point bottom = p.geoToScreen(p.screenToGeo(0,mapView.getHeight()), null);
            Point left = p.geoToScreen(p.screenToGeo(mapView.getWidth(),0), null);
            Point right = p.geoToScreen(p.screenToGeo(mapView.getWidth(),mapView.getHeight()), null);

            float tileSize = p.getScaledTileSize();
            float tileSizeHalf = 0.5f*tileSize;   

            // Each corner is pushed half a tile outward so tiles the edges only graze still count.
            float[] points = new float[]{
                    top.x - tileSizeHalf, top.y - tileSizeHalf, // topLeft
                    left.x + tileSizeHalf, left.y - tileSizeHalf, // topRight
                    right.x + tileSizeHalf, right.y + tileSizeHalf, // bottomRight
                    bottom.x - tileSizeHalf, bottom.y + tileSizeHalf // bottomeLeft 
            };

            float[] mapHalfSizeVec = new float[]{(left.x - top.x)/2.0f, (bottom.y - top.y)/2.0f};

            mat.mapPoints(points);
            mat.mapPoints(mapHalfSizeVec);

            Matrix rotate = new Matrix();
            rotate.setRotate(-1f*rotation, mapHalfSizeVec[0], mapHalfSizeVec[1] );
            rotate.mapPoints(points);

            // Dividing by the tile size gives tile indices; the int cast truncates toward zero, so
            // -0.5 becomes 0.
            Point topLeft = new Point((int) (points[0]/tileSize), (int) (points[1]/tileSize));
            Point topRight = new Point((int) (points[2]/tileSize), (int) (points[3]/tileSize));
            Point bottomRight = new Point((int) (points[4]/tileSize), (int) (points[5]/tileSize));
            Point bottomLeft = new Point((int) (points[6]/tileSize), (int) (points[7]/tileSize));

            // The corners' bounding box is clamped to index 0 and to the last tile index, world
            // size over tile size minus one, e.g. 1024 / 256 - 1 = 3.
            int left_ = Math.max(Math.min(Math.min(Math.min(topLeft.x, topRight.x), bottomLeft.x), bottomRight.x),0); 

            int right_ = Math.min(Math.max(Math.max(Math.max(topLeft.x, topRight.x), bottomLeft.x), bottomRight.x), 
                    p.getTileSizeAtZoom(currentZoom) / p.getScaledTileSize() - 1);

            int bottom_ = Math.max(Math.min(Math.min(Math.min(topLeft.y, topRight.y), bottomLeft.y), bottomRight.y),0);

            int top_ =  Math.min(Math.max(Math.max(Math.max(topLeft.y, topRight.y), bottomLeft.y), bottomRight.y), 
                    p.getTileSizeAtZoom(currentZoom) / p.getScaledTileSize() - 1);

            // One column per tile x from left_ to right_ and one row per tile y from bottom_ to
            // top_, with one extra each way.
            boolean[][] grid = new boolean[right_ - left_ + 2][top_ - bottom_ + 2];

            markCell(grid, topLeft.x, topLeft.y, left_, bottom_);
            markCell(grid, bottomLeft.x, bottomLeft.y, left_, bottom_);
            markCell(grid, topRight.x, topRight.y, left_, bottom_);
            markCell(grid, bottomRight.x, bottomRight.y, left_, bottom_);

            // Lines along the four edges mark the outline; corners outside the box are dropped by
            // markCell.
            drawLine(topRight.x, topRight.y, topLeft.x, topLeft.y, grid, left_, bottom_);
            drawLine(topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y, grid, left_, bottom_);
            drawLine(bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y, grid, left_, bottom_);
            drawLine(bottomRight.x, bottomRight.y, topRight.x, topRight.y, grid, left_, bottom_);

            // Each column is filled between its first and last outline cell, e.g. outline rows 1
            // and 4 fill rows 1 to 4; for a convex outline this covers the inside.
            for (int i = 0; i < grid.length; i++) {
                int l = 0;
                int r = grid[i].length - 1;

                while (l <= r && !grid[i][l])
                    l++;
                if (l > r) {
                    // no outline cell in this column: fill all of it
                    l = 0;
                } else {
                    // This stops because row l is already known to be marked.
                    while (!grid[i][r])
                        r--;
                }
                for (int j = l; j <= r; j++) {
                    grid[i][j] = true;
                }
            }

            ArrayList<TileKey> visible = new ArrayList<TileKey>();
            // Cell (i - left_, j - bottom_) becomes tile (i, j) at the current zoom, with an empty
            // style name.
            for (int i = left_; i <= right_; i++) {
                for (int j = bottom_; j <= top_; j++) {
                    if (grid[i - left_][j - bottom_]) {
                        visible.add(new TileKey("", currentZoom, i, j));
                    }
                }
            }

            cachedTiles = visible;
            needsRecompute =  false;

        }

        // An empty style returns the cached list itself, shared with later calls; any other style
        // gets new keys with that style and the same zoom, x and y.
        if (styleFile.isEmpty()) {
            return cachedTiles;
        } else {

            ArrayList<TileKey> filtered = new ArrayList<TileKey>();

            for (int i = 0; i < cachedTiles.size(); i++) {
                TileKey k = cachedTiles.get(i);
                filtered.add(new TileKey(styleFile, k.zoom, k.x, k.y));
            }

            return filtered;
        }     
    }


    /**
     * Marks the cell for tile (x, y) relative to the box origin and ignores cells outside the
     * grid; getTiles passes bottom_ as top_.
     */
    public final void markCell(boolean[][] grid, int x, int y, int left_, int top_) {
        int markX = x - left_;
        int markY = y - top_;
        if (markX >= 0 && markY >= 0 && markX < grid.length && markY < grid[markX].length) {
            grid[markX][markY] = true;
        }
    }

    /**
     * Bresenham's integer walk marking every cell from (x0, y0) to (x1, y1), both ends included;
     * e2 picks a step in x, y or both, so (0,0) to (2,1) marks (0,0), (1,0) and (2,1).
     */
    public final void drawLine(int x0, int y0, int x1, int y1, boolean[][] grid, int left_, int top_) {
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);

        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;

        int err = dx - dy;
        int e2;

        while (true) {
            markCell(grid, x0, y0, left_, top_);

            if (x0 == x1 && y0 == y1) {
                break;
            }

            e2 = err * 2;

            if (e2 > -1 * dy) {
                err = err - dy;
                x0 = x0 + sx;
            }

            if (e2 < dx) {
                err = err + dx;
                y0 = y0 + sy;
            }
        }
    } 
    

}
