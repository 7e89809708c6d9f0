/*
 * Chooses the summary provider for an option UI definition and the current request parameters. An
 * empty provider type, missing parameters or an inactive definition get the shared DEFAULT. A
 * products provider type takes precedence over the definition's own type; otherwise the definition
 * type, and for single options the kind of the registered request option, picks the class. Groups
 * call back into create for each child, so nested definitions are resolved recursively.
 */
package app.optionui;

import android.content.Context;

import app.search.t2.RequestParams;
import app.util.SummaryProvider;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public class DescriptionFactory {

    /**
     * Not final, so rejected cases return whatever instance this holds when create runs.
     */
    public static SummaryProvider DEFAULT = EmptyDescription.INSTANCE;

    public static SummaryProvider create(Context context, OptionUiDefinition definition, RequestParams options, boolean allowInactive) {
        // options is checked for null before it is passed to isActive.
        if (definition.getDescriptionProvider() == OptionUiDefinition.DescriptionProviderType.EMPTY || options == null || !definition.isActive(options)) {
            return DEFAULT;
        }
        if (definition.getDescriptionProvider() == OptionUiDefinition.DescriptionProviderType.PRODUCTS) {
            return new ProductsDescription(context, definition, options, allowInactive);
        }
        switch (definition.getType()) {
            case OPTION:
                // The registered option's kind picks the describer: the boolean check comes before
                // the enum check, and any other kind falls back to the generic element description
                // showing the raw value.
                OptionUiElement element = (OptionUiElement) definition;
                RequestOption option = options.getOptionMap().get(element.getOptionKey());
                if (option == null) {
                    return DEFAULT;
                } else if (option instanceof BoolRequestOption) {
                    return new BoolOptionDescription(context, element, options);
                } else if (option.isEnum()) {
                    return new EnumOptionDescription(context, element, options);
                } else if (option instanceof IntRequestOption) {
                    return new IntOptionDescription(context, element, options);
                } else {
                    return new ElementDescription(context, element, options);
                }
            case GROUP:
                return new GroupDescription(context, (OptionUiGroup) definition, options, allowInactive);
            case PRODUCTS:
                return new ProductsDescription(context, definition, options, allowInactive);
            case VIA:
                return new ViaDescription(context, options);
            case ANTI_VIA:
                return new AntiViaDescription(context, options);
            case LINE_FILTER:
                return new LineFilterDescription(context, options);
            case DIRECTION:
                return new DirectionDescription(context, options);
            default:
                return DEFAULT;
        }
    }

    public static String empty() {
        return "";
    }
}
