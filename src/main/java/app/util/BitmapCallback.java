/*
 * Callback interface with one method receiving a Bitmap and one signalling completion.
 */
package app.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onComplete();

    void onBitmap( Bitmap bitmap );
}
