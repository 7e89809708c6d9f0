/*
 * Handles a tap on one icon in the picker grid. It first pushes the picker's parent screen onto
 * the navigation stack, then reports the tapped icon key to the screen's IconSelectListener if one
 * is set.
 */
package app.ralnevik.ui;

import android.view.View;

public class RalneVikIconClickListener implements View.OnClickListener {
    public final RalneVikIconScreen.IconAdapter adapter;
    public final RalneVikIconScreen.IconAdapter.IconViewHolder viewHolder;

    public RalneVikIconClickListener(RalneVikIconScreen.IconAdapter adapter, RalneVikIconScreen.IconAdapter.IconViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        RalneVikIconScreen screen = adapter.getScreen();
        RalneVikIconScreen.getScreenHost(screen).getNavigationStack().pushScreen(screen.parentScreen, null, 9);

        RalneVikIconScreen.IconSelectListener listener = screen.listener;
        // The position is read at click time with getAdapterPosition, so it matches the icons list
        // even if rows moved after binding.
        if (listener != null)
            listener.onIconSelected(adapter.icons.get(viewHolder.getAdapterPosition()));
    }
}
