/*
 * Builds a themed radio-button bar for choosing an event category and passes the choice back to
 * the events screen. setEventGroups rebuilds the bar from the given groups, tagging each button
 * with its group id. It also installs a listener that updates the screen's filter button, stores
 * the selected id and, when results exist, reloads the events. The category select listener is
 * cast to EventsFragment wherever it is used, so whatever is passed in must be that fragment.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.AppConfig;
import app.events.EventsFragment;

import de.talnolor.android.R;
import de.talnolor.data.request.events.EventGroup;
import de.talnolor.tracking.Webbug;

import androidx.appcompat.view.ContextThemeWrapper;

import java.util.Collection;

public class EventFilterBar extends FrameLayout {

    public RadioGroup mRadioGroup;
    /**
     * Id of the chosen group, or null when the all-events button is chosen. It is kept across
     * rebuilds so the matching new button starts checked.
     */
    public String mSelectedEventGroupId;

    public CategorySelectListener mCategorySelectListener;
    public FilterChangeListener mFilterChangeListener;

    /**
     * Shared click handler for every category button and the all button. It hides the filter panel
     * on the events screen, and does nothing when no listener is set.
     */
    public View.OnClickListener mCategoryClickListener = v -> {
        if (mCategorySelectListener != null) {
            ((EventsFragment) mCategorySelectListener).setFilterVisible(false);
        }
    };

    public EventFilterBar(Context context) {
        this(context, null);
    }

    public EventFilterBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is wrapped before it reaches the superclass, so getContext returns the themed
     * context. Every layout inflated and attribute resolved in this bar then uses the chosen
     * filter bar theme.
     */
    public EventFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(new ThemedContext(context), attrs, defStyleAttr);
    }

    public void setCategorySelectListener(@Nullable CategorySelectListener categorySelectListener) {
        mCategorySelectListener = categorySelectListener;
    }

    public void setEventGroups(@NonNull Collection<EventGroup> groups) {
        // Discards the previous radio group, so calling this again replaces the bar instead of
        // adding to it.
        removeAllViews();

        mRadioGroup = (RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout.haf_event_category_selection, this, false);

        for (EventGroup eventGroup : groups) {
            if (eventGroup == null) {
                continue;
            }

            mRadioGroup.addView(LayoutInflater.from(getContext())
                    .inflate(de.talnolor.common.R.layout.haf_divider_horizontal_indent_big, this, false));

            RadioButton button = (RadioButton)
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.haf_button_event_radiobutton, this, false);
            button.setText(eventGroup.name);

            Context context = getContext();
            // The icon is looked up as a theme attribute named haf_filter_ plus the group's icon
            // name, and the drawable is read from the current theme. The dark and light filter bar
            // themes can therefore supply different icons.
            String icon = "haf_filter_" + eventGroup.iconName;
            int resId = context.getResources().getIdentifier(icon, "attr", context.getPackageName());
            TypedArray styleAttr = context.obtainStyledAttributes(new int[]{resId});

            Drawable drawable = styleAttr.getDrawable(0);

            styleAttr.recycle();

            // Only the left drawable is replaced; the right one from the button layout is kept.
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, button.getCompoundDrawables()[2], null);

            button.setOnClickListener(mCategoryClickListener);
            button.setTag(de.talnolor.common.R.id.tag_event_group_id, eventGroup.id);
            button.setContentDescription(getContext().getString(de.talnolor.common.R.string.haf_descr_events_category, button.getText()));
            button.setChecked(eventGroup.id.equals(mSelectedEventGroupId));

            mRadioGroup.addView(button);
        }

        // The all-events button comes from the radio group layout itself. Its null tag makes
        // selecting it store a null id.
        RadioButton allButton = mRadioGroup.findViewById(de.talnolor.common.R.id.radio_all_events);
        allButton.setOnClickListener(mCategoryClickListener);
        allButton.setTag(de.talnolor.common.R.id.tag_event_group_id, null);


        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = group.findViewById(checkedId);

            Object eventGroupId = button.getTag(de.talnolor.common.R.id.tag_event_group_id);

            // Show the selected category on the events screen's filter button
            String category = button.getText().toString();
            EventsFragment categoryFragment = (EventsFragment) mCategorySelectListener;
            Button filterButton = categoryFragment.filterButton;
            if (filterButton != null) {
                filterButton.setText(category);
                categoryFragment.filterButton.setContentDescription(categoryFragment.getContext()
                        .getString(de.talnolor.common.R.string.haf_descr_events_filter, category));
            }

            // Example: checking a button tagged with group id 7 stores the string 7, while
            // checking the all button stores null.
            mSelectedEventGroupId = eventGroupId != null ? eventGroupId.toString() : null;

            if (mFilterChangeListener != null) {
                // Reload the events of the events screen for the selected group
                EventsFragment fragment = (EventsFragment) mCategorySelectListener;
                // Query, list, empty text and map are updated in order, so the list shows
                // the new group's events together with the restriction message.
                if (fragment.lookupResult != null) {
                    // Tracking, notification and reload run only once the fragment has a lookup
                    // result, though the filter button text and stored id are already updated.
                    Webbug.trackEvent("events-category-selected");
                    mFilterChangeListener.onFilterChange(mSelectedEventGroupId);
                    fragment.adapter.setEmptyText(fragment.requireContext()
                            .getString(de.talnolor.common.R.string.haf_no_event_found_due_to_restrictions));
                    fragment.showMapData(false);
                }
            }
        });

        addView(mRadioGroup);
    }

    public void setOnFilterChangeListener(@Nullable FilterChangeListener filterChangeListener) {
        mFilterChangeListener = filterChangeListener;
    }

    public interface CategorySelectListener {
    }

    public interface FilterChangeListener {
        void onFilterChange(String selectedId);
    }

    public static class ThemedContext extends ContextThemeWrapper {

        public ThemedContext(Context base) {
            // Uses the dark filter bar theme unless the EVENT_FILTER_BAR_DARK setting is false; an
            // absent setting counts as dark.
            super(base, AppConfig.instance.settings.getBoolean("EVENT_FILTER_BAR_DARK", true) ? R.style.HaConTheme_DarkEventFilterBar : R.style.HaConTheme_LightEventFilterBar);
        }
    }
}
