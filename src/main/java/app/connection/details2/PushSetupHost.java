package app.connection.details2;

import g.o.s;

/**
 * Contract for a detail screen that drives the combined screen's push button.
 */
public interface PushSetupHost {

    void onPushClick();

    s<Boolean> enabledState();

    s<Boolean> visibilityState();

    /**
     * Called before the observers are attached, so it should refresh both states.
     */
    void reload();
}
