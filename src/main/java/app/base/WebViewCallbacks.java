/*
 * Connects a WebViewActivity to the web view's chrome client callbacks. Page titles and load
 * progress go to the activity's toolbar and progress bar. Permission and activity-result listeners
 * are added to or removed from the activity's own listener collections. Permission requests and
 * activity launches are forwarded to the activity, so this class holds no state except the
 * activity reference.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import app.permission.PermissionResultCallback;
import app.ui.WebViewChromeClient.ChromeClientCallback;
import app.util.ViewUtils;

import de.talnolor.app.WebViewActivity;

import androidx.core.app.ActivityCompat;

public class WebViewCallbacks extends ChromeClientCallback {

    /**
     * Every callback reads or writes fields of this activity, and the reference is fixed at
     * construction.
     */
    public final WebViewActivity activity;

    public WebViewCallbacks(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPageTitle(String title) {
        if (activity.getTitleExtra() != null) {
            // The activity's own title takes precedence over the page title.
            return;
        }
        // Without a toolbar the page title is dropped, and nothing else shows it.
        if (activity.toolbar != null) {
            activity.toolbar.setTitle(title);
        }
    }

    @Override
    public void register(PermissionResultCallback listener) {
        // The listener goes straight into the activity's collection, and removal goes through the
        // collection's remove, so unregister needs the same listener object (by equals) that was
        // registered.
        activity.permissionListeners.add(listener);
    }

    @Override
    public void unregister(PermissionResultCallback l) {
        activity.permissionListeners.remove(l);
    }

    @Override
    public void startActivityForResult(Intent data, int requestCode) {
        activity.startActivityForResult(data, requestCode);
    }

    @Override
    public void addResultListener(ActivityResultCallback callback) {
        activity.activityResultListeners.add(callback);
    }

    @Override
    public void removeResultListener(ActivityResultCallback callback) {
        activity.activityResultListeners.remove(callback);
    }

    @Override
    public void requestPermissions2(String[] permissions, int requestCode) {
        // ActivityCompat delivers the outcome to the activity's onRequestPermissionsResult with
        // this request code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void setProgress(int progress) {
        if (activity.progressBar != null) {
            // Visibility depends on whether progress has reached 100, with GONE as the other
            // state, so the bar is shown during loading and leaves no gap in the layout when done.
            ViewUtils.setVisibilityOr(activity.progressBar, progress != 100, View.GONE);
            // Indeterminate at 0 percent, determinate as soon as loading goes beyond that.
            activity.progressBar.setIndeterminate(progress == 0);
            // The value is set even when it is 0 or 100; for example, 40 is shown as 40 percent
            // because the bar left indeterminate mode once progress passed 0.
            activity.progressBar.setProgress(progress);
        }
    }

}
