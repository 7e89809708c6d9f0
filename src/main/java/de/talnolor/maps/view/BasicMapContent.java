/*
 * Base layout for the content drawn over a map screen. Subclasses must bind to a screen,
 * controller and provider, report their overlay height and return themselves as a RelativeLayout;
 * the mode and activation hooks default to no-ops.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.widget.RelativeLayout;

import app.map.layer.MapProvider;
import app.map.overlay2.MapModeController;

import de.talnolor.maps.screen.BasicMapScreen;

public abstract class BasicMapContent extends RelativeLayout {
    public BasicMapContent(Context context) {
        super(context);
    }

    public abstract void bind(BasicMapScreen mapScreen, MapModeController controller, MapProvider config);

    public abstract int getOverlayHeight();

    public void setMode(String mode) {
        // do nothing in default
    }

    public void onActivated() {
        // do nothing in default
    }

    public void onDeactivated() {
        // do nothing in default
    }

    public abstract RelativeLayout asRelativeLayout();
}
