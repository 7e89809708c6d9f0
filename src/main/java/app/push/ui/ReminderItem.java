/*
 * Turns one reminder's settings into a push list row. The title is the departure stop name of its
 * connection and the message is the arrival stop name. The subline joins the dates with one label
 * for each active reminder, and the icon is fixed. Row identity rests on the connection (the same
 * object or an equal note), and content equality rests on the subline and expanded state.
 */
package app.push.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.reminder.alert.ReminderSettings;
import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.Connection;
import app.util.DurationFormat;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;

import g.y.ScreenHelpers;

import java.util.Objects;

public class ReminderItem extends ListItem<ReminderSettings> {

    public Context context;

    public ReminderItem(Context context, ReminderSettings item) {
        super(item);
        this.context = context;
    }

    @Override
    public int getBadgeRes() {
        return 0;
    }

    @Override
    public String getContentDescription() {
        // Accessibility text built from the stop names and the subline; false and two zero counts
        // are passed, where channel rows pass true and their counts.
        return ScreenHelpers.describePushItem(context, false, 0, 0, item.connection.getDepartureStop().getLocation().getName(),
                item.connection.getArrivalStop().getLocation().getName(), getSubline());
    }

    @Override
    public Drawable getIcon() {
        return androidx.core.content.ContextCompat.getDrawable(context, R.drawable.haf_ic_reminder);
    }

    @Override
    public CharSequence getLabel() {
        return null;
    }

    @Override
    public int getLabelVisibility() {
        return View.GONE;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public OnlineImageView.DownloadCompleteListener getImageCallback() {
        return null;
    }

    @Override
    public String getMessage() {
        return item.connection.getArrivalStop().getLocation().getName();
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
        // Example: board 5, change 0, leave 0 and check-out on give relative date, date, board
        // label and check-out label joined by commas. Only a positive minute count adds its label,
        // and the counts themselves never appear.
        String subline = UiHelpers.formatDateWithRelative(context, item.connection.getDate(), true,
                DurationFormat.NORMAL);
        subline += ", ";
        subline += UiHelpers.formatDateOnly(context, item.connection.getDate(), false);

        Resources res = context.getResources();
        if (item.boardMinutes > 0) {
            subline = subline + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_board);
        }
        if (item.changeMinutes > 0) {
            subline = subline + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_change);
        }
        if (item.leaveMinutes > 0) {
            subline = subline + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_leave);
        }
        if (item.checkOutEnabled) {
            subline = subline + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_check_out);
        }
        return subline;
    }

    @Override
    public int getSubscriptionStyle() {
        return 0;
    }

    @Override
    public String getTitle() {
        return item.connection.getDepartureStop().getLocation().getName();
    }

    @Override
    public boolean hasSameContent(ListItem other) {
        if (!(other.item instanceof ReminderSettings)) {
            return false;
        }
        // Only the subline and expanded state are compared, so a change in a stop name alone
        // doesn't count as a content change.
        boolean sameSubscr = Objects.equals(getSubline(), other.getSubline())
                && expanded == other.expanded;
        return sameSubscr;
    }

    @Override
    public boolean hasSameId(ListItem other) {
        if (other == null || !(other.item instanceof ReminderSettings)) {
            return false;
        }
        Connection conn = ((ReminderSettings) other.item).connection;
        // Matches on the same connection object or on equal notes; two null notes also match,
        // because Objects.equals treats them as equal.
        return item.connection == conn || Objects.equals(item.connection.getNote(), conn.getNote());
    }

    @Override
    public boolean showAlternativesButton() {
        return false;
    }

    @Override
    public boolean showBadge() {
        return false;
    }

    @Override
    public boolean showDeleteButton() {
        // Off unless PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON is true, whereas the edit button below
        // is on unless REMINDERS_EDIT_ALLOWED is false.
        return AppConfig.instance.settings.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override
    public boolean showDetailsButton() {
        return true;
    }

    @Override
    public boolean showEditButton() {
        return AppConfig.instance.settings.getBoolean("REMINDERS_EDIT_ALLOWED", true);
    }

    @Override
    public boolean showMessagesButton() {
        return false;
    }
}
