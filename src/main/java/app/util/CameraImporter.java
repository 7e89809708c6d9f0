/*
 * Takes a photo with an external camera app and returns it as a downscaled, upright Bitmap.
 * launchCamera registers this object for activity results, points the camera at a fixed cache file
 * through a content URI and starts it with request code 99. onActivityResult reads that same file
 * back, decodes it at reduced size, applies the EXIF rotation, optionally crops it with the
 * placeholder drawable and deletes the file. Results reach resultHandler through onBitmap, while
 * onComplete reports that no image will come.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.base.ActivityResultCallback;
import app.base.ActivityResultListeners;
import app.permission.CameraPermissionChecker;
import app.permission.PermissionCheckable;
import app.permission.PermissionCheckRunner;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class CameraImporter implements ActivityResultCallback {

    public final Context context;
    public final PermissionCheckable resultSink;
    public final ActivityResultListeners activityHost;
    public BitmapCallback resultHandler;
    /**
     * Decode target taken in the constructor from the placeholder's intrinsic size; zero or a
     * negative value in either dimension disables downscaling.
     */
    public final int targetHeight;
    public final int targetWidth;
    public Drawable placeholder;

    public CameraImporter(Context context, PermissionCheckable resultSink, ActivityResultListeners activityHost,
                          BitmapCallback resultHandler, Drawable placeholder) {
        int width = placeholder.getIntrinsicWidth();
        int height = placeholder.getIntrinsicHeight();

        this.context = context;
        this.resultSink = resultSink;
        this.activityHost = activityHost;
        this.resultHandler = resultHandler;
        this.targetHeight = height;
        this.targetWidth = width;
        this.placeholder = placeholder;
    }

    /**
     * Tries the launch first. On SecurityException it runs a camera permission check and launches
     * again only if every permission was granted, so a denial ends without any resultHandler call.
     */
    public void startCaptureSafely() {
        try {
            launchCamera();
        } catch (SecurityException e) {
            CameraPermissionChecker permissionChecker = new CameraPermissionChecker(context);
            PermissionCheckRunner checkRunner = new PermissionCheckRunner(resultSink, permissionChecker, null, result -> {
                if (result.allGranted()) {
                    launchCamera();
                }
            });

            checkRunner.check();
        }

    }

    /**
     * Uses one fixed file name, so each capture overwrites the last and onActivityResult can find
     * the photo without stored state; null means the directory could not be created.
     */
    public final File getCacheFile() {
        File importDir = new File(context.getCacheDir(), "sharedCache");

        if (!importDir.exists()) {
            if (!importDir.mkdirs()) {
                return null;
            }
        }

        return new File(importDir, "camera_import.jpg");
    }

    public final void launchCamera() {
        // Registered before the camera starts so the result reaches onActivityResult, which
        // unregisters it again.
        activityHost.addResultListener(this);

        File cacheFile = getCacheFile();
        if (cacheFile == null) {
            resultHandler.onComplete();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".haf_fileprovider", cacheFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags apply to URIs in the intent's ClipData, so the output URI is also
        // attached there to let the camera app write the photo.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(null, uri));

        // Checking for a matching activity first avoids ActivityNotFoundException when no camera
        // app exists; that case reports onComplete instead.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activityHost.startActivityForResult(intent, 99);
        } else {
            resultHandler.onComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            activityHost.removeResultListener(this);

            if (resultCode == Activity.RESULT_OK) {
                File cacheFile = getCacheFile();
                if (cacheFile == null) {
                    resultHandler.onComplete();
                    return;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the image bounds, without allocating pixels, to choose the
                // sample size.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);

                int scaleFactor = 1;
                int w = options.outWidth, h = options.outHeight;
                // Doubles the sample size while one more halving still stays at or above both
                // targets. For example, a 4000x3000 photo with a 100x100 target goes 1, 2, 4, 8,
                // 16; then 3000/2/16 = 93 is below 100, so inSampleSize is 16 and the result is
                // about 250x187.
                while (targetHeight > 0 && targetWidth > 0
                        && h / 2 / scaleFactor >= targetHeight && w / 2 / scaleFactor >= targetWidth) {
                    scaleFactor *= 2;
                }

                options.inSampleSize = scaleFactor;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);

                if (bitmap == null) {
                    resultHandler.onComplete();
                    return;
                }

                try {
                    ExifInterface ei = new ExifInterface(cacheFile.getAbsolutePath());
                    // Only the three plain rotation values are handled; any other orientation
                    // keeps the bitmap as decoded.
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = rotateBitmap(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = rotateBitmap(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = rotateBitmap(bitmap, 270);
                            break;
                    }
                } catch (IOException e) {
                    Log.e("PhotoShooter", "Cannot read exif data", e);
                    bitmap = null;
                }

                if (placeholder != null) {
                    bitmap = ImageUtils.cropWithMask(bitmap, placeholder);
                }

                // The photo is removed from the cache once it has been decoded.
                cacheFile.delete();

                resultHandler.onBitmap(bitmap);
            } else if (resultCode != Activity.RESULT_CANCELED) {
                resultHandler.onComplete();
            }
        }
    }

    /**
     * Returns a new bitmap rotated by degrees, so width and height swap for 90 and 270, using
     * filtered sampling.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
