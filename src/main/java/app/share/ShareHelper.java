/*
 * Builds the texts that share actions send for a connection. fillShareContent branches on the
 * action's type: SMS gets one compact line naming the start, the end and each trip between them,
 * while MAIL and CALENDAR get a formatted title plus the multi-line message from
 * buildShareMessage. Results are written into the action's title and text fields, which its share
 * method later reads; other types are left untouched.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

import app.convert.ConverterUtils;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.ReminderType;
import app.push.Trip;
import app.util.DurationFormat;
import app.util.TextLength;

import de.talnolor.common.R;
import de.talnolor.data.Platform;

import java.lang.ref.WeakReference;

public class ShareHelper {

    public WeakReference<Context> contextRef;

    public ShareHelper(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Fills the share action by its type. SMS builds a compact one-line text only. MAIL and
     * CALENDAR set a title plus the multi-line message, and CALENDAR uses the calendar title.
     */
    public final void fillShareContent(Context context, ShareAction shareAction) {
        ReminderType type = shareAction.getType();
        if (type == ReminderType.SMS) {
            Connection connection = shareAction.connection;
            StringBuilder sb = new StringBuilder();
            // The pair is read as the first and last section index; without one, both fall back to
            // 0, so start and end are both taken from the first section.
            int[] sectionRange = ConverterUtils.getTransferIndices(connection);
            if (sectionRange == null) {
                sectionRange = new int[]{0, 0};
            }
            ConnectionSection section = connection.getSection(sectionRange[0]);
            sb.append(context.getString(R.string.haf_share_departure_prefix_short, UiHelpers.formatDateWithRelative(context, connection.getDate(), true, DurationFormat.SHORT_NODAY), section.getDepartureStop().getLocation().getName()));
            sb.append(" (");
            // The section name and its comma are only added when the name is non-empty, so an
            // unnamed section puts the departure string directly after the opening parenthesis.
            if (!TextUtils.isEmpty(section.getName())) {
                sb.append(section.getName());
                sb.append(", ");
            }
            sb.append(context.getString(R.string.haf_share_departure_short, UiHelpers.formatStopTime(context, section.getDepartureStop().getPlannedDepartureTime(), false)));
            Platform departurePlatform = section.getDepartureStop().getDeparturePlatform();
            // A platform is only appended when it is present with a non-empty display name; the
            // same test guards the arrival and via platforms below.
            if (departurePlatform != null && !TextUtils.isEmpty(departurePlatform.getDisplayName())) {
                sb.append(", ");
                sb.append(UiHelpers.formatShortPlatform(context, departurePlatform, R.string.haf_share_platform_short));
            }
            sb.append(") ");
            ConnectionSection lastSection = connection.getSection(sectionRange[1]);
            sb.append(context.getString(R.string.haf_share_arrival_prefix_short, lastSection.getArrivalStop().getLocation().getName()));
            sb.append(" (");
            sb.append(context.getString(R.string.haf_share_arrival_short, UiHelpers.formatStopTime(context, lastSection.getArrivalStop().getPlannedArrivalTime(), false)));
            Platform arrivalPlatform = lastSection.getArrivalStop().getArrivalPlatform();
            if (arrivalPlatform != null && !TextUtils.isEmpty(arrivalPlatform.getDisplayName())) {
                sb.append(", ");
                sb.append(UiHelpers.formatShortPlatform(context, arrivalPlatform, R.string.haf_share_platform_short));
            }
            sb.append(")");
            // Walks every section after the first up to and including the last index, and only
            // Trip sections add text. With range {0,3}, where section 1 is not a Trip and 2 and 3
            // are, section 2 gets the via_1 part and section 3 the via_n part, each with name,
            // departure time and optional platform.
            int i = sectionRange[0] + 1;
            boolean firstVia = true;
            while (i <= sectionRange[1]) {
                if (connection.getSection(i) instanceof Trip) {
                    ConnectionSection viaSection = connection.getSection(i);
                    if (firstVia) {
                        sb.append(", ");
                        sb.append(context.getString(R.string.haf_share_via_1, viaSection.getDepartureStop().getLocation().getName()));
                        sb.append(" ");
                        firstVia = false;
                    } else {
                        sb.append(context.getString(R.string.haf_share_via_n, viaSection.getDepartureStop().getLocation().getName()));
                        sb.append(" ");
                    }
                    sb.append("(");
                    sb.append(viaSection.getName());
                    sb.append(", ");
                    sb.append(context.getString(R.string.haf_share_departure_short, UiHelpers.formatStopTime(context, viaSection.getDepartureStop().getPlannedDepartureTime(), false)));
                    Platform viaPlatform = viaSection.getDepartureStop().getDeparturePlatform();
                    if (viaPlatform != null && !TextUtils.isEmpty(viaPlatform.getDisplayName())) {
                        sb.append(", ");
                        sb.append(UiHelpers.formatShortPlatform(context, viaPlatform, R.string.haf_share_platform_short));
                    }
                    sb.append(") ");
                }
                i++;
            }
            shareAction.text = sb.toString();
        } else if (type == ReminderType.MAIL) {
            Connection connection = shareAction.connection;
            // The title gets six values in order: departure and arrival stop names, the relative
            // date, the departure time formatted through a DateTime on day 0, and the planned
            // departure and arrival stop times.
            shareAction.title = context.getString(R.string.haf_share_title_long, connection.getDepartureStop().getLocation().getName(), connection.getArrivalStop().getLocation().getName(), UiHelpers.formatDateWithRelative(context, connection.getDate(), true, DurationFormat.SHORT_NODAY), UiHelpers.formatTime(context, new DateTime(0, connection.getDepartureStop().getPlannedDepartureTime())), UiHelpers.formatStopTime(context, connection.getDepartureStop().getPlannedDepartureTime(), false), UiHelpers.formatStopTime(context, connection.getArrivalStop().getPlannedArrivalTime(), false));
            shareAction.text = buildShareMessage(context, shareAction.connection);
        } else if (type == ReminderType.CALENDAR) {
            Connection connection = shareAction.connection;
            // The calendar title takes only the two stop names and the departure time, while
            // CalendarShareAction puts the exact times into the event itself.
            shareAction.title = context.getString(R.string.haf_share_title_long_calendar, connection.getDepartureStop().getLocation().getName(), connection.getArrivalStop().getLocation().getName(), UiHelpers.formatTime(context, new DateTime(0, connection.getDepartureStop().getPlannedDepartureTime())));
            shareAction.text = buildShareMessage(context, shareAction.connection);
        }
    }

    /**
     * Lays out a header line with date, ride time and duration, then one block per section up to
     * getTrainCount. Each block has an index prefix such as "2)" plus two tabs when there is more
     * than one section, the leg description, a direction line for trips, and departure and arrival
     * lines with optional platforms. Sections are separated by an empty line, and the trailing
     * newline is cut.
     */
    public static String buildShareMessage(Context context, Connection connection) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.haf_share_message_header, UiHelpers.formatDateWithRelative(context, connection.getDate(), true, DurationFormat.SHORT_NODAY), Integer.valueOf(connection.getRideTime()), UiHelpers.formatDurationMinutes(context, connection.getDuration(), TextLength.NORMAL)));
        for (int i = 0; i < connection.getTrainCount(); i++) {
            ConnectionSection section = connection.getSection(i);
            if (connection.getTrainCount() > 1) {
                sb.append(i + 1);
                sb.append(")");
                sb.append("\t\t");
            }
            sb.append(UiHelpers.describeLeg(context, section));
            sb.append("\n");
            boolean isTrip = section instanceof Trip;
            if (isTrip) {
                String direction = ((Trip) section).getDirection();
                // A null direction or the placeholder "---" is left out, so no arrow line is
                // written.
                if (!(direction == null || direction.equals("---"))) {
                    sb.append("-> ");
                    sb.append(direction);
                    sb.append("\n");
                }
            }
            // Stop lines are written for every Trip and for the first and last section; a non-Trip
            // section in the middle shows only its leg description.
            if (isTrip || i == 0 || i == connection.getTrainCount() - 1) {
                sb.append(context.getString(R.string.haf_share_departure_long, UiHelpers.formatStopTime(context, section.getDepartureStop().getPlannedDepartureTime(), false), section.getDepartureStop().getLocation().getName()));
                Platform departurePlatform = section.getDepartureStop().getDeparturePlatform();
                if (!(departurePlatform == null || TextUtils.isEmpty(departurePlatform.getDisplayName()))) {
                    sb.append(", ");
                    sb.append(UiHelpers.formatLongPlatform(context, departurePlatform, de.talnolor.android.R.string.haf_share_platform_long));
                }
                sb.append("\n");
                sb.append(context.getString(R.string.haf_share_arrival_long, UiHelpers.formatStopTime(context, section.getArrivalStop().getPlannedArrivalTime(), false), section.getArrivalStop().getLocation().getName()));
                Platform arrivalPlatform = section.getArrivalStop().getArrivalPlatform();
                if (!(arrivalPlatform == null || TextUtils.isEmpty(arrivalPlatform.getDisplayName()))) {
                    sb.append(", ");
                    sb.append(UiHelpers.formatLongPlatform(context, arrivalPlatform, de.talnolor.android.R.string.haf_share_platform_long));
                }
                sb.append("\n");
            }
            // Adds the blank separator line after every section but the last.
            if (i != connection.getTrainCount() - 1) {
                sb.append("\n");
            }
        }
        // Only one trailing newline is removed: a final section that printed stop lines ends with
        // "\n", and that last character is dropped so the message ends on text.
        if (sb.lastIndexOf("\n") == sb.length() - 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
