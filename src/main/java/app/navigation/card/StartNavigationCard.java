package app.navigation.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.talnolor.hcihelper.HciHelper;
import app.navigation.countdown.CountdownFormatter;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.DateTime;

import de.talnolor.common.R;

/**
 * Navigation card displayed at the start of the navigation.
 * Tells the user when to leave from the connection's departure.
 */
public final class StartNavigationCard extends BaseNavigationCard {
    /**
     * The card always refers to the connection's departure stop, so it has no section indices (-1).
     */
    public final int departureEndIndex;
    /**
     * Both indices are -1, so headerColor in the base class treats any started progress with
     * section 0 or later as past this card.
     */
    public final int departureStartIndex;

    /**
     * Name of the location we display in the card
     */
    public final String departureName;

    /**
     * Creates a new StartNavigationCard to indicate to the user where to start their
     * journey.
     *
     * @param context            Application context to resolve resources and data services.
     * @param connection         Connection the navigation is based on.
     * @param navigationProgress LiveData instance that provides details on where the user currently is.
     */
    public StartNavigationCard(@NonNull Context context, @NonNull Connection connection, @NonNull LiveData<NavigationProgress> navigationProgress) {
        // Passes section 0 so the inherited section, stops and line style refer to the first
        // section; a connection with no sections fails here.
        super(context, connection, 0, navigationProgress);

        departureEndIndex = -1;
        departureStartIndex = -1;
        departureName = connection.getDepartureStop().getLocation().getName();
    }

    @Override
    public int getStartIndex() {
        return departureStartIndex;
    }

    @Override
    public int getEndIndex() {
        return departureEndIndex;
    }

    @Override
    public String getHeaderText(NavigationProgress progress) {
        DateTime now = new DateTime();

        // The result is treated as a day difference: 0 today, 1 tomorrow, 2 to 7 the same week,
        // anything else including negatives another day.
        int delay = HciHelper.calculateDelay(connection, 0, now);
        String leg;

        if (delay == 0) {
            // Only today's departure shows a plain clock time; other days show a countdown
            // instead.
            leg = context.getString(R.string.haf_navigate_card_start_head_time, UiHelpers.formatTime(context, UiHelpers.getLegTime(connection, connection.getSection(0), true)));
        } else if (delay == 1) {
            leg = context.getString(R.string.haf_navigate_card_start_head_tomorrow, new CountdownFormatter(context, connection).formatCountdown(0, now));
        } else if (2 <= delay && 7 >= delay) {
            leg = context.getString(R.string.haf_navigate_card_start_head_same_week, new CountdownFormatter(context, connection).formatCountdown(0, now));
        } else {
            leg = context.getString(R.string.haf_navigate_card_start_head_on_other_day, new CountdownFormatter(context, connection).formatCountdown(0, now));
        }

        // Every variant goes through the same wrapper string, so the header layout stays alike.
        return context.getString(R.string.haf_navigate_card_start_head_wrapper, leg);
    }
}
