package app.navigation.card;

import shared.text.builder.support.ItemHelper;

/**
 * Tiny data class to hold the navigation progress.
 */
public final class NavigationProgress {
    /**
     * Whether the user has started the navigation.
     */
    public final boolean started;

    /**
     * The index of the current section the user is walking or riding.
     */
    public final int currentSection;

    /**
     * The index of the current stop within the current section.
     */
    public final int currentStop;

    /**
     * Creates a new NavigationProgress instance that records the current position.
     *
     * @param started Whether the user has started moving through the navigation.
     * @param currentSection The index of the connection sections we're currently walking or riding.
     * @param currentStop The current stop we're currently walking to or waiting at.
     */
    public NavigationProgress(boolean started, int currentSection, int currentStop) {
        this.started = started;
        this.currentSection = currentSection;
        this.currentStop = currentStop;
    }

    /**
     * Value equality over all three fields, so LiveData observers can tell whether the position
     * actually changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof NavigationProgress) {
                NavigationProgress other = (NavigationProgress) o;
                if (started == other.started && currentSection == other.currentSection && currentStop == other.currentStop) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same fields as equals, combined with the usual 31 multiplier; e.g. started, section 2,
        // stop 3 gives (1*31+2)*31+3 = 1026.
        int result = started ? 1 : 0;
        return (result * 31 + currentSection) * 31 + currentStop;
    }

    @Override
    public String toString() {
        return ItemHelper.appendAndBuild(ItemHelper.newBuilder("NavigationProgress(started=").append(started)
                .append(", currentSection=").append(currentSection)
                .append(", currentStop="), currentStop, ")");
    }
}
