/*
 * Appends the title of a connection section to a spannable builder. A product shows its icon's
 * short text, and any other section shows a leg description. When the section is a trip, that text
 * is wrapped in a chip span whose colors and shape come from a ProductResourceProvider built once
 * for the same section.
 */
package app.ui.title;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.ConnectionSection;
import app.push.Product;
import app.push.Trip;
import app.spans.TextChipSpan;
import app.util.ProductResourceProvider;

public abstract class TitleFormatter {

    public final Context context;
    public final ConnectionSection item;
    public final ProductResourceProvider helper;

    public TitleFormatter(Context context, ConnectionSection item) {
        this.context = context;
        this.item = item;
        this.helper = new ProductResourceProvider(context, item);
    }

    public void appendTitle(SpannableStringBuilder builder) {
        String title = item instanceof Product
                ? ((Product) item).getIcon().getShortText()
                : UiHelpers.describeLeg(context, item);

        // Only trips get a chip, and its bold-text flag is read from the app settings with false
        // as the default.
        if (item instanceof Trip) {
            builder.append(title, new TextChipSpan(
                            context,
                            helper.getColor(),
                            helper.getForegroundColor(),
                            helper.getBorderColor(),
                            helper.getShapeResource(),
                            AppConfig.instance.settings.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false)
                    ),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(title);
        }
    }

}
