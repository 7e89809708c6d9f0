/*
 * Abstract row model for a push entry in the subscription tree, always with view type 2.
 * Subclasses supply the texts, icon, badge, visibilities and button flags that
 * SubscriptionViewHolder reads. GroupItem fills the callback, listener and divider fields.
 */
package app.push.ui;

import android.graphics.drawable.Drawable;

import app.connection.details.TreeRecyclerAdapter.TreeNode;

import de.talnolor.ui.view.OnlineImageView;

/**
 * item for showing push info
 * @param <T> payload type
 */
public abstract class PushItem<T> extends TreeNode{

    /**
     * Set by GroupItem.setItems to a GroupCallback; SubscriptionViewHolder casts it back to that
     * type.
     */
    public PushItemCallback callback;
    public PushItemListener<T> listener;
    /**
     * Toggled by a row tap, which also collapses expanded siblings; GroupItem carries it across
     * reloads by id.
     */
    public boolean rowExpanded;
    public boolean showDivider;

    /**
     * @param payload push info
     */
    public PushItem(T payload) {
        super(2, payload);
    }

    public abstract boolean hasSameContent(PushItem<?> other);

    public abstract boolean hasSameId(PushItem<?> other);

    public abstract String getTitle();

    public abstract CharSequence getLabel();

    public abstract int getLabelVisibility();

    public abstract Drawable getIcon();

    public abstract String getContentDescription();

    public abstract int getBadgeRes();

    public abstract CharSequence getOptionsText();

    public abstract int getOptionsVisibility();

    public abstract String getMessage();

    public abstract String getSubline();

    public abstract int getSubscriptionStyle();

    public abstract boolean showMessagesButton();

    public abstract boolean showAlternativesButton();

    public abstract boolean showDeleteButton();

    public abstract boolean showDetailsButton();

    public abstract boolean showEditButton();

    public abstract boolean showBadge();

    public abstract OnlineImageView.DownloadCompleteListener getImageCallback();

    public abstract String getImageUrl();

    public interface PushItemCallback {

    }

    /**
     * Receives the row's payload from the matching button in SubscriptionViewHolder.
     */
    public interface PushItemListener<T> {
        void onAlternatives(T pushInfo);

        void onDetails(T pushInfo);

        void onDelete(T pushInfo);

        void onMessages(T pushInfo);

        void onEdit(T pushInfo);
    }
}
