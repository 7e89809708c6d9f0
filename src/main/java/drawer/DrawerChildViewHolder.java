package drawer;

import android.view.ViewGroup;
import android.view.ViewStub;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

/**
 * This {@link DrawerItemViewHolder} is used to construct child items. It uses the child item
 * layout, which contains a {@link ViewStub} into which the given layout is inflated.
 */
public class DrawerChildViewHolder extends DrawerItemViewHolder {

    /**
     * The given layout id is not inflated directly; it goes into the stub inside the child layout.
     */
    public DrawerChildViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int layoutId) {
        super(adapter, parent, R.layout.haf_nav_draweritem_child);

        final ViewStub wrapper = (ViewStub) itemView.findViewById(de.talnolor.common.R.id.drawer_item_wrapper);
        if (wrapper != null) {
            wrapper.setLayoutResource(layoutId);
            // Views from the stubbed layout exist only now, so they are bound a second time below.
            wrapper.inflate();
        }
        bindViews();
    }

}
