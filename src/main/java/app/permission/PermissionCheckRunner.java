/*
 * Drives one runtime permission check: check reads the current state, then reports at once, hands
 * off to the decider for a rationale, or requests what is missing. The decider's answer comes back
 * through handleDialogResult and the system's through onRequestPermissionsResult, which reaches
 * this object after it registers on the checkable. A null listener means outcomes are dropped.
 */
package app.permission;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one permission check: reports at once when everything is granted, otherwise asks the
 * decider or requests the missing permissions and reports the outcome to the listener.
 */
public class PermissionCheckRunner implements PermissionResultCallback, RationaleCallback {
    public PermissionCheckable checkable;
    public PermissionChecker permissionSource;
    public PermissionRequester decider;
    /**
     * Read at each report, so replacing it redirects later results.
     */
    public PermissionCheckCallback listener;

    public PermissionCheckRunner(PermissionCheckable checkable, PermissionChecker permissionSource, PermissionRequester decider, PermissionCheckCallback listener) {
        this.checkable = checkable;
        this.permissionSource = permissionSource;
        this.decider = decider;
        this.listener = listener;
    }

    /**
     * Builds the map without re-checking state; used after a refused rationale or when nothing is
     * left to request.
     */
    public final void reportResult(boolean allGranted) {
        PermissionCheckResultMap resultMap;
        if (allGranted) {
            String[] permissionNames = permissionSource.getPermissionNames();
            // On success every permission is reported as granted; on refusal the map is empty, so
            // listeners see no entries rather than false ones.
            resultMap = new PermissionCheckResultMap(permissionNames.length);

            for (String permissionName : permissionNames) {
                // Names come fresh from the permission source, so the map matches its full set
                // even if only some were requested.
                resultMap.put(permissionName, true);
            }
        } else {
            resultMap = new PermissionCheckResultMap(0);
        }

        if (listener != null) {
            listener.onPermissionResult(resultMap);
        }
    }

    public void check() {
        PermissionCheckResultMap results = permissionSource.checkPermissions();
        if (results.allGranted()) {
            if (listener != null) {
                // The listener receives the checked map itself, not a rebuilt one.
                listener.onPermissionResult(results);
            }
        } else {
            // Without a decider, or when no rationale is needed, the system request goes out
            // directly.
            if (decider != null && decider.shouldShowRationale(results)) {
                // This object is handed over as the callback, so the user's choice returns through
                // handleDialogResult.
                decider.requestPermissions(results, this);
            } else {
                requestMissing();
            }
        }
    }

    public final void requestMissing() {
        // Filled in the order of getPermissionNames, keeping only permissions not yet granted.
        List<String> requestWith = new ArrayList<>();

        // Re-read here because the state may have changed while a rationale dialog was shown.
        PermissionCheckResultMap indexResult = permissionSource.checkPermissions();
        for (String permission : permissionSource.getPermissionNames()) {
            if (!indexResult.isPermissionGranted(permission)) {
                requestWith.add(permission);
            }
        }

        if (!requestWith.isEmpty()) {
            // Registered before requesting so the result callback cannot arrive unheard; it is
            // unregistered once the matching code comes back.
            checkable.register(this);
            // request code derived from the full permission set, limited to 0..255
            checkable.requestPermissions2(
                    requestWith.toArray(new String[0]),
                    Arrays.hashCode(permissionSource.getPermissionNames()) & 0x000000ff
            );
        } else {
            // Nothing is missing, so the listener is told that every permission is granted.
            reportResult(true);
        }
    }

    @Override
    public void handleDialogResult(boolean allow) {
        // Allowing re-runs requestMissing against fresh state; refusing reports false without any
        // system request.
        if (allow) {
            requestMissing();
        } else {
            reportResult(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Must match the code built in requestMissing; results for other request codes are ignored
        // and this callback stays registered.
        if (requestCode == (Arrays.hashCode(permissionSource.getPermissionNames()) & 0x000000ff)) {
            checkable.unregister(this);
            // Built from the arrays the system returns, so it covers only the permissions just
            // requested, not ones already granted before.
            PermissionCheckResultMap resultMap = new PermissionCheckResultMap(permissions.length);

            for (int i = 0; i < permissions.length; i++) {
                // Assumes grantResults is at least as long as permissions.
                resultMap.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }

            if (listener != null) {
                listener.onPermissionResult(resultMap);
            }
        }
    }
}
