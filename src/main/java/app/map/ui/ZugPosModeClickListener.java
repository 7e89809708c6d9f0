/*
 * Applies the ZugPosMode picked in a dialog to the page's live map settings.
 */
package app.map.ui;

import de.talnolor.data.TalnolorDataTypes;

import android.content.DialogInterface;

import de.talnolor.data.TalnolorDataTypes.ZugPosMode;

public class ZugPosModeClickListener implements DialogInterface.OnClickListener {
    public final ProductFilterPage page;

    public ZugPosModeClickListener(ProductFilterPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int result) {
        // The clicked index picks the mode from the current list; with no list, or an index past
        // its end, nothing changes. Otherwise the mode is stored and applied to the map, and the
        // button summary is updated when the button exists.
        TalnolorDataTypes.ZugPosMode[] modes = page.liveMapSettings.getZugPosModes();
        if (modes != null && result < modes.length) {
            page.liveMapSettings.zugPosMode = modes[result];
            page.liveMapSettings.applyToMap();
            if (page.trainPosModeButton != null) {
                page.trainPosModeButton.setSummaryText(page.getTrainPosModeLabel(modes[result]));
            }
        }

    }
}
