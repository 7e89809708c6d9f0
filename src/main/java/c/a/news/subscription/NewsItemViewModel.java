/*
 * Wraps one RssItem with a Context, and bindView copies it into an item view: title, formatted
 * publication time, plain-text summary and image. The image comes from the item's cached data when
 * there is some; otherwise the OnlineImageView loads it from the item's url. A tap goes through
 * the SubscriptionActions instance, so createInstance must have run before the row is tapped.
 */
package c.a.news.subscription;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import app.rss.push.RssItem;
import app.util.ViewUtils;

import de.talnolor.ui.view.OnlineImageView;

/**
 * One news item as shown in a list row or a dialog: texts, publication time and image.
 */
public class NewsItemViewModel {
    public final Context context;
    public final RssItem item;
    /**
     * When false, bindView hides the image view and loads nothing.
     */
    public boolean showImage = true;

    public NewsItemViewModel(Context context, RssItem item) {
        this.context = context;
        this.item = item;
    }

    public Drawable getImage() {
        return item.image != null ? item.image.createDrawable() : null;
    }

    /**
     * Date and time of publication; empty when the feed gave no (or no readable) date.
     */
    public CharSequence getPublishedText() {
        // pubTime is in milliseconds since the epoch, as formatDateTime expects; zero or a
        // negative value stands for a missing date.
        if (item.pubTime <= 0) {
            return "";
        }
        return DateUtils.formatDateTime(context, item.pubTime,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Fills the title, time, summary and image views of an item view; views the layout lacks are
     * skipped. A tap on the view opens the item (home's news module sets its own click over it).
     */
    public static void bindView(View view, NewsItemViewModel model) {
        // Replaces any click listener still set on a reused view.
        view.setOnClickListener(v -> SubscriptionActions.getInstance().openNewsItem(model));
        ViewUtils.setText(view.findViewById(de.talnolor.common.R.id.news_item_title), model.item.title);
        ViewUtils.setText(view.findViewById(de.talnolor.common.R.id.news_item_published), model.getPublishedText());
        View description = view.findViewById(de.talnolor.common.R.id.news_item_description);
        // The description is HTML. It is rendered to plain text and trimmed, because fromHtml can
        // leave trailing newlines after block elements.
        if (description instanceof TextView) {
            ((TextView) description).setText(Html.fromHtml(model.item.description, Html.FROM_HTML_MODE_COMPACT).toString().trim());
        }
        View image = view.findViewById(de.talnolor.common.R.id.news_item_image);
        if (image instanceof OnlineImageView) {
            OnlineImageView imageView = (OnlineImageView) image;
            ViewUtils.setVisibilityOr(imageView, model.showImage, View.GONE);
            if (model.showImage) {
                Drawable drawable = model.getImage();
                // Set even when null, so a reused view drops the image of an earlier item before
                // the url load starts.
                imageView.setImageDrawable(drawable);
                if (drawable == null && model.item.image != null) {
                    imageView.setImageUrl(model.item.image.url);
                }
            }
        }
    }
}
