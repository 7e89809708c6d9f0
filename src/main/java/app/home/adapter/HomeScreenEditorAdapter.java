/*
 * Backs a two-section editor list in which the user sorts home-screen modules into active and
 * inactive groups, either by dragging or with a visibility toggle. Adapter positions are laid out
 * as the active header at 0, then the active modules, the inactive header at activeModules.size()
 * + 1, and finally the inactive modules. sectionTypeAt and bindItem translate positions into list
 * indexes using that layout. moveItem changes the two caller-supplied lists in place and rebinds
 * the rows whose controls or colours depend on the move. bindControls wires each row's toggle and
 * drag handle back into moveItem and the ItemTouchHelper.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.home.modules.EditorViewHolder;
import app.homescreen.HomeScreenModule;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeScreenEditorAdapter extends RecyclerView.Adapter {

    /**
     * Remembered from the last bind of the inactive header, so moveItem can show or hide its empty
     * hint without a rebind.
     */
    public EditorViewHolder inactiveHeaderHolder;
    public Context context;
    public ItemTouchHelper touchHelper;
    /**
     * These are the caller's own list objects, and moveItem changes them in place.
     */
    public List<HomeScreenModule> activeModules;
    public List<HomeScreenModule> inactiveModules;
    public RecyclerView recyclerView;

    /**
     * Row kinds returned by sectionTypeAt. They are not passed to RecyclerView as view types,
     * since every row uses the same layout.
     */
    private static final int SECTION_ACTIVE = 0;
    private static final int SECTION_INACTIVE = 1;
    private static final int SECTION_HEADER_ACTIVE = 2;
    private static final int SECTION_HEADER_INACTIVE = 3;


    public HomeScreenEditorAdapter(Context c, ItemTouchHelper touchHelper, List<HomeScreenModule> activeModules, List<HomeScreenModule> inactiveModules, RecyclerView recycler) {
        this.context = c;
        this.touchHelper = touchHelper;
        this.activeModules = activeModules;
        this.inactiveModules = inactiveModules;
        this.recyclerView = recycler;
    }

    /** The modules in list order: the active ones, then the inactive ones. */
    public List<HomeScreenModule> getModulesInCombinedList() {
        List<HomeScreenModule> modules = new ArrayList<>(activeModules);
        modules.addAll(inactiveModules);
        return modules;
    }

    /** The state of each module of getModulesInCombinedList, paired by index. */
    public List<HomeScreenModule.ModuleState> getModuleStatesFromCombinedList() {
        List<HomeScreenModule.ModuleState> states = new ArrayList<>();
        for (int i = 0; i < activeModules.size(); i++) {
            states.add(HomeScreenModule.ModuleState.VISIBLE);
        }
        for (int i = 0; i < inactiveModules.size(); i++) {
            states.add(HomeScreenModule.ModuleState.INVISIBLE);
        }
        return states;
    }

    /**
     * from and to are adapter positions, and notifyItemMoved is issued before the lists change.
     */
    public void moveItem(int from, int to) {
        // Both sections are read before the lists change, so the moved row's original section is
        // still known afterwards.
        int fromSection = sectionTypeAt(from);
        int toSection = sectionTypeAt(to);
        notifyItemMoved(from, to);
        // Example with 3 active modules: moving an active row from 2 to 4 inserts activeModules[1]
        // at inactive index 0. Moving the inactive row at 6 to 4 removes inactive index 1 and
        // inserts it at active index 3, which is the end of the list. Within one section the two
        // entries are swapped, which for neighbouring positions is the same as moving one entry by
        // one place.
        if (from <= activeModules.size() && to > activeModules.size()) {
            // active to inactive
            inactiveModules.add(to - (activeModules.size() + 1), activeModules.remove(from - 1));
        } else if (from > activeModules.size() && to <= activeModules.size() + 1) {
            // inactive to active
            activeModules.add(to - 1, inactiveModules.remove(from - activeModules.size() - 2));
        } else if (from <= activeModules.size() && to <= activeModules.size()) {
            Collections.swap(activeModules, from - 1, to - 1);
        } else {
            Collections.swap(inactiveModules, from - (activeModules.size() + 2), to - (activeModules.size() + 2));
        }
        if (inactiveHeaderHolder != null) {
            if (inactiveModules.isEmpty()) {
                inactiveHeaderHolder.emptyHint.setVisibility(View.VISIBLE);
            } else {
                inactiveHeaderHolder.emptyHint.setVisibility(View.GONE);
            }
        }
        // The row at position 1 is the first active module. It is rebound so its drag handle hides
        // when exactly one active module remains and reappears otherwise.
        EditorViewHolder holder = (EditorViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
        if (holder != null) {
            if (activeModules.size() == 1) {
                bindControls(holder, true);
                holder.dragHandle.setVisibility(View.GONE);
            } else {
                bindControls(holder, true);
                holder.dragHandle.setVisibility(View.VISIBLE);
            }
        }
        // A row that crossed sections is rebound with the opposite of its original section, which
        // gives it its new colours and toggle.
        if (fromSection != toSection) {
            holder = (EditorViewHolder) recyclerView.findViewHolderForAdapterPosition(to);
            if (holder != null) {
                bindItem(holder, fromSection != SECTION_ACTIVE ? SECTION_ACTIVE : SECTION_INACTIVE, to);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the section headers.
        return activeModules.size() + inactiveModules.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditorViewHolder editorViewHolder = (EditorViewHolder) holder;
        int type = sectionTypeAt(position);
        // Headers reuse the item layout, with the content part hidden and the header part shown.
        if (type == SECTION_HEADER_ACTIVE || type == SECTION_HEADER_INACTIVE) {
            if (type == SECTION_HEADER_ACTIVE) {
                editorViewHolder.headerTitle.setText(R.string.haf_active_modules_section_title);
                editorViewHolder.headerDescription.setText(R.string.haf_active_modules_section_description);
                editorViewHolder.emptyHint.setVisibility(View.GONE);
            } else {
                inactiveHeaderHolder = editorViewHolder;
                editorViewHolder.headerTitle.setText(R.string.haf_inactive_modules_section_title);
                editorViewHolder.headerDescription.setText(R.string.haf_inactive_modules_section_description);
                if (inactiveModules.isEmpty()) {
                    editorViewHolder.emptyHint.setVisibility(View.VISIBLE);
                }

            }
            editorViewHolder.itemContent.setVisibility(View.GONE);
            editorViewHolder.sectionHeader.setVisibility(View.VISIBLE);
        } else {
            bindItem(editorViewHolder, type, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new EditorViewHolder((LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_home_screen_editor_combined_item, parent, false)));
    }

    /**
     * The default implementation of the payload form calls the two-argument onBindViewHolder, so
     * the row is fully bound first. With a non-empty payload, bindItem then runs again for that
     * row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        EditorViewHolder editorViewHolder = (EditorViewHolder) holder;
        super.onBindViewHolder(editorViewHolder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            int type = sectionTypeAt(position);
            bindItem(editorViewHolder, type, position);
        }
    }

    /**
     * Example with 2 active and 3 inactive modules: 0 is the active header, 1 and 2 are active
     * rows, 3 is the inactive header, and 4 to 6 are inactive rows.
     */
    public int sectionTypeAt(int position) {
        return position == 0 ? SECTION_HEADER_ACTIVE : position <= activeModules.size() ? SECTION_ACTIVE
                : position == activeModules.size() + 1 ? SECTION_HEADER_INACTIVE : SECTION_INACTIVE;
    }

    public void bindItem(EditorViewHolder holder, int type, int position) {
        HomeScreenModule module;
        // Positions above activeModules.size() map to inactive index position minus size minus 2,
        // which skips both headers. For example, with 2 active modules, position 4 is inactive
        // index 0.
        if (position <= activeModules.size()) {
            module = activeModules.get(position - 1);
        } else {
            module = inactiveModules.get(position - activeModules.size() - 2);
        }
        holder.sectionHeader.setVisibility(View.GONE);
        holder.itemContent.setVisibility(View.VISIBLE);
        // For a null module only the header and content visibility are set.
        if (module != null) {
            switch (type) {

                case SECTION_INACTIVE:
                    bindControls(holder, false);
                    holder.moduleName.setTextColor(ContextCompat.getColor(context, de.talnolor.style.R.color.haf_text_dark));
                    holder.dragHandle.setColorFilter(context.getColor(de.talnolor.style.R.color.haf_text_dark));
                    break;
                case SECTION_ACTIVE:
                    holder.moduleName.setTextColor(ContextCompat.getColor(context, de.talnolor.style.R.color.haf_text_ultra_dark));
                    holder.dragHandle.setColorFilter(context.getColor(de.talnolor.style.R.color.haf_text_ultra_dark));
                    bindControls(holder, true);
                    break;

            }
            holder.moduleName.setText(module.id);
        }
    }

    /**
     * Both listeners are replaced on each call, so a rebind reflects the current list sizes.
     */
    public final void bindControls(EditorViewHolder holder, boolean active) {
        holder.visibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the toggle stays correct after the row
                // has moved. Targeting activeModules.size() + 1 makes moveItem put an active
                // module at the front of the inactive list and an inactive module at the end of
                // the active list.
                int index = holder.getAdapterPosition();
                moveItem(index, activeModules.size() + 1);
            }
        });

        holder.dragHandle.setVisibility(View.VISIBLE);
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag starts on touch down. ItemTouchHelper.startDrag checks that dragging
                // is enabled and that the row belongs to the controlled RecyclerView. Returning
                // false lets the touch continue to other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(holder);
                }
                return false;
            }
        });

        if (active) {
            holder.visibilityToggle.setImageResource(de.talnolor.android.R.drawable.haf_ic_visibility);
            holder.visibilityToggle.setColorFilter(ContextCompat.getColor(context, de.talnolor.style.R.color.haf_primary));
            holder.visibilityToggle.setContentDescription(context.getString(R.string.haf_descr_homescreen_editor_statusicon_active));
            // When this is the only active module, its toggle and drag handle are removed, so the
            // last active module can be neither hidden nor dragged.
            if (activeModules.size() <= 1) {
                holder.visibilityToggle.setOnClickListener(null);
                holder.dragHandle.setVisibility(View.GONE);
                holder.dragHandle.setOnTouchListener(null);
            }
        } else {
            holder.visibilityToggle.setImageResource(de.talnolor.android.R.drawable.haf_ic_visibility_off);
            holder.visibilityToggle.setColorFilter(ContextCompat.getColor(context, de.talnolor.style.R.color.haf_text_dark));
            holder.visibilityToggle.setContentDescription(context.getString(R.string.haf_descr_homescreen_editor_statusicon_inactive));
        }
    }
}
