/*
 * Forwards every click on the view it is set on to the DebugInfoDialog's onLogoTap; the counting
 * happens there.
 */
package app.screens;

import android.view.View;

import app.location.item.DebugInfoDialog;

/**
 * Counts taps on the app info's legal text towards the debug screen.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final DebugInfoDialog info;

    public ItemClickListener(DebugInfoDialog info) {
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        info.onLogoTap();
    }
}
