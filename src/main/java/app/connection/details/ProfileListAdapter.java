/*
 * Lists saved request profiles behind a leading "none" row. Position 0 stands for no profile, and
 * later positions map to the profiles shifted by one. Each row carries its profile, or null, as a
 * tag so that the shared click and long-click listeners can tell which one was chosen. Profile
 * rows show the name and an options summary, and they can be swiped only when a setting allows it.
 */
package app.connection.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.base.AppConfig;
import app.request.profile.RequestProfile;
import app.util.ConnectionOptionsSummary;

import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.Collections;
import java.util.List;

public class ProfileListAdapter extends BaseAdapter {

    public Context context;
    public String noNameText;
    /**
     * Starts empty and is replaced from outside; while it is empty, getCount reports no rows, not
     * even the "none" row.
     */
    public List<RequestProfile> profiles = Collections.emptyList();
    public View.OnClickListener itemClickListener;
    public View.OnLongClickListener itemLongClickListener;
    public HorizontalSwipeLayout.OnSwipeListener swipeListener;

    public ProfileListAdapter(Context context,
                              View.OnClickListener itemClickListener,
                              View.OnLongClickListener itemLongClickListener,
                              HorizontalSwipeLayout.OnSwipeListener swipeListener) {
        this.context = context;
        this.noNameText = context.getString(R.string.haf_option_active_profile_noname);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.swipeListener = swipeListener;
    }

    @Override
    public int getCount() {
        int size = profiles.size();
        // Example: 3 profiles give 4 rows, with row 0 as the "none" entry; no profiles give 0
        // rows.
        return size == 0 ? size : size + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int i) {
        // Row 0 has no profile; row i maps to profiles.get(i - 1), so row 2 is the second profile.
        if (i == 0) {
            return null;
        } else {
            return profiles.get(i - 1);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is overwritten rather than reused,
        // so no listener or tag from an earlier row carries over.
        convertView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_profile_list_item, parent, false);

        ProfileHolder holder = new ProfileHolder();
        holder.nameView = convertView.findViewById(R.id.profile_list_item_name);
        holder.descriptionView = convertView.findViewById(R.id.profile_list_item_description);
        holder.swipeLayout = convertView.findViewById(R.id.profile_list_item);

        // The holder is stored under its own tag key so that it does not clash with the profile
        // tag set below.
        convertView.setTag(R.id.tag_view_holder, holder);

        RequestProfile profile = (RequestProfile) getItem(position);
        if (position == 0) {
            // No selection
            holder.nameView.setText(R.string.haf_profiles_list_entry_none);

            // Clear and hide the description row
            holder.descriptionView.setText(null);
            holder.descriptionView.setVisibility(View.GONE);

            // The none row can be neither swiped nor long-clicked.
            holder.swipeLayout.setSwipeEnabled(false);
            convertView.setOnLongClickListener(null);
        } else {
            holder.nameView.setText(TextUtils.isEmpty(profile.name) ? noNameText : profile.name);
            ConnectionOptionsSummary description = new ConnectionOptionsSummary(context, profile.requestParams);
            // Both flags are forced to true on the summary before the description text is built
            // from it.
            description.isDefaultProfile = true;
            description.profileLoaded = true;
            holder.descriptionView.setText(
                    OptionDescriptionView.getDescriptionText(description, context.getResources()));

            // Swiping is off unless the setting is present and true.
            boolean swipeToDeleteEnabled = AppConfig.instance.settings.getBoolean("CONN_OPTIONS_PROFILES_SWIPE_TO_DELETE", false);
            holder.swipeLayout.setSwipeEnabled(swipeToDeleteEnabled);
            holder.swipeLayout.setOnSwipeListener(swipeListener);
            convertView.setOnLongClickListener(itemLongClickListener);
        }
        convertView.setOnClickListener(itemClickListener);
        // Null for row 0, so listeners reading this tag see null for the none row.
        convertView.setTag(R.id.tag_profile, profile);

        return convertView;
    }

    public static class ProfileHolder {
        public TextView nameView;
        public TextView descriptionView;
        public HorizontalSwipeLayout swipeLayout;
    }
}
