/*
 * Receives the confirm or cancel outcome from the dialog click listeners.
 */
package c.a.navigation;

public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
