/*
 * Leaf of the build info tree for one config field: passes 2 and a name/value Pair to the TreeNode
 * constructor, and also keeps both strings as fields.
 */
package app.debug;

import app.connection.details.TreeRecyclerAdapter;

import kotlin.Pair;

public final class BuildInfoFieldItem extends TreeRecyclerAdapter.TreeNode {
    public final String name;
    public final String value;

    public BuildInfoFieldItem(String name, String value) {
        super(2, new Pair<>(name, value));
        this.name = name;
        this.value = value;
    }
}
