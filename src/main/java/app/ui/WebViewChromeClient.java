/*
 * Forwards WebView progress and page titles to a ChromeClientCallback and serves HTML file inputs.
 * For a file chooser request it first checks storage and camera permissions through the callback.
 * If all are granted, it builds a system chooser with a content picker and, when a camera app and
 * a temp image file are available, a photo capture option. It then registers a result listener and
 * launches the chooser with request code 1; that listener hands the chosen or captured URI back to
 * the page. If any permission is missing, it shows a snackbar that leads to app settings and
 * cancels the input with null.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.base.ActivityResultCallback;
import app.base.ActivityResultListeners;
import app.permission.PermissionCheckCallback;
import app.permission.PermissionCheckResultMap;
import app.permission.PermissionCheckable;
import app.permission.PermissionCheckRunner;
import app.permission.StorageCameraPermissionChecker;
import app.util.AppUtils;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;

import java.io.File;
import java.io.IOException;

public class WebViewChromeClient extends WebChromeClient {

    /**
     * The host must supply activity launching, result listeners and permission handling.
     * setProgress is required; setPageTitle defaults to doing nothing.
     */
    public static abstract class ChromeClientCallback implements
            ActivityResultListeners,
            PermissionCheckable {
        public void setPageTitle(String title) {
        }

        public abstract void setProgress(int progress);
    }

    /**
     * Non-static so it can reach the enclosing client's listener to unregister itself.
     */
    public class FileChooserResultListener implements ActivityResultCallback {

        public final ValueCallback<Uri[]> callback;
        /**
         * A "file:" URI string for the camera image file, or null when no capture option was
         * added.
         */
        public final String fallbackPath;

        public FileChooserResultListener(ValueCallback<Uri[]> callback, String fallbackPath) {
            this.callback = callback;
            this.fallbackPath = fallbackPath;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 1, used by onShowFileChooser, is handled. Results with other codes
            // leave this listener registered.
            if (requestCode == 1) {
                // Unregisters before the null check, so the listener is removed even when there is
                // no callback.
                listener.removeResultListener(this);

                if (callback == null) {
                    return;
                }

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getDataString() != null) {
                        callback.onReceiveValue(new Uri[]{Uri.parse(data.getDataString())});
                    } else if (fallbackPath != null) {
                        // no data returned, so the result is the captured camera image
                        callback.onReceiveValue(new Uri[]{Uri.parse(fallbackPath)});
                    }
                } else {
                    // A null value tells the WebView that the choice was cancelled, so the file
                    // input can be used again.
                    callback.onReceiveValue(null);
                }
            }
        }
    }

    public final ChromeClientCallback listener;

    public WebViewChromeClient(ChromeClientCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        listener.setProgress(progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        listener.setPageTitle(title);
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        // onShowFileChooser returns true at once, taking ownership of filePathCallback. Every
        // answer to the page happens inside this permission callback or the result listener.
        StorageCameraPermissionChecker permissionChecker = new StorageCameraPermissionChecker(webView.getContext());
        (new PermissionCheckRunner(listener, permissionChecker, null, new PermissionCheckCallback() {
            @Override
            public void onPermissionResult(PermissionCheckResultMap permissionCheckResultMap) {
                if (permissionCheckResultMap.allGranted()) {
                    final String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    // Stays null unless a camera app exists and the image file is created, so the
                    // result listener then gets no fallback.
                    final String[] filePath = new String[1];
                    final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, webView.getContext().getString(R.string.haf_choose_file));
                    // optional image capture

                    final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app handles image capture; in that case
                    // no photo option is offered.
                    if (cameraIntent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = AppUtils.createImageFile();
                        } catch (IOException ex) {
                            // error occurred creating file
                        }
                        // Continue only if file was successfully created
                        if (photoFile != null) {
                            // The prefix turns the absolute path into a URI string that Uri.parse
                            // accepts later; for example, /x/IMG.jpg becomes file:/x/IMG.jpg.
                            filePath[0] = "file:" + photoFile.getAbsolutePath();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
                        }
                    }

                    String[] types = acceptTypes;
                    if (types == null) {
                        // A page that gives no accept types gets a picker for any type.
                        types = new String[]{"*/*"};
                    }
                    for (String acceptType : types) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // normalizeMimeType lowercases the type and drops parameters; for example,
                        // "Image/PNG; q=1" becomes "image/png".
                        intent.setType(Intent.normalizeMimeType(acceptType));
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                    }

                    // Registered before launching so the result cannot arrive with no listener in
                    // place.
                    listener.addResultListener(new FileChooserResultListener(filePathCallback, filePath[0]));

                    listener.startActivityForResult(chooserIntent, 1);
                } else {
                    // Both storage permissions granted means camera was the one denied, so the
                    // snackbar points to the photo setting.
                    if (permissionCheckResultMap.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissionCheckResultMap.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (!permissionCheckResultMap.isPermissionGranted(Manifest.permission.CAMERA)) {
                            Snackbar snackbar = ViewUtils.makeSnackbarFromResource(webView, R.string.haf_permission_external_storage_images_snackbar, Snackbar.LENGTH_SHORT);
                            // makeSnackbarFromResource may return null; in that case no message is
                            // shown.
                            if (snackbar != null) {
                                snackbar.setAction(R.string.haf_permission_camera_snackbar_photo, new CameraSettingsClickListener(WebViewChromeClient.this, webView));
                                snackbar.show();
                            }
                        }
                    } else {
                        // Storage access is missing, so the snackbar action leads to settings for
                        // storage.
                        Snackbar snackbar = ViewUtils.makeSnackbarFromResource(webView, R.string.haf_permission_external_storage_images_snackbar, Snackbar.LENGTH_SHORT);
                        if (snackbar != null) {
                            snackbar.setAction(R.string.haf_permission_external_storage_snackbar_action, new StorageSettingsClickListener(WebViewChromeClient.this, webView));
                            snackbar.show();
                        }
                    }
                    // Cancels the input in every denied case, whether or not a snackbar was shown.
                    filePathCallback.onReceiveValue(null);
                }
            }
        })).check();
        return true;
    }


}
