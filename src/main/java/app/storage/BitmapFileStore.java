/*
 * Stores bitmaps as PNG files in the app's private "bitmaps" directory, one file per random
 * integer id. save returns that id, or 0 on failure, and load and delete turn the same id back
 * into a file path through fileFor.
 */
package app.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Random;

public class BitmapFileStore implements ImageStore {

    public final Context context;

    public BitmapFileStore(Context context) {
        this.context = context;
    }

    @Override
    public int save(Bitmap bitmap) {
        Random rn = new Random();
        // nextInt(MAX_VALUE - 1) yields 0 to MAX_VALUE-2, so adding 1 gives 1 to MAX_VALUE-1 and
        // never 0, which save's callers read as failure.
        int id = rn.nextInt(Integer.MAX_VALUE - 1) + 1;
        File fileForImage = fileFor(id);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileForImage);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                return 0;
            }
        }
        return id;
    }


    @Override
    public Bitmap load(int pictureDbId) {
        Bitmap bitmap = null;
        try {
            // A missing file gives null; decodeStream also returns null when the file holds no
            // decodable image.
            bitmap = BitmapFactory.decodeStream(new FileInputStream(fileFor(pictureDbId)));
        } catch (FileNotFoundException e) {
            // return null
        }
        return bitmap;
    }

    public final File fileFor(int pictureDbId) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("bitmaps", Context.MODE_PRIVATE);
        // The id is written in hexadecimal, so id 255 maps to the file ff.jpg.
        return new File(directory, Integer.toHexString(pictureDbId) + ".jpg");
    }

    @Override
    public void delete(int pictureDbId) {
        fileFor(pictureDbId).delete();
    }
}
