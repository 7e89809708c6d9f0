package app.map;

import android.graphics.Bitmap;

import app.push.Segment;

import de.talnolor.maps.pojo.LiveMapProduct;

/**
 * Live map entry tying a segment to its normal and selected bitmaps and their size; sortOrder
 * defaults to 2503.
 */
public class LiveMapItem {
    public Segment overlay;
    public Bitmap bitmap;
    public Bitmap selectedBitmap;
    public float sortOrder = 2503.0f;
    public int kind;
    public int width;
    public int height;
    public LiveMapProduct product;

    /**
     * The constructor argument order is width, then selectedBitmap, then height; it does not
     * follow the field order.
     */
    public LiveMapItem(Segment segment, int kind, Bitmap bitmap, int width, Bitmap selectedBitmap, int height, LiveMapProduct product) {
        this.overlay = segment;
        this.kind = kind;
        this.bitmap = bitmap;
        this.width = width;
        this.selectedBitmap = selectedBitmap;
        this.height = height;
        this.product = product;
    }
}
