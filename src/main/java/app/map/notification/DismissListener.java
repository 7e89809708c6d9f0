/*
 * A click listener that dismisses the bottom sheet dialog it was built with, so any view given
 * this listener closes that sheet when tapped.
 */
package app.map.notification;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
    private final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public DismissListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
