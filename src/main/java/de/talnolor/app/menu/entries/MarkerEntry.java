package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A DefaultEntry that also carries a badge state and a highlight flag; the adapter renders both.
 * Instances do not change; the setters return copies.
 */
public class MarkerEntry extends DefaultEntry {

    /**
     * Holds the push or notification indicator
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeState {

    }

    // show the unread badge
    public static final int BADGE_UNREAD = 0x01;

    // show the read badge unless disabled by config
    public static final int BADGE_READ = 0x02;

    // do not show any badge
    public static final int BADGE_OFF = 0x03;


    public final @BadgeState
    int badgeState;

    public final boolean highlighted;

    /**
     * Create a new marker entry
     *
     * @param tag            entry tag
     * @param priority       entry position
     * @param backgroundRes  optional background resource
     * @param title          menu title
     * @param titleTextColor optional text color
     * @param iconRes        optional icon
     * @param onClick        intent for clicks, may be null
     * @param clickable      true to enable clicks
     * @param badgeState     the badge to show
     * @param highlighted    true to highlight the entry
     */
    public MarkerEntry(String tag, int priority, int backgroundRes,
                       int title, int titleTextColor, int iconRes,
                       PendingIntent onClick, boolean clickable, @BadgeState int badgeState, boolean highlighted) {
        super(tag, priority, backgroundRes, title, titleTextColor, iconRes, onClick, clickable);
        this.badgeState = badgeState;
        this.highlighted = highlighted;
    }

    /**
     * Returns a copy instead of mutating, so it must be passed back to the entry holder to take
     * effect.
     */
    public MarkerEntry setBadgeState(@BadgeState int badgeState) {
        return new MarkerEntry(tag, priority, backgroundRes, titleRes, titleTextColorRes, iconRes,
                onClickIntent, clickable, badgeState, highlighted);
    }

    public @BadgeState
    int getBadgeState() {
        return badgeState;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Like setBadgeState, returns a new entry and leaves this one unchanged.
     */
    public MarkerEntry activateHighlighting(boolean highlighted) {
        return new MarkerEntry(tag, priority, backgroundRes, titleRes, titleTextColorRes, iconRes,
                onClickIntent, clickable, badgeState, highlighted);
    }


}
