/*
 * Adapts a Walk of departures, each read as a Lane, to a list: getView fills a recycled or newly
 * inflated row with planned time, delay, line name and direction. Registered observers are only
 * stored in a set, and every count and item is read from the Walk given to the constructor.
 */
package app.ar;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.format.UiHelpers;
import app.push.DateTime;
import app.push.Lane;
import app.push.Walk;

import de.talnolor.android.R;

import java.util.HashSet;

public class ArStationAdapter implements ListAdapter {
    public HashSet<DataSetObserver> observers;
    public Walk items;
    public Context context;

    public ArStationAdapter(final Context context, Walk stationList) {
        items = stationList;
        this.context = context;
        observers = new HashSet<>();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions at or beyond the item count are disabled; with 3 items, position 3 returns
        // false.
        return items.size() > position;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the positions, which is why hasStableIds reports false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Lane departure = items.get(position);

        final ViewGroup item;
        // A convertView that is not a ViewGroup is not reused and a fresh row is inflated, because
        // the text views below are looked up inside the group.
        if (convertView != null && convertView instanceof ViewGroup)
            item = (ViewGroup) convertView;
        else
            item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ar_list_item, parent, false);
        // The background is set on every bind, recycled rows included.
        item.setBackgroundResource(R.drawable.haf_widget_arr_member);


        final TextView country = item.findViewById(R.id.dep_time);
        final TextView number = item.findViewById(R.id.dep_delay);
        final TextView station = item.findViewById(R.id.dep_line);
        final TextView street = item.findViewById(R.id.dep_direction);


        // The country view shows the planned departure time, built from the day count of the
        // lane's range and the end's planned departure time.
        country.setText(UiHelpers.formatTime(context, new DateTime(departure.getRange().getDayCount(), departure.getEnd().getPlannedDepartureTime())));

        // Delay is realtime minus planned; planned 600 and realtime 603 give "+3", zero gives "+0"
        // and a negative delay leaves the text empty.
        int delay = departure.getEnd().getRealtimeDepartureTime() - departure.getEnd().getPlannedDepartureTime();
        number.setText(delay < 0 ? "" : "+" + delay);
        station.setText(departure.getName());
        street.setText(departure.getDirection());

        return item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return items.size() <= 0;
    }
}
