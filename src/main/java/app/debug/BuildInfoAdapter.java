/*
 * Picks a row layout for each node of the build info tree. View type 1 gets the config header
 * layout with a PlainTextViewHolder, and every other type gets the field layout with a
 * KeyValueViewHolder. ConfigHeaderItem passes 1 to the TreeNode constructor and BuildInfoFieldItem
 * passes 2.
 */
package app.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.connection.details.TreeRecyclerAdapter;

import de.talnolor.android.R;

public final class BuildInfoAdapter extends TreeRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TreeRecyclerAdapter.TreeViewHolder holder;
        // Any view type other than 1 falls through to the key-value field layout, so a new type
        // renders as a field row.
        if (viewType != 1) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_build_info_field_item, viewGroup, false);
            holder = new KeyValueViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_build_info_config_item, viewGroup, false);
            holder = new PlainTextViewHolder(inflate);
        }
        return holder;
    }
}
