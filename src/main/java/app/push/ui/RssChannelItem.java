/*
 * Turns an RSS channel into a push list row. A ChannelViewModel built in the constructor supplies
 * the icon and image URL and stores downloaded images. The channel itself supplies the message,
 * the description and the expired and total counts. The row has no title, label or options, uses
 * subscription style 1, and is identified by channel name.
 */
package app.push.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import c.a.news.subscription.ChannelViewModel;
import app.rss.push.RssChannel;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;

import g.y.ScreenHelpers;

import java.util.Objects;

public class RssChannelItem extends ListItem<RssChannel> {

    public Context context;
    public ChannelViewModel presenter;

    public RssChannelItem(Context context, RssChannel item) {
        super(item);
        this.context = context;

        // Created once per row; getIcon, getImageUrl and the image callback all go through it.
        presenter = new ChannelViewModel(context, item);
    }

    @Override
    public int getBadgeRes() {
        // The unread badge appears as soon as one item counts as expired; 0 means no badge
        // resource.
        return item.countExpired() > 0
                ? R.drawable.haf_ic_push_badge_unread
                : 0;
    }

    @Override
    public String getContentDescription() {
        // Passes true with the expired and total counts, null where a reminder passes its
        // departure name, and the channel title.
        return ScreenHelpers.describePushItem(context, true, item.countExpired(), item.getItemCount(), null,
                item.title, getSubline());
    }

    @Override
    public Drawable getIcon() {
        return presenter.getImageDrawable();
    }

    @Override
    public CharSequence getLabel() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return presenter.getImageUrl();
    }

    @Override
    public OnlineImageView.DownloadCompleteListener getImageCallback() {
        // Captured in a local, so the listener saves the downloaded drawable through the view
        // model that existed when the listener was created.
        ChannelViewModel tmp = presenter;
        return drawable -> tmp.saveImage(drawable);
    }

    @Override
    public String getMessage() {
        return item.title;
    }

    @Override
    public CharSequence getOptionsText() {
        return null;
    }

    @Override
    public int getOptionsVisibility() {
        return View.GONE;
    }

    @Override
    public String getSubline() {
        return item.description;
    }

    @Override
    public int getSubscriptionStyle() {
        return 1;
    }

    @Override
    public boolean hasSameContent(ListItem other) {
        if (!(other.item instanceof RssChannel)) {
            return false;
        }
        // The badge resource, expanded state, title, description and image URL are compared.
        boolean sameItem = Objects.equals(getBadgeRes(), other.getBadgeRes())
                && expanded == other.expanded
                && Objects.equals(getMessage(), other.getMessage())
                && Objects.equals(getSubline(), other.getSubline())
                && Objects.equals(getImageUrl(), other.getImageUrl());
        return sameItem;
    }

    @Override
    public boolean hasSameId(ListItem other) {
        if (other == null || !(other.item instanceof RssChannel)) {
            return false;
        }

        // Identity is the channel name; this row's name must be non-null, or the equals call
        // throws.
        return item.name.equals(((RssChannel) other.item).name);
    }

    @Override
    public boolean showAlternativesButton() {
        return false;
    }

    @Override
    public boolean showBadge() {
        // Both conditions must hold: the channel counts at least one item and its hasItems flag is
        // set.
        return item.getItemCount() > 0 && item.hasItems;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean showDeleteButton() {
        return true;
    }

    @Override
    public boolean showDetailsButton() {
        return true;
    }

    @Override
    public boolean showEditButton() {
        return false;
    }

    @Override
    public boolean showMessagesButton() {
        return false;
    }

    @Override
    public int getLabelVisibility() {
        return View.GONE;
    }
}
