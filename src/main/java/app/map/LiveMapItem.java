package app.map;

import android.graphics.Bitmap;

import app.push.Segment;

import de.talnolor.maps.pojo.LiveMapProduct;

/**
 * Live map entry tying a segment to its normal and selected bitmaps (or their resource ids) and
 * its icon's hash; sortOrder defaults to 2503.
 */
public class LiveMapItem {
    public Segment overlay;
    public Bitmap bitmap;
    public Bitmap selectedBitmap;
    public float sortOrder = 2503.0f;
    public int iconResId;
    public int selectedIconResId;
    public int iconHash;
    public LiveMapProduct product;

    /**
     * The constructor argument order is selectedIconResId, then selectedBitmap, then iconHash; it
     * does not follow the field order.
     */
    public LiveMapItem(Segment segment, int iconResId, Bitmap bitmap, int selectedIconResId, Bitmap selectedBitmap, int iconHash, LiveMapProduct product) {
        this.overlay = segment;
        this.iconResId = iconResId;
        this.bitmap = bitmap;
        this.selectedIconResId = selectedIconResId;
        this.selectedBitmap = selectedBitmap;
        this.iconHash = iconHash;
        this.product = product;
    }
}
