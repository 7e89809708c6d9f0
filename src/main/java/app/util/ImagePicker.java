/*
 * Lets the user pick an image through any app that answers an image GET_CONTENT request, and hands
 * the result to a BitmapCallback. pickImage registers a one-shot ImageResultListener with the
 * ActivityResultListeners host and then starts the picker under request code 77. The listener
 * matches that code, unregisters itself, and reads the image from either a bitmap extra or a
 * content URI, cropping it with the optional overlay. A failed URI load may show a snackbar whose
 * action opens the app settings.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import app.base.ActivityResultCallback;
import app.base.ActivityResultListeners;
import app.base.NavigationStack;
import app.permission.StoragePermissionChecker;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;

public class ImagePicker {

    public final Activity activity;
    public final BitmapCallback resultCallback;
    /**
     * Optional mask; while it is null, the picked bitmap is passed on uncropped.
     */
    public Drawable overlay;
    public ActivityResultListeners callbacks;
    public final NavigationStack viewProvider;

    public ImagePicker(Activity activity, ActivityResultListeners callbackHost, NavigationStack viewProvider, BitmapCallback resultCallback) {
        this.callbacks = callbackHost;
        this.activity = activity;
        this.viewProvider = viewProvider;
        this.resultCallback = resultCallback;
    }

    /**
     * Returns this so the call can be chained after the constructor and before pickImage.
     */
    public ImagePicker withOverlay(int drawableRes) {
        overlay = androidx.core.content.ContextCompat.getDrawable(activity, drawableRes);
        return this;
    }

    public void pickImage() {
        // let the user pick an image from any app that can provide one

        Intent getIntent = new Intent();
        getIntent.setType("image/*");
        getIntent.setAction(Intent.ACTION_GET_CONTENT);

        PackageManager packageManager = activity.getPackageManager();
        // No app can handle the request, so this returns before registering a listener; nothing is
        // left waiting for a result that never comes.
        if (packageManager.queryIntentActivities(getIntent, 0).isEmpty()) {
            return;
        }
        callbacks.addResultListener(new ImageResultListener());

        // 77 must match the check in ImageResultListener.onActivityResult, which ignores results
        // with any other code.
        activity.startActivityForResult(getIntent, 77);
    }

    private class ImageResultListener implements ActivityResultCallback {

        private final StoragePermissionChecker permissionHelper = new StoragePermissionChecker(activity);

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != 77) {
                return;
            }
            // The listener is removed on any result with code 77, including a cancelled one, so
            // each listener handles at most one result.
            callbacks.removeResultListener(this);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Hand the picked image to the callback, cropped with the overlay if one is set
            Bitmap avatarBitmap;
            // The bitmap extra is checked first; the content URI is used only when no such extra
            // is present.
            if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                // image returned as bitmap in the extras
                avatarBitmap = (Bitmap) data.getExtras().get("data");
                if (overlay != null) {
                    avatarBitmap = ImageUtils.cropWithMask(avatarBitmap, overlay);
                }
                resultCallback.onBitmap(avatarBitmap);
            } else if (data != null && data.getData() != null) {
                // image returned as content URI
                try {
                    // call this to get a bitmap from the uri
                    avatarBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
                    if (overlay != null) {
                        avatarBitmap = ImageUtils.cropWithMask(avatarBitmap, overlay);
                    }
                    resultCallback.onBitmap(avatarBitmap);
                } catch(Exception ex) {
                    // Without a read grant for the URI the failure may be caused by the missing storage
                    // permission: offer to open the app settings
                    if ((data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0 && !permissionHelper.checkPermissions().isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The snackbar is anchored to the view of the top screen of the navigation
                        // stack.
                        Snackbar permissionSnack = ViewUtils.makeSnackbarFromResource(
                                viewProvider.getTopScreen().getView(),
                                R.string.haf_permission_external_storage_images_snackbar,
                                Snackbar.LENGTH_LONG);
                        // When the snackbar is null it is skipped, and the failure then passes
                        // without any hint.
                        if (permissionSnack != null) {
                            permissionSnack.setAction(permissionSnack.getContext().getText(R.string.haf_permission_external_storage_snackbar_action), new PermissionSnackbarListener(ImagePicker.this));
                            permissionSnack.show();
                        }
                    }
                }
            }
        }
    }
}
