package app.push.ui;

import android.graphics.drawable.Drawable;

import de.talnolor.ui.view.OnlineImageView;

/**
 * Base for one row in the push subscription list, wrapping a single backing object. Subclasses
 * supply every text, icon and button flag the row shows.
 */
public abstract class ListItem<K> extends PushItem<K> {

    public K item;

    /**
     * UI state of the row, not part of the backing object. Both shown subclasses count it in
     * hasSameContent, so toggling it makes a row compare as changed.
     */
    public boolean expanded;

    /**
     * Package-private, so only classes in this package can create rows.
     */
    ListItem(K item) {
        super(item);
        this.item = item;
    }

    public abstract int getBadgeRes();

    public abstract String getContentDescription();

    public abstract Drawable getIcon();

    public abstract OnlineImageView.DownloadCompleteListener getImageCallback();

    public abstract String getImageUrl();

    public abstract CharSequence getLabel();

    public abstract int getLabelVisibility();

    public abstract String getMessage();

    public abstract CharSequence getOptionsText();

    public abstract int getOptionsVisibility();

    public abstract String getSubline();

    public abstract int getSubscriptionStyle();

    public abstract String getTitle();

    /**
     * Check if listitem represents the same object as the given one.
     *
     * @param other the other item
     * @return true when both points to the same current logical item
     */
    public abstract boolean hasSameId(ListItem<?> other);

    /**
     * Check if listitem has the same UI representation as the given one.
     *
     * @param other the other item
     * @return true when both have the same content
     */
    public abstract boolean hasSameContent(ListItem<?> other);

    @Override
    public boolean hasSameContent(PushItem<?> other) {
        return other instanceof ListItem && hasSameContent((ListItem<?>) other);
    }

    @Override
    public boolean hasSameId(PushItem<?> other) {
        return other instanceof ListItem && hasSameId((ListItem<?>) other);
    }

    public abstract boolean showAlternativesButton();

    public abstract boolean showBadge();

    public abstract boolean showDeleteButton();

    public abstract boolean showDetailsButton();

    public abstract boolean showEditButton();

    public abstract boolean showMessagesButton();

}
