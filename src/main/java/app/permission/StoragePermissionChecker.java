package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class StoragePermissionChecker implements PermissionChecker{

    /**
     * Read and write storage are checked together as one unit of access.
     */
    public final String[] permissionNames = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public Context context;
    public StoragePermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissionNames() {
        return permissionNames;
    }

    /**
     * Queries both storage permissions for the held context and returns them as a two-entry map
     * keyed by WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE.
     */
    @Override
    public PermissionCheckResultMap checkPermissions() {

        // The two keys match permissionNames, so isGranted is true only when read and write are
        // both granted; for example, read granted and write denied gives false.
        PermissionCheckResultMap result = new PermissionCheckResultMap(2);
        result.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        result.put(Manifest.permission.READ_EXTERNAL_STORAGE, androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        return result;
    }

    @Override
    public boolean isGranted() {
        return checkPermissions().allGranted();
    }

}
