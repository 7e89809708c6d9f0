/*
 * Builds the app-start dialog that explains why permissions are needed, using the permissions the
 * user has denied and the platform flags for a rationale. One bold-titled paragraph is added for
 * location, one for contacts and one for storage (read or write), always in that order and
 * separated by blank lines. The dialog only explains and requests nothing. Any way of closing it
 * reaches the RationaleCallback through AppStartDismissListener.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class AppStartRationale implements PermissionRequester {

    public Activity activity;

    public AppStartRationale(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldShowRationale(PermissionCheckResultMap result) {
        return !this.getRationalePermissions(result).isEmpty();
    }

    /**
     * A key is kept only when it is not granted and shouldShowRequestPermissionRationale is true.
     * An empty or fully granted map gives an empty list.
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
        // OK has no handler of its own, so the dismiss listener reports to the callback for every
        // way the dialog closes.
        dialogBuilder.setPositiveButton(R.string.haf_ok, null);
        AppStartDismissListener listener = new AppStartDismissListener(this, callback);
        dialogBuilder.setOnDismissListener(listener);
        dialogBuilder.setTitle(de.talnolor.common.R.string.haf_permission_appstart_rationale_title);

        SpannableStringBuilder message = new SpannableStringBuilder();

        if (rationalePermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            message.append(formatTitle(activity.getText(de.talnolor.common.R.string.haf_permission_location_rationale_title)));
            message.append(activity.getText(de.talnolor.common.R.string.haf_permission_location_rationale));
        }

        if (rationalePermissions.contains(Manifest.permission.READ_CONTACTS)) {
            // The break is added only when a paragraph already exists, so the message never starts
            // with blank lines.
            if (message.length() > 0) {
                message.append(Html.fromHtml("<br><br>"));
            }
            message.append(formatTitle(activity.getText(de.talnolor.common.R.string.haf_permission_contacts_rationale_title)));
            message.append(activity.getText(de.talnolor.common.R.string.haf_permission_contacts_rationale));
        }

        // Denied read and denied write storage both produce the same single paragraph, so the
        // paragraph appears at most once.
        if (rationalePermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                rationalePermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (message.length() > 0) {
                message.append(Html.fromHtml("<br><br>"));
            }
            message.append(formatTitle(activity.getText(de.talnolor.common.R.string.haf_permission_external_storage_rationale_title)));
            message.append(activity.getText(de.talnolor.common.R.string.haf_permission_external_storage_plandata_rationale));
        }

        // If no listed group matched, for example when only calendar was flagged, the message
        // stays empty but the dialog is still shown.
        dialogBuilder.setMessage(message);

        dialogBuilder.create().show();
    }

    public final CharSequence formatTitle(CharSequence title) {
        // Produces a bold "Title:" followed by a space, for example "Location" becomes bold
        // "Location:", so the paragraph text continues on the same line.
        title = Html.fromHtml("<b>" + title + ":</b> ");
        return title;
    }
}
