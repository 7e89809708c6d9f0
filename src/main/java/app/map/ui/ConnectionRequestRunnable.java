package app.map.ui;

import app.map.flyout.RequestFlyout;

import i.n.b.a;

/**
 * Runnable to show a trip-request flyout.
 */
public final class ConnectionRequestRunnable implements Runnable {
    public final ConnectionMapScreen screen;

    public ConnectionRequestRunnable(ConnectionMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.showFlyoutAnimated(
                new RequestFlyout(
                        screen.requireContext(),
                        screen.headerViewModel,
                        ConnectionMapScreen.getRequestActions(screen),
                        new a<i.i_2>() {
                            @Override
                            public i.i_2 a() {
                                if (screen.tripSearchButton != null) {
                                    // Delayed 150 ms so the fade starts after the flyout
                                    // animation.
                                    screen.tripSearchButton.postDelayed(
                                            new FadeInRunnable(screen.tripSearchButton),
                                            150
                                    );
                                }
                                return i.i_2.a;
                            }
                        }
                ), true);
    }
}
