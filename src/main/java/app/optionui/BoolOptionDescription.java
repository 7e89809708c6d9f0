/*
 * Describes a boolean option by picking the element's value description for its current state and
 * resolving it as a string resource by name.
 */
package app.optionui;

import android.content.Context;

import app.format.UiHelpers;
import app.search.t2.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiElement;

public class BoolOptionDescription extends ElementDescription {
    public BoolOptionDescription(Context context, OptionUiElement element, RequestParams options) {
        super(context, element, options);
    }

    @Override
    public String describe(Context context, OptionUiElement element, RequestParams options) {
        Object value = options.getOptionValue(element.getOptionKey());
        // An unset or non-boolean value gives an empty description.
        if (!(value instanceof Boolean)) {
            return "";
        }
        String text;
        // True uses the second value description, or the element's name id when fewer than two
        // exist; false uses the first, or null, which falls through to the empty default below.
        if ((Boolean) value) {
            text = element.getValueDescriptions() != null
                    && element.getValueDescriptions().length > 1
                    ? element.getValueDescriptions()[1]
                    : element.getNameId();
        } else {
            text = element.getValueDescriptions() != null
                    && element.getValueDescriptions().length > 0
                    ? element.getValueDescriptions()[0]
                    : null;
        }
        return UiHelpers.getStringByName(context, text, "");
    }
}
