/*
 * Header node of the build info tree: passes 1 and the display title to the TreeNode constructor
 * and keeps the title.
 */
package app.debug;

import app.connection.details.TreeRecyclerAdapter;

public final class ConfigHeaderItem extends TreeRecyclerAdapter.TreeNode {
    public final String title;

    public ConfigHeaderItem(String title) {
        super(1, title);
        this.title = title;
    }
}
