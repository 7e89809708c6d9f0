package app.permission;

/**
 * Told how the user answered a permission rationale dialog.
 */
public interface RationaleCallback {

    void handleDialogResult(boolean allow);
}
