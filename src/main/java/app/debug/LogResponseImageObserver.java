/*
 * Puts each decoded response bitmap from the view model into the response page's image view, found
 * through the fragment's view cache. A null bitmap clears the image, and nothing happens while the
 * view is absent.
 */
package app.debug;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import de.talnolor.android.R;

public final class LogResponseImageObserver<T> implements Observer {
    public final LogResponseFragment fragment;

    public LogResponseImageObserver(LogResponseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onChanged(Object value) {
        Bitmap bitmap = (Bitmap) value;
        ImageView imageView = (ImageView) this.fragment.findCachedView(R.id.image_log_response);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
