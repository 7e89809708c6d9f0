package app.storage;

import android.graphics.Bitmap;

/**
 * Stores bitmaps under int IDs. Since 0 signals a failed save, 0 is never a stored picture's ID.
 */
public interface ImageStore {
    /**
     * If it is successfully saved, the ID of the picture will be returned
     *
     * @param bitmap The bitmap to save
     * @return The picture ID or 0 on error
     */
    int save(Bitmap bitmap);

    /**
     * Loads a bitmap with the given pictureDbId
     *
     * @param pictureDbId The picture ID
     * @return The loaded bitmap
     */
    Bitmap load(int pictureDbId);

    /**
     * Delete the bitmap with the given pictureDbId
     *
     * @param pictureDbId The picture ID to delete
     */
    void delete(int pictureDbId);
}
