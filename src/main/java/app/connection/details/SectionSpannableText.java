/*
 * Turns a source's filtered messages into two texts. nameText gets an icon span for each message,
 * and TEXT_ICON messages also get their first non-empty text before the icon. detailText joins
 * each message's non-empty description, each followed by ";".
 */
package app.connection.details;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config.messages.MessageContainer;
import app.config.messages.MessageTag;
import app.format.UiHelpers;
import app.push.Message;
import app.push.MessageSource;
import app.spans.IconSpan;
import app.util.ImageUtils;

import g.y.ScreenHelpers;

public class SectionSpannableText<T extends MessageSource> extends ConnectionItemHolder<T> {

    public SpannableStringBuilder nameText = new SpannableStringBuilder();
    public SpannableStringBuilder detailText = new SpannableStringBuilder();

    public SectionSpannableText(Context context, MessageContainer iconProvider, @NonNull T provider) {
        super(context, iconProvider, provider);
        for (int i = 0; i < items.size(); i++) {
            Message message = items.get(i);
            nameText.append(" ");
            // Guards a null container, which also makes the base builder return no items.
            MessageTag tag = iconProvider != null ? iconProvider.findTag(message) : null;
            if (tag != null && tag.format == MessageTag.DisplayFormat.TEXT_ICON) {
                nameText.append(" ").append(UiHelpers.firstNonEmptyText(message)).append(" ");
            }

            // The span covers a single space character, so each icon takes one character of text.
            nameText.append(" ", new IconSpan(context, ImageUtils.loadMessageIconId(context, message)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence charSequence = ScreenHelpers.describeMessage(context, message.getStyle(), UiHelpers.firstNonEmptyText(message), false);
            if (!TextUtils.isEmpty(charSequence)) {
                detailText.append(charSequence);
                // Appended after every description, including the last one.
                detailText.append(";");
            }
        }
    }
}
