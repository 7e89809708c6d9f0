/*
 * Describes one option as its label plus value text, computed once in the constructor and returned
 * unchanged by getSummary; subclasses change the wording by overriding describe or valueText.
 */
package app.optionui;

import android.content.Context;

import app.search.t2.RequestParams;
import app.util.SummaryProvider;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiElement;

public class ElementDescription implements SummaryProvider {
    public final String text;

    public ElementDescription(Context context, OptionUiElement element, RequestParams options) {
        // describe runs from the constructor, so overrides execute before any subclass field is
        // initialised, and later changes to options are not reflected.
        this.text = describe(context,  element, options);
    }

    public String describe(Context context, OptionUiElement element, RequestParams options) {
        Object value = options.getOptionValue(element.getOptionKey());
        if (value == null) {
            return "";
        }
        return format(context, element, valueText(context, value));
    }

    public String format(Context context, OptionUiElement element, String valueText) {
        return context.getString(R.string.haf_options_description_element,
                OptionUiUtil.getLabel(context, element),
                valueText);
    }

    public String valueText(Context context, Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public String getSummary() {
        return text;
    }
}
