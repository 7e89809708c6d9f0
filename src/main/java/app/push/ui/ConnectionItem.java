/*
 * Adapts a PushAbo subscription to the PushItem row contract. Each displayed value is derived from
 * the subscription's type, counts and request, plus app settings. The getType values 2, 3 and 4
 * decide which title, label, icon, options and buttons a row gets. Identity is the subject.
 * Content is the label, badge, subline and expansion state, and SubscriptionAdapter's diff hooks
 * use both.
 */
package app.push.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.base.AppConfig;
import app.base.BaseConfig;
import app.format.UiHelpers;
import app.push.PushAbo;
import app.util.ConnectionOptionsSummary;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.ui.view.OptionDescriptionView;

import g.y.ScreenHelpers;

import java.util.Objects;

/**
 * List row for a PushAbo subscription; every getter casts payload, so it must hold a
 * PushAbo for the row's whole life.
 */
public class ConnectionItem extends PushItem<PushAbo> {

    /**
     * Used for the drawables, colour-free resources and the UiHelpers formatters for the whole
     * life of the item.
     */
    public Context context;

    public ConnectionItem(Context context, PushAbo connection) {
        super(connection);
        this.context = context;
    }

    @Override
    public boolean hasSameContent(PushItem other) {
        // Only PushAbo payloads compare; a mixed pair always counts as different content.
        if (!(other.payload instanceof PushAbo)) {
            return false;
        }

        // Expansion state is part of the content, so toggling rowExpanded alone makes the row
        // rebind.
        return Objects.equals(getLabel(), other.getLabel())
                && Objects.equals(getBadgeRes(), other.getBadgeRes())
                && Objects.equals(getSubline(), other.getSubline())
                && rowExpanded == other.rowExpanded;
    }

    @Override
    public boolean hasSameId(PushItem other) {
        // A null or non-PushAbo other is never the same item, so a null previous selection in
        // GroupItem.setItems matches nothing.
        if (other == null || !(other.payload instanceof PushAbo)) {
            return false;
        }
        return ((PushAbo) payload).getSubject().equals(((PushAbo) other.payload).getSubject());
    }

    @Override
    public String getTitle() {
        // Type 4 is titled with the description text; every other type uses the display name.
        if (((PushAbo) payload).getType() == 4) {
            return ((PushAbo) payload).getDescriptionText();
        }
        return ((PushAbo) payload).getDisplayName();
    }

    @Override
    public CharSequence getLabel() {
        return UiHelpers.joinSelectedTypeNames(context, (PushAbo) payload);
    }

    @Override
    public int getLabelVisibility() {
        // The label shows only for type 3 with a non-empty joined name list. For example, type 2
        // is always GONE, and type 3 with no selected type names is GONE too.
        return ((PushAbo) payload).getType() != 3
                || UiHelpers.joinSelectedTypeNames(context, (PushAbo) payload).isEmpty() ? View.GONE : View.VISIBLE;
    }

    @Override
    public Drawable getIcon() {
        // Type 3 gets the interval icon; every other type gets the connection icon.
        if (((PushAbo) payload).getType() != 3) {
            return ContextCompat.getDrawable(context, R.drawable.haf_ic_connection);
        }
        return ContextCompat.getDrawable(context, R.drawable.haf_ic_push_interval);
    }

    @Override
    public String getContentDescription() {
        // The accessibility text combines the counts with the same title, message and subline that
        // the row displays.
        return ScreenHelpers.describePushItem(context,false,((PushAbo) payload).countActiveDays(),((PushAbo) payload).getLabelCount(),
                getTitle(), getMessage(), getSubline());
    }

    @Override
    public int getBadgeRes() {
        // Zero means no badge drawable. An active-day count above zero picks unread; otherwise a
        // positive label count picks read, unless the setting turns that off. For example, 0
        // active days and 2 labels gives the read badge with the default setting.
        int badgeRes = 0;
        if (((PushAbo) payload).countActiveDays() > 0) {
            badgeRes = R.drawable.haf_ic_push_badge_unread;
        } else if (((PushAbo) payload).getLabelCount() > 0
                && BaseConfig.instance.settings.getBoolean("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true)) {
            badgeRes = R.drawable.haf_ic_push_badge_read;
        }
        return badgeRes;
    }

    @Override
    public CharSequence getOptionsText() {
        return OptionDescriptionView.getDescriptionText(new ConnectionOptionsSummary(context, ((PushAbo) payload).getRequest()), context.getResources());
    }

    @Override
    public int getOptionsVisibility() {
        // Options follow the request summary only for type 3; all other types hide them.
        if (((PushAbo) payload).getType() == 3) {
            return OptionDescriptionView.getDescriptionVisibility(new ConnectionOptionsSummary(context, ((PushAbo) payload).getRequest()));
        }
        return View.GONE;
    }

    @Override
    public String getMessage() {
        // Type 4 rows show no route line.
        if (((PushAbo) payload).getType() != 4) {
            return ((PushAbo) payload).getRouteLabel();
        }
        return "";
    }

    @Override
    public String getSubline() {
        return UiHelpers.describePushSchedule(context, (PushAbo) payload);
    }

    @Override
    public int getSubscriptionStyle() {
        // Style 0 selects the plain subline appearance in SubscriptionViewHolder.
        return 0;
    }

    @Override
    public boolean showMessagesButton() {
        return true;
    }

    @Override
    public boolean showAlternativesButton() {
        // Alternatives appear only for type 2, and then only while the setting (default on) allows
        // them.
        if (((PushAbo) payload).getType() != 2) {
            return false;
        }
        return AppConfig.instance.settings.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON", true);
    }

    @Override
    public boolean showDeleteButton() {
        // Delete stays hidden unless the setting turns it on.
        return AppConfig.instance.settings.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override
    public boolean showDetailsButton() {
        int type = ((PushAbo) payload).getType();
        return type == 2 || type == 3;
    }

    @Override
    public boolean showEditButton() {
        // Edit is hidden only for type 2 while push is enabled.
        return ((PushAbo) payload).getType() != 2 || !AppConfig.instance.isPushEnabled();
    }

    @Override
    public boolean showBadge() {
        // Visibility uses the label count alone, while getBadgeRes also looks at active days.
        return ((PushAbo) payload).getLabelCount() > 0;
    }

    @Override
    public OnlineImageView.DownloadCompleteListener getImageCallback() {
        // No online image callback or URL is offered for these rows.
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }
}
