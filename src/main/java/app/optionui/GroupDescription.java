/*
 * Joins the non-empty summaries of a group's children with the options divider. Each child is
 * described through DescriptionFactory with the same allowInactive flag, so nested groups recurse.
 * The text is built once, at construction.
 */
package app.optionui;

import android.content.Context;

import app.search.t2.RequestParams;
import app.util.SummaryProvider;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public class GroupDescription implements SummaryProvider {
    public final String text;

    public GroupDescription(Context context, OptionUiGroup group, RequestParams options, boolean allowInactive) {
        StringBuilder text = new StringBuilder();
        for (OptionUiDefinition definition : group.getChildren()) {
            String description = DescriptionFactory.create(context, definition, options,
                    allowInactive).getSummary();
            // Skipping empty child summaries keeps dividers from doubling up or starting the text.
            if (description.isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append(context.getString(R.string.haf_options_divider));
            }
            text.append(description);
        }
        this.text = text.toString();
    }

    @Override
    public String getSummary() {
        return text;
    }
}
