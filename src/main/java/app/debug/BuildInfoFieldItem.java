package app.debug;

import app.connection.details.TreeRecyclerAdapter;

import kotlin.Pair;

/**
 * Tree node of type 2 whose content is the field name/value pair shown in a key/value row.
 */
public final class BuildInfoFieldItem extends TreeRecyclerAdapter.TreeNode {
    public final String name;
    public final String value;

    public BuildInfoFieldItem(String str, String str2) {
        super(2, new Pair<>(str, str2));
        this.name = str;
        this.value = str2;
    }
}
