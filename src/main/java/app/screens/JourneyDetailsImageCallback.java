/*
 * Holds the details screen; JourneyListener passes one to the image view before starting an image
 * load.
 */
package app.screens;

import de.talnolor.ui.view.JourneyDetailsImageView;

public class JourneyDetailsImageCallback implements JourneyDetailsImageView.ImageLoadingCallback {

    public final JourneyDetailsScreen screen;

    public JourneyDetailsImageCallback(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

}
