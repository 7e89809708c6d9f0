/*
 * Opens the system calendar's insert-event screen prefilled from the connection. The event runs
 * from the planned departure for the connection's duration. Its location is the departure stop
 * name, optionally followed by a platform. Title and description come from the fields that
 * ShareHelper.fillShareContent sets, so that call must come before share.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.convert.ConverterUtils;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.DateTime;
import app.push.ReminderType;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.TimeZone;

public class CalendarShareAction extends ShareAction {
    public CalendarShareAction(Connection connection) {
        super(connection);
    }

    @Override // app.share.ShareAction
    public void share(Context context) {
        Connection connection = this.connection;
        // The begin time is built from the connection's talnolor time and the departure time of its
        // departure stop.
        long millis = DateTime.fromTalnolorTime(connection.getDate().getDayCount(), connection.getDepartureStop().getPlannedDepartureTime()).getMillis();
        // The minutes are widened to long before the multiplication by 60000, so the arithmetic
        // does not overflow int; 95 minutes puts the end 5,700,000 ms after the begin.
        long endMillis = millis + (((long) ConverterUtils.toMinutes(connection.getDuration())) * 60000);
        String name = connection.getDepartureStop().getLocation().getName();
        if (MainConfig.instance.settings.getBoolean("CALENDAR_EXPORT_DEP_LOCATION_WITH_PLATFORM", false) && connection.getDepartureStop() != null) {
            String platform = UiHelpers.formatShortPlatform(context, connection.getDepartureStop().getDeparturePlatform(), R.string.haf_descr_platform);
            if (!TextUtils.isEmpty(platform)) {
                name = name + ", " + platform;
            }
        }
        TimeZone timeZone = TimeZone.getDefault();
        // Each end is shifted back by the default zone's offset at its own instant, so in a zone
        // at +1 h both move 3,600,000 ms earlier. The two shifts can differ when a daylight-saving
        // change lies between them.
        long beginTime = millis - timeZone.getOffset(millis);
        long endTime = endMillis - timeZone.getOffset(endMillis);
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra("beginTime", beginTime).putExtra("endTime", endTime).putExtra("title", this.title).putExtra("description", this.text).putExtra("eventLocation", name);
        context.startActivity(intent);
    }

    @Override // app.share.ShareAction
    public ReminderType getType() {
        return ReminderType.CALENDAR;
    }
}
