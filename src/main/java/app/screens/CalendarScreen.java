package app.screens;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.details.CalendarAdapter;
import app.permission.CalendarPermissionChecker;
import app.push.DateTime;
import app.ui.BaseFragment;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Lists the calendar events of the day and the next day that have a place, so that the place of
 * an appointment can be taken as the location of the search that opened this screen: a tap on an
 * event refines its place text in a location search (CalendarAdapter). Without the calendar
 * permission the list stays empty.
 */
public class CalendarScreen extends BaseFragment {

    /** One calendar event with a place. */
    public static class CalendarEvent {
        public String title;
        public String location;
        public Date startDate;
        public Date endDate;
    }

    public final LocationSearchFragment parent;
    public final Location location;
    public final DateTime date;
    public ViewGroup container;

    public CalendarScreen(LocationSearchFragment parent, Location location, DateTime date) {
        super(parent.talnolorContext);
        this.parent = parent;
        this.location = location;
        this.date = date;
        setTitle(parent.talnolorContext.getContext().getString(de.talnolor.common.R.string.haf_locationadapter_calendar_location));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.container == null) {
            LinearLayout layout = new LinearLayout(requireContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView noteView = new TextView(requireContext());
            RecyclerView list = new RecyclerView(requireContext());
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            // The adapter's entries open a location search through the activity, so it gets the
            // activity as context.
            list.setAdapter(new CalendarAdapter(requireActivity(), loadEvents(), parent.args.callback, parent.args.requestCode, noteView));
            layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            layout.addView(noteView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.container = layout;
        } else if (this.container.getParent() != null) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        return this.container;
    }

    /**
     * The events with a place from the given date (now when there is none) to the end of the next
     * day, by start time.
     */
    public final ArrayList<CalendarEvent> loadEvents() {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        if (!new CalendarPermissionChecker(requireContext()).isGranted()) {
            return events;
        }
        long begin = date != null ? date.getMillis() : System.currentTimeMillis();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(begin);
        end.add(Calendar.DAY_OF_YEAR, 2);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, begin);
        ContentUris.appendId(uri, end.getTimeInMillis());
        String[] projection = {CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.END};
        try (Cursor cursor = requireContext().getContentResolver().query(uri.build(), projection,
                null, null, CalendarContract.Instances.BEGIN + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String place = cursor.getString(1);
                if (TextUtils.isEmpty(place)) {
                    continue;
                }
                CalendarEvent event = new CalendarEvent();
                event.title = cursor.getString(0);
                event.location = place;
                event.startDate = new Date(cursor.getLong(2));
                event.endDate = new Date(cursor.getLong(3));
                events.add(event);
            }
        }
        return events;
    }
}
