package app.emergency;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.storage.BitmapFileStore;
import app.storage.ImageStore;
import app.storage.StorageManager;

/**
 * provides icons for emergency contacts.
 *
 * Loads the icons from the image store and converts them to drawables.
 */
public class ContactIconProvider
{
  public Context context;


  public ContactIconProvider(Context context)
  {
    this.context = context;
  }

  /**
   * loads the icon for id from the image store and converts it to a drawable
   * - if no icon present the defaultIcon is returned
   *
   * @param id ID of the contact
   * @param defaultIcon Default icon to return if no icon is found
   * @return contact icon or default icon
   */
  public Drawable loadIcon(int id, int defaultIcon){
    // Locking on this provider serializes loads done through the same provider.
    synchronized (this) {
      ImageStore imageStore = StorageManager.createProfileSerializer();
      // The cast throws if the returned store is not a BitmapFileStore.
      BitmapFileStore store = (BitmapFileStore) imageStore;
      Bitmap photo = store.load(id);
      if (photo != null) {
        return new BitmapDrawable(context.getResources(), photo);
      }
      // Falls back to the given default resource when no stored photo exists for the ID.
      return androidx.core.content.ContextCompat.getDrawable(context, defaultIcon);
    }
  }

}
