/*
 * Sets each observed Drawable on an ImageView; a null value clears the image rather than being
 * ignored, unlike the null-skipping Boolean bindings.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public final class ImageDrawableBinding<T> implements Observer<Drawable>
{
    public final ImageView imageView;

    public ImageDrawableBinding(ImageView imageView)
    {
        this.imageView = imageView;
    }

    @Override
    public void onChanged(@Nullable Drawable t)
    {
        this.imageView.setImageDrawable(t);
    }

}
