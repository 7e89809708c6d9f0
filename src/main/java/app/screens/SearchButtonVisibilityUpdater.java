/*
 * Task that switches the search field's voice and clear buttons so that at most one of them shows.
 * Voice shows for an empty field when speech search is possible, and clear shows otherwise.
 */
package app.screens;

import android.content.Intent;
import android.view.View;

import app.base.AppConfig;
import app.util.ViewUtils;

public class SearchButtonVisibilityUpdater implements Runnable {

    public final LocationSearchFragment owner;

    public SearchButtonVisibilityUpdater(LocationSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Example: with the setting on, a recognizer installed and an empty field, the voice
        // button is visible; typing one letter hides it with GONE.
        if (owner.searchInput != null) {
            // Voice search needs the setting and an installed speech recognizer
            ViewUtils.setVisibilityOr(owner.voiceButton,
                    (AppConfig.instance.settings.getBoolean("ENABLE_SPEECH_SEARCH", true)
                            ? !owner.getContext().getPackageManager()
                            .queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).isEmpty() : false)
                            && owner.searchInput.getText().length() == 0,
                    View.GONE);
        }
        // Runs after the voice step because it reads the voice button's new visibility. The clear
        // button shows whenever voice is hidden or absent, and is enabled only while the field
        // holds text.
        if (owner.clearButton != null) {
            if (owner.voiceButton != null && owner.voiceButton.getVisibility() == View.VISIBLE) {
                owner.clearButton.setVisibility(View.GONE);
            } else {
                owner.clearButton.setVisibility(View.VISIBLE);
                owner.clearButton.setEnabled(owner.searchInput.getText().length() > 0);
            }
        }
    }
}
