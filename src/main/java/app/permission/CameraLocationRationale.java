/*
 * Builds the rationale dialog for camera and fine location when either one is denied and the
 * platform flags it for an explanation. getRationalePermissions filters the check result.
 * requestPermissions turns the matches into a camera paragraph followed by a location paragraph.
 * LocationDismissListener reports every dismissal to the RationaleCallback as true. No permission
 * request is made here.
 */
package app.permission;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;

import android.Manifest;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class CameraLocationRationale implements PermissionRequester {

    public Activity activity;

    public CameraLocationRationale(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldShowRationale(PermissionCheckResultMap result) {
        return !this.getRationalePermissions(result).isEmpty();
    }

    /**
     * For example, camera denied and flagged, with location granted, gives just camera; granted or
     * unflagged keys never appear.
     */
    public final List<String> getRationalePermissions(PermissionCheckResultMap result) {
        List<String> rationalePermissions = new ArrayList<>();
        for (String permission : result.keySet()) {
            if (!result.isPermissionGranted(permission)
                    && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationalePermissions.add(permission);
            }
        }
        return rationalePermissions;
    }

    @Override
    public void requestPermissions(PermissionCheckResultMap result, RationaleCallback callback) {
        List<String> rationalePermissions = this.getRationalePermissions(result);
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        dialogBuilder.setPositiveButton(R.string.haf_ok, null);
        // The dismiss listener, not the OK button, reports to the callback, so the flow continues
        // however the dialog is closed.
        LocationDismissListener listener = new LocationDismissListener(this, callback);
        dialogBuilder.setOnDismissListener(listener);
        dialogBuilder.setTitle(de.talnolor.common.R.string.haf_permission_appstart_rationale_title);

        SpannableStringBuilder message = new SpannableStringBuilder();

        if (rationalePermissions.contains(Manifest.permission.CAMERA)) {
            message.append(formatTitle(activity.getText(de.talnolor.common.R.string.haf_permission_camera_rationale_title)));
            message.append(activity.getText(de.talnolor.common.R.string.haf_permission_camera_rationale));
        }

        if (rationalePermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The blank-line break appears only between two paragraphs; with location alone, the
            // message starts directly with its title.
            if (message.length() > 0) {
                message.append(Html.fromHtml("<br><br>"));
            }
            message.append(formatTitle(activity.getText(de.talnolor.common.R.string.haf_permission_location_rationale_title)));
            message.append(activity.getText(de.talnolor.common.R.string.haf_permission_location_rationale));
        }

        // Other permissions in the result, such as storage, add no text, so the message can be
        // empty.
        dialogBuilder.setMessage(message);

        dialogBuilder.create().show();
    }

    public final CharSequence formatTitle(CharSequence title) {
        // Wraps the title in bold and adds a colon and a space, so the explanation that follows
        // stays on the same line.
        title = Html.fromHtml("<b>" + title + ":</b> ");
        return title;
    }
}
