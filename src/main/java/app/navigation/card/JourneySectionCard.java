/*
 * Navigation card model for a ride section. It requires the section to be a Trip and caches the
 * trip, its direction and its mode icon when constructed. The stops card reads these fields for
 * its views. getHeaderText builds the header from the stop count and a duration in minutes: the
 * planned section duration, or the time left until arrival while this section is the current one.
 */
package app.navigation.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.format.UiHelpers;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Product;
import app.push.Trip;
import app.push.TripDetails;
import app.util.ProductIcon;
import app.util.TextLength;

import de.talnolor.android.R;

import app.convert.ConverterUtils;

public final class JourneySectionCard extends BaseNavigationCard {

    public final TripDetails journeySummary;
    public final Product sectionDetails;
    public final String directionLabel;
    public final Drawable modeIcon;

    public JourneySectionCard(Context context, Connection connection, int index, LiveData<NavigationProgress> navigationProgress) {
        super(context, connection, index, navigationProgress);
        // getJourney throws if the section is not a Trip, so construction fails for any other
        // section type.
        journeySummary = getJourney();
        sectionDetails = getJourney();
        directionLabel = getJourney().getDirection();
        modeIcon = lineStyle.getIcon();
    }

    /**
     * Returns the short platform text for the departure or arrival stop, prefixed with ", " so it
     * can follow other text; an empty or null result is returned unchanged.
     */
    public final CharSequence getPlatformDescription(boolean forDeparture) {
        String platformText;
        if (forDeparture) {
            platformText = UiHelpers.formatShortPlatform(context, departureStop.getDeparturePlatform(), R.string.haf_descr_platform);
        } else {
            platformText = UiHelpers.formatShortPlatform(context, arrivalStop.getArrivalPlatform(), R.string.haf_descr_platform);
        }
        if (!TextUtils.isEmpty(platformText)) {
            platformText = ", " + platformText;
        }
        return platformText;
    }

    @Override
    public ProductIcon getLineStyle() {
        return lineStyle;
    }

    public final Trip getJourney() {
        Trip trip = (Trip) (!(section instanceof Trip) ? null : section);
        if (trip != null) {
            return (Trip) section;
        }
        throw new IllegalArgumentException("section " + sectionIndex + " is not a journey");
    }

    public final String getTimeDescription(boolean isDeparture, CharSequence timeDescription) {
        String timeDesription = ConverterUtils.buildAccessibleText(context, getJourney(), timeDescription, isDeparture);
        return timeDesription;
    }

    @Override
    public String getHeaderText(NavigationProgress navigationStatus) {
        // The card counts as current only once navigation has started and its index is the current
        // section. Then the remaining stops are the stop count minus the current stop; otherwise
        // they are all stops after the first, e.g. 5 stops give 4.
        boolean isCurrent = navigationStatus != null && navigationStatus.started && navigationStatus.currentSection == sectionIndex;
        int effectiveStops = isCurrent ? getJourney().getStopCount() - navigationStatus.currentStop
                : getJourney().getStopCount() - 1;
        int pluralsId = isCurrent ? de.talnolor.common.R.plurals.haf_navigate_card_ride_x_stops_remaining
                : de.talnolor.common.R.plurals.haf_navigate_card_ride_x_stops_overall;
        Resources resources = context.getResources();
        int duration = -1;
        ConnectionSection section = this.section;
        DateTime t = new DateTime();
        if (section != null) {
            if (!isCurrent) {
                // duration is given as HHMM
                int durationHhmm = section.getDuration() == -1 ? 0 : section.getDuration();
                // A missing duration of -1 counts as 0; 125 becomes 60*1 + 25 = 85 minutes.
                duration = 60 * (durationHhmm / 100) + (durationHhmm % 100);
            } else {
                // While riding, the minutes left are the arrival stop's time minus the current
                // time, both taken as HHMM and converted; with no section the duration stays -1.
                int arrivalHhmm = g.y.ScreenHelpers.stopTime(section.getArrivalStop(), false);
                int nowHhmm = t.getHourMinute();
                duration = g.y.ScreenHelpers.hhmmToMinutes(arrivalHhmm) - g.y.ScreenHelpers.hhmmToMinutes(nowHhmm);
            }
        }
        boolean atLeastOneHour = duration >= 60;
        // Durations of an hour or more use the short text form, e.g. 85 minutes is SHORT and 45 is
        // NORMAL.
        String text = UiHelpers.formatDuration(context, duration, atLeastOneHour ? TextLength.SHORT : TextLength.NORMAL);
        String durationText = context.getString(de.talnolor.common.R.string.haf_navigate_card_head_duration_format, text);
        // The stop count both selects the plural form and fills the first format argument; the
        // duration text fills the second.
        String travelText = resources.getQuantityString(pluralsId, effectiveStops, effectiveStops, durationText);
        return travelText;
    }
}
