/*
 * Shows an integer option's value as a formatted distance instead of its raw number.
 */
package app.optionui;

import android.content.Context;

import app.format.UiHelpers;
import app.search.t2.RequestParams;

import de.talnolor.data.request.options.ui.OptionUiElement;

public class IntOptionDescription extends ElementDescription {
    public IntOptionDescription(Context context, OptionUiElement element, RequestParams options) {
        super(context, element, options);
    }

    @Override
    public String valueText(Context context, Object value) {
        // The cast unboxes the value, so it must be an Integer.
        return UiHelpers.formatDistance(context, (int) value);
    }
}
