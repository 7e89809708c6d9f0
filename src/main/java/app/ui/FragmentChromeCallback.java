/*
 * Adapts a WebViewFragment to the callback that WebViewChromeClient drives. Page-load progress
 * goes to the fragment's progress bar. Permission requests and activity launches go to the
 * fragment. Permission-result and activity-result listeners are added to or removed from the
 * fragment's own listener collections.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.base.ActivityResultCallback;
import app.permission.PermissionResultCallback;

/**
 * This class acts as a callback for {@link WebViewChromeClient}.
 */
public class FragmentChromeCallback extends WebViewChromeClient.ChromeClientCallback {
    public final WebViewFragment fragment;

    public FragmentChromeCallback(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setProgress(int progress) {
        // Switches out of the indeterminate mode that FragmentWebViewClient.onPageStarted turns
        // on, so real percentages are shown.
        fragment.progressBar.setIndeterminate(false);
        fragment.progressBar.setProgress(progress);
        // Only a complete load hides the bar; for example, 40 keeps it visible and 100 hides it.
        if (progress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void register(PermissionResultCallback listener) {
        fragment.permissionListeners.add(listener);
    }

    @Override
    public void unregister(PermissionResultCallback listener) {
        fragment.permissionListeners.remove(listener);
    }

    @Override
    public void requestPermissions2(String[] permissions, int requestCode) {
        // Asks through the fragment rather than the activity, so the permission result is
        // delivered to the fragment.
        fragment.requestPermissions(permissions, requestCode);
    }

    @Override
    public void addResultListener(ActivityResultCallback listener) {
        fragment.resultListeners.add(listener);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void removeResultListener(ActivityResultCallback listener) {
        fragment.resultListeners.remove(listener);
    }
}
