/*
 * Builds the message list for one source once, at construction. FilteredItemBuilder runs the
 * normal gathering and grouping and then drops every entry whose tag has a format other than ICON
 * or TEXT_ICON; entries with no tag are kept. Subclasses read the resulting items.
 */
package app.connection.details;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.messages.MessageContainer;
import app.config.messages.MessageTag;
import app.push.Message;
import app.push.MessageSource;

import java.util.Iterator;
import java.util.List;

public abstract class ConnectionItemHolder<T extends MessageSource> {

    public final Context context;
    public final List<Message> items;

    public ConnectionItemHolder(Context context, MessageContainer messageContainer, @NonNull T provider) {
        this.context = context;
        // A fresh builder runs once per holder, so items does not follow later changes to the
        // source.
        this.items = new FilteredItemBuilder(context, messageContainer).buildItems(provider);
    }

    public static class FilteredItemBuilder extends ConnectionItemBuilder {

        public FilteredItemBuilder(Context context, MessageContainer messageContainer) {
            super(context, messageContainer);
        }

        @Override
        public synchronized List<Message> buildItems(MessageSource provider) {
            List<Message> items = super.buildItems(provider);
            // Same null guard as the parent, which has already returned an empty list in that
            // case.
            if (iconProvider != null && provider != null) {
                // Remove items that should not be displayed
                Iterator<Message> iter = items.iterator();
                // Removal goes through the iterator so the list can be changed while it is being
                // walked.
                while (iter.hasNext()) {
                    Message message = iter.next();
                    MessageTag tag = iconProvider.findTag(message);
                    if (tag != null
                            && tag.format != MessageTag.DisplayFormat.ICON
                            && tag.format != MessageTag.DisplayFormat.TEXT_ICON) {
                        iter.remove();
                    }
                }
            }
            return items;
        }
    }
}
