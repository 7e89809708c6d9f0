/*
 * Displays one news item. createItemView fills a layout with the title, the publication text, the
 * HTML description in a WebView, and a link row that is hidden when the link is empty. The
 * fragment form marks the item read as soon as it is constructed and builds its view once.
 * showItemDialog shows the same view in a non-cancelable AlertDialog and marks the item read only
 * when OK is pressed.
 */
package app.news.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.base.ScreenHost;
import app.rss.push.RssDatabase;
import app.rss.push.RssItem;
import app.ui.BaseFragment;
import app.util.ViewUtils;
import c.a.news.subscription.NewsItemViewModel;

import de.talnolor.android.R;

public class NewsItemDialogFragment extends BaseFragment {

    public final NewsItemViewModel newsItem;
    public View view;

    public NewsItemDialogFragment(ScreenHost hostScreen, BaseFragment source, NewsItemViewModel newsItem) {
        super(hostScreen);
        this.newsItem = newsItem;
        RssDatabase localRepository = new RssDatabase(getContext());
        RssItem item = newsItem.item;
        item.validUntil = item.pubTime;
        localRepository.markItemRead(item);
        setTitle(newsItem.item.channel.title);
        requestMenuSetup();
        scheduleShow(source);
    }

    public static View createItemView(Context ctx, LayoutInflater inflater, ViewGroup parent, NewsItemViewModel newsItem) {
        View item = inflater.inflate(R.layout.haf_screen_news_item, parent, false);
        ViewUtils.setText(item.findViewById(de.talnolor.common.R.id.news_item_title), newsItem.item.title);
        TextView pubTimeView = item.findViewById(de.talnolor.common.R.id.news_item_published);
        CharSequence publishedText = newsItem.getPublishedText();
        // The publication field may be absent from the layout, in which case its text is dropped.
        if (pubTimeView != null) {
            pubTimeView.setText(publishedText);
        }
        WebView descriptionView = item.findViewById(de.talnolor.common.R.id.news_item_description);
        RssItem rssItem = newsItem.item;
        // loadData with a non-base64 encoding treats the string as URL-encoded, where a raw '#'
        // would cut the content off, so it is percent-encoded first.
        String description = rssItem.description.replace("#", "%23");
        // Descriptions not already starting with <html> are substituted into the haf_rss_html_tag
        // format string, so a bare fragment gets wrapped as a page.
        if (!description.startsWith("<html>")) {
            description = ctx.getString(de.talnolor.common.R.string.haf_rss_html_tag, description);
        }
        descriptionView.loadData(description, "text/html; charset=UTF-8", null);
        ViewGroup linkContainer = item.findViewById(de.talnolor.common.R.id.news_item_link_container);
        // The link row is shown only for a non-empty link and is otherwise GONE. Its text is set
        // either way.
        ViewUtils.setVisibilityOr(linkContainer, rssItem.link.length() > 0, View.GONE);
        ViewUtils.setText(item.findViewById(de.talnolor.common.R.id.news_item_link),
                ctx.getResources().getString(de.talnolor.common.R.string.haf_news_link, rssItem.link));
        return item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built on the first call and reused afterwards, so the WebView content is not loaded
        // again.
        if (view == null) {
            view = createItemView(requireContext(), inflater, container, newsItem);
        }
        return view;
    }

    public static void showItemDialog(Context ctx, RssItem item, DialogInterface.OnDismissListener dismissListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
        // A null parent means the inflated root's layout parameters are not applied, because no
        // parent exists here.
        builder.setView(createItemView(ctx, LayoutInflater.from(ctx), null, new NewsItemViewModel(ctx, item)));
        // Only the OK button marks the item read. With setCancelable(false), the back key and taps
        // outside the dialog do not dismiss it.
        builder.setPositiveButton(R.string.haf_ok, (dialog, which) -> {
            item.validUntil = item.pubTime;
            new RssDatabase(ctx).markItemRead(item);
        });
        builder.setOnDismissListener(dismissListener);
        builder.setCancelable(false);
        builder.create().show();
    }
}
