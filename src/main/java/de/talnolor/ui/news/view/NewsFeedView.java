/*
 * Renders one news channel as a card and wires its actions to a ChannelViewModel. The constructors
 * only inflate the layout. setViewModel binds the fixed channel fields directly and ties live
 * values (content description, title, loading, subscribed) to the caller's lifecycle owner. It
 * also sets click handlers for opening the channel and subscribing to its push alerts. Views used
 * directly are null-checked, so a layout lacking one of these ids still binds the rest.
 */
package de.talnolor.ui.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import c.a.news.subscription.ChannelViewModel;
import c.a.news.subscription.SubscribeStarter;
import c.a.news.subscription.SubscriptionActions;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.OnlineImageView;

public class NewsFeedView extends LinearLayout {

    public NewsFeedView(Context context) {
        super(context);
        inflateLayout();
    }

    public NewsFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public NewsFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /** Inflates and adds the views of this class as a child. */
    public void inflateLayout() {
        // Inflating with attachToRoot false and then calling addView makes the inflated root a
        // child of this LinearLayout with the layout params declared in its XML.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.haf_view_news_feed, this, false));
    }

    public void setViewModel(LifecycleOwner lifecycleOwner, ChannelViewModel viewModel) {
        View root = findViewById(de.talnolor.common.R.id.news_feed_view_container);
        if (root != null) {
            // A pending channel gets the plain content background and no click handler; otherwise
            // it gets the selectable background and a click that opens the channel. Passing null
            // clears a listener left from an earlier binding.
            root.setBackgroundResource(viewModel.pending ?
                    de.talnolor.style.R.drawable.haf_background_content : de.talnolor.style.R.drawable.haf_selectable_item_background);
            if (!viewModel.pending) {
                root.setOnClickListener(v -> SubscriptionActions.getInstance().openNewsItem(viewModel.channel));
            } else {
                root.setOnClickListener(null);
            }
        }

        OnlineImageView imageView = findViewById(de.talnolor.common.R.id.news_feed_view_image);
        if (imageView != null) {
            // The background color reflects whether a drawable is already available: present gives
            // the normal image background, absent the missing-image color.
            if (viewModel.getImageDrawable() != null) {
                imageView.setBackgroundResource(de.talnolor.common.R.color.online_image_background);
            } else {
                imageView.setBackgroundResource(de.talnolor.common.R.color.online_image_background_missing);
            }
            imageView.setImageDrawable(viewModel.getImageDrawable());
            // On completion the drawable goes to the view model first, and the background is then
            // re-chosen from what the view model now returns, so the view model decides whether
            // the image counts as present.
            imageView.setDownloadCompleteListener(d -> { viewModel.onImageDownload(d);
                if (viewModel.getImageDrawable() != null) {
                    imageView.setBackgroundResource(de.talnolor.common.R.color.online_image_background);
                } else {
                    imageView.setBackgroundResource(de.talnolor.common.R.color.online_image_background_missing);
                }
            });
            // The URL is given only after the current drawable and the completion listener are
            // already in place.
            imageView.setImageUrl(viewModel.getImageUrl());
        }

        View contentView = findViewById(de.talnolor.common.R.id.news_feed_view_content);
        if (contentView != null) {
            // The content description follows descriptionText while lifecycleOwner is active.
            viewModel.descriptionText.observe(lifecycleOwner, contentView::setContentDescription);
        }

        ViewUtils.setText(findViewById(de.talnolor.common.R.id.news_feed_view_title), viewModel.channel.title);

        TextView descriptionView = findViewById(de.talnolor.common.R.id.news_feed_view_description);
        String description = viewModel.channel.description;
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
        // The description is shown only for a non-null, non-empty text; otherwise it is set to
        // GONE so it takes no space.
        ViewUtils.setVisibilityOr(descriptionView, description != null && !description.isEmpty(), View.GONE);

        // The new-messages badge is visible only when the channel reports items, GONE otherwise.
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.new_channel_messages_badge), viewModel.channel.hasItems, View.GONE);

        View notificationAlarmButton = findViewById(de.talnolor.common.R.id.news_feed_view_alarm);
        if (notificationAlarmButton != null) {
            viewModel.titleText.observe(lifecycleOwner, notificationAlarmButton::setContentDescription);
            notificationAlarmButton.setOnClickListener(v -> {
                SubscriptionActions actions = SubscriptionActions.getInstance();
                // Without an id the subscription is started once the id is available
                if (HciHelper.getPushUserId(actions.host.getContext()).length() == 0) {
                    HciHelper.requestId(actions.host.getContext(), new SubscribeStarter(actions, viewModel));
                } else {
                    actions.new SubscribeTask(viewModel, null).execute();
                }
            });
            // The alarm button shows only for sticky channels when MainConfig has push flag 16;
            // otherwise it is GONE, though its observers and click listener are still attached.
            boolean showAlarmButton = viewModel.channel.sticky && MainConfig.instance.hasPushFlag(16);
            ViewUtils.setVisibilityOr(notificationAlarmButton, showAlarmButton, View.GONE);
            // A null loading value leaves the enabled state unchanged; true disables the button
            // and false enables it.
            viewModel.loading.observe(lifecycleOwner, loading -> {
                if (loading != null) {
                    notificationAlarmButton.setEnabled(!loading);
                }
            });
            UiHelpers.bindWithLifecycle(notificationAlarmButton, lifecycleOwner, viewModel.subscribed);
        }
    }
}
