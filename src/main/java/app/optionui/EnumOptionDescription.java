/*
 * Describes an enumerable option by mapping its value's ordinal onto the element's value
 * descriptions, and falls back to the generic description when the registered option is not
 * enumerable.
 */
package app.optionui;

import android.content.Context;

import app.format.UiHelpers;
import app.search.t2.RequestParams;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;

public class EnumOptionDescription extends ElementDescription {
    public EnumOptionDescription(Context context, OptionUiElement element, RequestParams options) {
        super(context, element, options);
    }

    @Override
    public String describe(Context context, OptionUiElement element, RequestParams options) {
        Object value = options.getOptionValue(element.getOptionKey());
        if (value == null) {
            return "";
        }
        EnumerableRequestOption option = OptionUiUtil.findEnumOption(options,
                element.getOptionKey());
        if (option == null) {
            return super.describe(context, element, options);
        }
        String valueText = value.toString();
        int ordinal = option.getValueOrdinal(value);
        // A negative ordinal, or one past the end of the descriptions, keeps the raw toString
        // text; for example, ordinal 2 with three descriptions uses the third, which is resolved
        // by name with the raw text as fallback.
        if (ordinal >= 0 && element.getValueDescriptions() != null
                && ordinal < element.getValueDescriptions().length) {
            valueText = UiHelpers.getStringByName(context, element.getValueDescriptions()[ordinal],
                    valueText);
        }
        return format(context, element, valueText);
    }
}
