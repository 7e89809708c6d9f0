/*
 * Turns a list of calendar events into a RecyclerView list with a today header, a second header
 * before the first event on another day, event rows and an empty-state row. The constructor
 * flattens everything once into items, mixing marker strings with event objects. getItemViewType
 * maps each entry to a type number, onCreateViewHolder inflates the matching holder and
 * onBindViewHolder fills it. Binding an event that starts and ends on different weekdays writes a
 * note into the shared noteView, which the constructor clears first. Tapping an event row opens a
 * location search for that event's location text on the host's navigation stack.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.format.UiHelpers;
import app.location.input.LocationCallback;
import app.base.ScreenHost;
import app.push.DateTime;
import app.screens.CalendarScreen;
import app.screens.LocationSearchFragment2;
import app.util.DurationFormat;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Holds the marker strings "header" and "headerTomorrow", the empty-list message string, or
     * CalendarScreen.CalendarEvent objects; getItemViewType tells them apart by equality and by
     * type.
     */
    public ArrayList<Object> items;
    public LocationCallback searchOptions;
    public int requestFlags;
    /**
     * Set during construction so that each header is added at most once.
     */
    public boolean headerAdded = false;
    public boolean tomorrowHeaderAdded = false;
    public TextView noteView;

    /**
     * @param context the context
     * @param calendarEvents the calendar events to show
     * @param searchOptions search options for clickable location names
     * @param requestFlags request flags for clickable location names
     * @param noteView the TextView showing notes and information about the calendar screen
     */
    public CalendarAdapter(
            Context context,
            ArrayList<CalendarScreen.CalendarEvent> calendarEvents,
            LocationCallback searchOptions,
            int requestFlags,
            TextView noteView) {
        this.context = context;
        items = new ArrayList<>();
        this.searchOptions = searchOptions;
        this.requestFlags = requestFlags;
        this.noteView = noteView;
        // Cleared here so that only rows bound by this adapter can set a note again.
        noteView.setText("");

        if (calendarEvents.size() == 0) {
            // If there are no Calendar events display this text.
            items.add(context.getString(R.string.haf_calendar_empty_list));
        } else {
            // Headers are inserted before the first event that qualifies, so their position
            // follows the given order. Example with events today 09:00, today 14:00 and the next
            // day 08:00: i=0 adds "header" and then the event; i=1 finds the same day as the
            // previous event and adds only the event; i=2 is on another day and adds
            // "headerTomorrow" before it, giving five items.
            for (int i = 0; i < calendarEvents.size(); i++) {
                CalendarScreen.CalendarEvent event = calendarEvents.get(i);

                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c2.setTime(event.startDate);
                // Both values use the device's default time zone and compare only the day of the
                // year.
                int today = c1.get(Calendar.DAY_OF_YEAR);
                int eventDay = c2.get(Calendar.DAY_OF_YEAR);

                // If there are calendar events today
                // display a "today" header entry
                if ((today == eventDay) && !headerAdded) {
                    items.add("header");
                    headerAdded = true;
                }

                // Any event whose day differs from today's gets this header before it, but only
                // the first such event; later events on other days get no further header.
                if ((today != eventDay) && !tomorrowHeaderAdded) {
                    // display a "tomorrow" header entry
                    items.add("headerTomorrow");
                    tomorrowHeaderAdded = true;
                } else {
                    // Reached when the event is today or the second header is already in, and
                    // compares this event's day with the previous event's.
                    if (i > 0) {
                        CalendarScreen.CalendarEvent previousEvent = calendarEvents.get(i - 1);
                        // Compares the local calendar days of the two events; a different local
                        // day gives a non-zero value.
                        Calendar prevCal = Calendar.getInstance();
                        prevCal.setTime(previousEvent.startDate);
                        long daysBetween = (c2.get(Calendar.YEAR) != prevCal.get(Calendar.YEAR)
                                || eventDay != prevCal.get(Calendar.DAY_OF_YEAR)) ? 1L : 0L;
                        if (((int) daysBetween != 0) && !tomorrowHeaderAdded) {
                            items.add("headerTomorrow");
                            tomorrowHeaderAdded = true;
                        }
                    }
                }
                // Every event is added after any header its position called for.
                items.add(event);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers must match those in onCreateViewHolder: 0 for the today header, 4 for the
        // second header and 2 for an event. Anything else gets 3, and the constructor only adds
        // the empty-list message as such an entry.
        if (items.get(position).equals("header")) {
            return 0;
        } else if (items.get(position).equals("headerTomorrow")) {
            return 4;
        } else if (items.get(position) instanceof CalendarScreen.CalendarEvent) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Header rows take no data from items and show the current date, formatted at bind time.
        if (holder instanceof HeaderHolder) {
            Date date = new Date();
            DateTime today = new DateTime(date);
            HeaderHolder headerHolder = (HeaderHolder) holder;
            String dateString = UiHelpers.formatDateWithRelative(context, today, true, DurationFormat.LONG);
            headerHolder.titleView.setText(context.getString(R.string.haf_calendar_header_holder_title, context.getString(de.talnolor.android.R.string.haf_date_today), dateString));
        } else if (holder instanceof TomorrowHeaderHolder) {
            Date date = new Date();
            // Adds 24 hours in milliseconds, 24*60*60*1000 = 86,400,000, which fits in an int
            // before being added to the long time.
            Date tomorrow = new Date(date.getTime() + 24 * 60 * 60 * 1000);
            DateTime tomorrowDate = new DateTime(tomorrow);
            TomorrowHeaderHolder tomorrowHeaderHolder = (TomorrowHeaderHolder) holder;
            String dateString = UiHelpers.formatDateWithRelative(context, tomorrowDate, true, DurationFormat.LONG);
            tomorrowHeaderHolder.titleView.setText(context.getString(R.string.haf_calendar_header_holder_title, context.getString(de.talnolor.android.R.string.haf_date_tomorrow), dateString));
        } else if (holder instanceof EntryHolder) {
            CalendarScreen.CalendarEvent event = (CalendarScreen.CalendarEvent) items.get(pos);
            String title;
            // A null or empty title falls back to the placeholder string.
            if ((event.title != null) && !event.title.equals("")) {
                title = event.title;
            } else {
                title = context.getString(R.string.haf_calendar_no_title);
            }

            // Flattens multi-line locations: "A\r\nB" becomes "A\r, B" after this replace and "A,
            // B" after the next. The location must not be null, since replace is called on it
            // directly.
            String subtitle = event.location.replace("\n", ", ");
            subtitle = subtitle.replace("\r", "");
            Date beginDate = event.startDate;
            Date endDate = event.endDate;

            Calendar c = Calendar.getInstance();
            c.setTime(beginDate);
            // %02d pads to two digits, so 9:05 gives "09" and "05"; the fixed German locale keeps
            // the digits in Latin form.
            String beginHours = String.format(Locale.GERMANY, "%02d", c.get(Calendar.HOUR_OF_DAY));
            String beginMinutes = String.format(Locale.GERMANY, "%02d", c.get(Calendar.MINUTE));

            Calendar ce = Calendar.getInstance();
            ce.setTime(endDate);
            String entHours = String.format(Locale.GERMANY, "%02d", ce.get(Calendar.HOUR_OF_DAY));
            String entMinutes = String.format(Locale.GERMANY, "%02d", ce.get(Calendar.MINUTE));

            // Detect and add the day difference with an asterisk
            String star = "";
            Calendar diffBeginCal = Calendar.getInstance();
            diffBeginCal.setTime(beginDate);
            int diffBeginDay = diffBeginCal.get(Calendar.DAY_OF_WEEK);
            Calendar diffEndCal = Calendar.getInstance();
            diffEndCal.setTime(endDate);
            int diffEndDay = diffEndCal.get(Calendar.DAY_OF_WEEK);

            // Only the weekday is compared. An event from 23:00 on a Monday to 01:00 on Tuesday
            // gives 2 and 3, so the star is shown.
            if (diffBeginDay != diffEndDay) {
                star = "*";
            }

            final EntryHolder entryHolder = (EntryHolder) holder;
            entryHolder.titleView.setText(title);
            entryHolder.timeView.setText(context.getString(R.string.haf_calendar_entry_text,
                    beginHours, beginMinutes, entHours, entMinutes, star));
            entryHolder.timeView.setContentDescription(context.getString(R.string.haf_descr_calendar_entry, beginHours, beginMinutes, entHours, entMinutes, star));
            entryHolder.subtitleView.setText(subtitle);

            // The note is only set here and is never cleared during binding, so once any starred
            // row has been bound it stays for the life of this adapter.
            if (star.equals("*")) {
                // Note about the asterisk in the calendar entries
                noteView.setText(context.getString(R.string.haf_note_dayjump));
            }
        } else if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.emptyView.setText(context.getString(R.string.haf_calendar_empty_list));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type that getItemViewType does not return; each of the four types
        // it returns has a branch below.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_calendar_entries, parent, false);
            viewHolder = new EntryHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_calendar_header, parent, false);
            viewHolder = new HeaderHolder(view);
        } else if (viewType == 4) {
            // Both headers share one layout; only the holder class tells onBindViewHolder which
            // label and date to show.
            View view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_calendar_header, parent, false);
            viewHolder = new TomorrowHeaderHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_calendar_empty, parent, false);
            viewHolder = new EmptyHolder(view);
        }
        return viewHolder;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_header);
        }
    }

    public class TomorrowHeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TomorrowHeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_header);
        }
    }

    public class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView timeView;
        public TextView subtitleView;

        public EntryHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_calendarentry_title);
            timeView = view.findViewById(R.id.text_calendarentry_time);
            subtitleView = view.findViewById(R.id.text_calendarentry_subtitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The search starts from the displayed subtitle, which is the flattened location text,
            // rather than from the event object; "" + turns the CharSequence into a String.
            Location loc = new de.talnolor.data.Location("" + subtitleView.getText());
            loc.setRefine(true);
            // The context must implement ScreenHost or these casts fail. The new search screen is
            // pushed above the current top screen of the host's navigation stack.
            LocationSearchFragment2 lsf = new LocationSearchFragment2((ScreenHost) context, ((ScreenHost) context).getNavigationStack().getTopScreen());

            lsf.setup(loc, searchOptions, requestFlags, 0, null);
            ((ScreenHost) context).getNavigationStack().pushScreenWithTag(lsf, ((ScreenHost) context).getNavigationStack().getTopScreen(), null, 7);
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        public TextView emptyView;

        public EmptyHolder(View view) {
            super(view);
            emptyView = view.findViewById(R.id.text_calendar_list_empty);
        }
    }
}
