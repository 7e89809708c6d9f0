/*
 * Copies each observed CharSequence into the fragment's optionDescription view through
 * ViewUtils.setTextAndDescription, with null as the description argument.
 */
package app.screens;

import app.util.ViewUtils;

import androidx.lifecycle.Observer;

public class SubtitleObserver implements Observer {

    public final NewProfileFragment screen;

    public SubtitleObserver(NewProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(Object subtitle) {
        CharSequence seq = (CharSequence) subtitle;
        ViewUtils.setTextAndDescription(screen.optionDescription, seq, null);
    }
}
