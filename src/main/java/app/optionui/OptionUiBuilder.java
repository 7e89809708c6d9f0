/*
 * Flattens a tree of option UI groups into one list of leaf definitions, depth first in child
 * order. A group failing the visibility check is skipped with its whole subtree; otherwise nested
 * groups are descended into instead of listed.
 */
package app.optionui;

import android.content.Context;

import app.search.t2.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The option UI elements of a group that a request shows: the definitions of the group and of its
 * nested groups, without the groups themselves.
 */
public class OptionUiBuilder {

    /**
     * Returned as is by getElements, so callers share it, and a further addChildren call appends
     * to it.
     */
    public final List<OptionUiDefinition> elements = new ArrayList<>();

    /**
     * @param allowInactive true to take the definitions that are not visible for the request too
     */
    public static OptionUiBuilder create(Context context, OptionUiGroup group, RequestParams params, boolean allowInactive) {
        OptionUiBuilder builder = new OptionUiBuilder();
        builder.addChildren(group, params, allowInactive);
        return builder;
    }

    public final void addChildren(OptionUiGroup group, RequestParams params, boolean allowInactive) {
        for (OptionUiDefinition definition : group.getChildren()) {
            // Example: a group holding leaf x and hidden group B with leaf y yields [x] without
            // allowInactive and [x, y] with it.
            if (!allowInactive && !definition.isVisible(params)) {
                continue;
            }
            if (definition instanceof OptionUiGroup) {
                addChildren((OptionUiGroup) definition, params, allowInactive);
            } else {
                elements.add(definition);
            }
        }
    }

    public List<OptionUiDefinition> getElements() {
        return elements;
    }
}
