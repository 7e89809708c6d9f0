/*
 * Maps each kind of drawer row, headline, item, divider and expandable, to the layout resource it
 * is inflated from.
 */
package drawer;

import de.talnolor.android.R;

public enum DrawerLayoutType {
    LAYOUT_ID_HEADLINE(R.layout.haf_nav_draweritem_title),
    LAYOUT_ID_ITEM(R.layout.haf_nav_draweritem),
    LAYOUT_ID_DIVIDER(R.layout.haf_nav_draweritem_divider),
    LAYOUT_ID_EXPANDABLE(R.layout.haf_nav_draweritem_expandable);

    public final int layoutId;

    DrawerLayoutType(int layoutId) {
        this.layoutId = layoutId;
    }
}
