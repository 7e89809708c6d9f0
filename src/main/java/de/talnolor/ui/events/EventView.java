/*
 * Displays one event as a clickable row with its name, a location line and an image. setEvent
 * stores the event and fills these views. The image is loaded from the event's short label as a
 * URL when there is one. Otherwise it is a bundled drawable named after the event's icon or,
 * failing that, after its event group's icon.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.config.EventGroupStore;
import app.push.Station;
import app.format.UiHelpers;
import app.util.EventGroupExtractor;
import app.util.ImageUtils;

import de.talnolor.android.R;
import de.talnolor.data.request.events.EventGroup;
import de.talnolor.data.request.events.EventGroupConfiguration;
import de.talnolor.ui.view.OnlineImageView;

import androidx.lifecycle.Transformations;

public class EventView extends RelativeLayout {

    /**
     * The shown event
     */
    public Station mEvent;

    /**
     * The view to show the event's image.
     */
    public OnlineImageView mOnlineImageView;

    /**
     * The view to show the event's name
     */
    public TextView mNameView;

    /**
     * The view to show the event's location
     */
    public TextView mLocationView;


    public EventView(final Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_event, this, true);

        mNameView = findViewById(R.id.name);
        mLocationView = findViewById(de.talnolor.common.R.id.location_name);
        mOnlineImageView = findViewById(de.talnolor.common.R.id.online_image);

        setClickable(true);
    }

    /**
     * Switches the name and location views together between single-line and multi-line display.
     */
    public void setEllipsizeLines(boolean singleLine) {
        mNameView.setSingleLine(singleLine);
        mLocationView.setSingleLine(singleLine);
    }

    public void setEvent(Station event) {
        mEvent = event;

        mNameView.setText(event.getName());

        // The location line joins the formatted range and the location's name through one string
        // resource.
        String location = getResources().getString(de.talnolor.common.R.string.haf_event_text_location, UiHelpers.formatRange(getContext(), event.getRange()),
                event.getLocation().getName());
        mLocationView.setText(location);

        String url = event.getShortLabel();
        if (url != null) {
            mOnlineImageView.setResizeBitmap(true);
            mOnlineImageView.setImageUrl(url);
        } else {
            Context context = getContext();

            // getValue is checked for null below, so if the group configuration has not loaded
            // yet, the group icon fallback is skipped.
            LiveData<EventGroupConfiguration> eventGroupsLiveData = EventGroupStore.getInstance().loadEventGroups(context);

            Transformations.map(eventGroupsLiveData, EventGroupExtractor.INSTANCE);

            String image = event.getIconName();

            if (TextUtils.isEmpty(image)) {
                // Finds the event's group by id in the loaded configuration; the first group whose
                // id matches is used.
                String groupId = event.getGroupId();
                EventGroup eventGroup = null;
                if (groupId != null && eventGroupsLiveData.getValue() != null) {
                    for (EventGroup group : eventGroupsLiveData.getValue().eventGroups) {
                        if (group.id.equals(groupId)) {
                            eventGroup = group;
                            break;
                        }
                    }
                }

                if (eventGroup != null) {
                    image = eventGroup.iconName;
                }
            }

            // Example: an event with no icon name in a group whose icon name is music loads the
            // drawable named haf_music. When no name is found at all, the image is cleared with
            // null.
            Drawable drawable = !TextUtils.isEmpty(image) ? ImageUtils.loadDrawableByName(context, "haf_" + image) : null;
            mOnlineImageView.setImageDrawable(drawable);
        }
    }
}
