package app.screens;

import app.util.ViewUtils;

import g.o.t;

/**
 * Copies each subtitle value into the option description text.
 */
public class SubtitleObserver implements t {

    public final NewProfileFragment screen;

    public SubtitleObserver(NewProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public void a(Object subtitle) {
        CharSequence seq = (CharSequence) subtitle;
        ViewUtils.setTextAndDescription(screen.optionDescription, seq, null);
    }
}
