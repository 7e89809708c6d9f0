/*
 * Summarises product filters for a definition, sorting product names during construction into
 * positives (selected) and negatives (not selected), plus free-text notes. A boolean element adds
 * its own label according to its value. A group merges the lists of child product describers and
 * keeps other children's summaries as notes. The products type decodes the products bit field
 * against the default product groups. getSummary then renders the lists as one short phrase, when
 * they should be shown, followed by the notes joined with the options divider.
 */
package app.optionui;

import android.content.Context;

import app.format.UiHelpers;
import app.search.t2.RequestParams;
import app.util.ProductGroupHelper;
import app.util.SummaryProvider;

import de.talnolor.android.R;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import java.util.ArrayList;
import java.util.List;

public class ProductsDescription implements SummaryProvider {

    public final Context context;
    public final OptionUiDefinition definition;
    public final RequestParams options;
    public final boolean allowInactive;

    /**
     * This class fills these lists only in its constructor; a group parent reads them directly
     * from its child instances.
     */
    public final List<String> positives = new ArrayList<>();
    public final List<String> negatives = new ArrayList<>();

    public final List<String> notes = new ArrayList<>();

    public ProductsDescription(Context context, OptionUiDefinition definition,
                               RequestParams options, boolean allowInactive) {
        this.context = context;
        this.definition = definition;
        this.options = options;
        this.allowInactive = allowInactive;
        // Branch order matters: element and group instances are matched before the PRODUCTS type
        // check, so only other definitions decode the bit field.
        if (definition instanceof OptionUiElement) {
            // Boolean product filter
            String optionKey = ((OptionUiElement) definition).getOptionKey();
            RequestOption optionInstance = this.options.getOptionMap().get(optionKey);
            if (optionInstance instanceof BoolRequestOption) {
                Boolean value = (Boolean) this.options.getOption(optionKey);
                if (value != null) {
                    (value ? positives : negatives).add(OptionUiUtil.getLabel(this.context, this.definition));
                }
            }

        } else if (definition instanceof OptionUiGroup) {
            // group of product filters
            for (OptionUiDefinition o : ((OptionUiGroup) definition).getChildren()) {
                SummaryProvider child = DescriptionFactory.create(this.context, o,
                        this.options, this.allowInactive);
                // Child product describers are flattened into this one, so the whole group is
                // summarised as a single phrase.
                if (child instanceof ProductsDescription) {
                    positives.addAll(((ProductsDescription) child).positives);
                    negatives.addAll(((ProductsDescription) child).negatives);
                    notes.addAll(((ProductsDescription) child).notes);
                } else {
                    // Other children are added as separate notes.
                    String summary = child.getSummary();
                    if (!summary.isEmpty()) {
                        notes.add(summary);
                    }
                }
            }
        } else if (definition.getType() == OptionUiDefinition.Type.PRODUCTS) {
            // product bitfield filter based on the default product groups
            ProductGroupHelper productGroups = new ProductGroupHelper(this.context, R.array.haf_prodgroups_default);
            String[] names = productGroups.getNames();
            String bitfield = this.options.getProductsField();
            // A product group counts as positive only when all of its bits are set; for example,
            // group bits 0110 masked with selected bits 0100 give 0100, which is not equal to
            // 0110, so the group is negative.
            int bits = UiHelpers.parseReversedBinary(bitfield);
            for (int i = 0; i < names.length; i++) {
                int productBitfield = productGroups.getBitfield(i);
                ((productBitfield & bits) == productBitfield ? positives : negatives).add(names[i]);
            }
        }
    }

    @Override
    public String getSummary() {
        String products = "";
        // The phrase appears only when allowInactive is set or isApplicable reports false, and at
        // least one list has entries.
        if ((allowInactive || !isApplicable(definition)) && !(positives.isEmpty() && negatives.isEmpty())) {
            // A single positive is named; several positives with no negatives collapse to the
            // all-products string, and the negative side mirrors this with the none string.
            if (negatives.isEmpty()) {
                if (positives.size() == 1) {
                    products = context.getString(de.talnolor.common.R.string.haf_products_positive, positives.get(0));
                } else {
                    products = context.getString(de.talnolor.common.R.string.haf_products_all);
                }
            } else if (positives.isEmpty()) {
                if (negatives.size() == 1) {
                    products = context.getString(de.talnolor.common.R.string.haf_products_negative, negatives.get(0));
                } else {
                    products = context.getString(de.talnolor.common.R.string.haf_products_none);
                }
            } else {
                StringBuilder positivesStr = new StringBuilder(context.getString(de.talnolor.common.R.string.haf_products_positive, positives.get(0)));
                for (int i = 1; i < positives.size(); i++) {
                    positivesStr.append(", ").append(positives.get(i));
                }

                StringBuilder negativesStr = new StringBuilder(context.getString(de.talnolor.common.R.string.haf_products_negative, negatives.get(0)));
                for (int i = 1; i < negatives.size(); i++) {
                    negativesStr.append(", ").append(negatives.get(i));
                }

                // With both lists filled, each list is written out in full and the shorter string
                // by character count wins; on a tie the negatives text is used, because the
                // comparison is strict.
                products = positivesStr.length() < negativesStr.length() ? positivesStr.toString() : negativesStr.toString();
            }
        }

        StringBuilder builder = new StringBuilder(products);
        // Notes follow the product phrase, with a divider only between non-empty parts.
        for (String note : notes) {
            if (builder.length() > 0) {
                builder.append(context.getString(de.talnolor.common.R.string.haf_options_divider));
            }
            builder.append(note);
        }

        return builder.toString();
    }

    /**
     * Returns false when the filter carries a value: an element whose option value is set, a group
     * with any child product describer reporting false, or a products bit field that differs from
     * UiHelpers.toReversedBinary of the parameters' type. Other definitions return true.
     */
    public final boolean isApplicable(OptionUiDefinition definition) {
        if (definition instanceof OptionUiElement) {
            return options.getOptionValue(((OptionUiElement) definition).getOptionKey()) == null;
        } else if (definition instanceof OptionUiGroup) {
            for (OptionUiDefinition o : ((OptionUiGroup) definition).getChildren()) {
                // Children are rebuilt through the factory on every call rather than reusing those
                // made during construction.
                SummaryProvider child = DescriptionFactory.create(context, o, options,
                        allowInactive);
                if (child instanceof ProductsDescription && !((ProductsDescription) child)
                        .isApplicable(o)) {
                    return false;
                }
            }
        } else if (definition.getType() == OptionUiDefinition.Type.PRODUCTS) {
            return options.getProductsField().equals(UiHelpers.toReversedBinary(options.getType()));
        }
        return true;
    }
}
