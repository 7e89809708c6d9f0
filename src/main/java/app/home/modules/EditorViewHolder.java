/*
 * Holds the views of one home screen editor row, looked up once by id so that binding code can
 * reach them without searching again. Header fields and card fields are both looked up for every
 * row, whichever kind the row shows. The binding code then decides which group to fill and which
 * to hide.
 */
package app.home.modules;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;

/**
 * A row of the home screen editor: either a section header (title, description, hint when the
 * section is empty) or a module card (name, visibility toggle, drag handle).
 */
public class EditorViewHolder extends RecyclerView.ViewHolder {
    public final View sectionHeader;
    public final TextView headerTitle;
    public final TextView headerDescription;
    public final View emptyHint;
    public final View itemContent;
    public final View card;
    public final TextView moduleName;
    public final ImageView visibilityToggle;
    public final ImageView dragHandle;

    /**
     * Each field is null when the inflated layout lacks that id, so callers should touch only the
     * fields present in the layout they inflated.
     */
    public EditorViewHolder(View itemView) {
        super(itemView);
        sectionHeader = itemView.findViewById(R.id.home_screen_editor_section_header);
        headerTitle = itemView.findViewById(R.id.home_screen_editor_header_title);
        headerDescription = itemView.findViewById(R.id.home_screen_editor_header_description);
        emptyHint = itemView.findViewById(R.id.home_screen_editor_empty_hint);
        itemContent = itemView.findViewById(R.id.home_screen_editor_item_content);
        card = itemView.findViewById(R.id.home_screen_editor_card);
        moduleName = itemView.findViewById(R.id.home_screen_editor_module_name);
        visibilityToggle = itemView.findViewById(R.id.home_screen_editor_visibility_toggle);
        dragHandle = itemView.findViewById(R.id.home_screen_editor_drag_handle);
    }
}
