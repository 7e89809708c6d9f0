/*
 * Flattens a tree of message sources into one sorted display list. Sources are visited
 * breadth-first from the given root, and every non-null message is wrapped and gathered once.
 * Messages whose tag format is COMBINED or ATTRIBUTE_COMBINED are folded into one of two aggregate
 * entries, other tagged messages stay as single entries, and untagged ones are dropped. The
 * aggregates' inner lists and the top-level list are then sorted with the shared ItemComparator,
 * which orders by duration and breaks ties by tag position. The item list adapter calls buildItems
 * as its ItemListSource on every refresh.
 */
package app.connection.details;

import android.content.Context;

import app.config.messages.MessageContainer;
import app.config.messages.MessageTag;
import app.journey.data.CombinedMessage;
import app.journey.data.DelegatingMessage;
import app.push.ItemGroup;
import app.push.Message;
import app.push.MessageSource;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;

/**
 * Takes a {@link MessageSource} and collects all items.
 */
public class ConnectionItemBuilder implements ItemListAdapter.ItemListSource {

    /**
     * Supplies the tag lookup used for grouping and the ordered tag list used for tie-breaking;
     * while it is null, buildItems returns an empty list.
     */
    public MessageContainer iconProvider;

    public ItemComparator comparator = new ItemComparator();

    /**
     * The context is accepted but not stored.
     */
    public ConnectionItemBuilder(Context context, MessageContainer iconProvider) {
        this.iconProvider = iconProvider;
    }

    @Override
    public synchronized List<Message> buildItems(MessageSource provider) {
        List<Message> items = new ArrayList<>();
        if (iconProvider == null || provider == null) {
            return items;
        }
        List<Message> allItems = new ArrayList<>();
        // Breadth-first work queue; 128 is only the initial capacity and it grows for larger
        // trees. Null entries, including null children of a group, are skipped when polled.
        Queue<MessageSource> sourceQueue = new ArrayDeque<>(128);
        sourceQueue.add(provider);
        while (!sourceQueue.isEmpty()) {
            MessageSource source = sourceQueue.poll();
            if (source == null) {
                continue;
            }
            for (int i = 0; i < source.getMessageCount(); ++i) {
                if (source.getMessage(i) != null) {
                    Message message = new DelegatingMessage(source.getMessage(i));
                    // Uses equals on the wrapper, so a message reachable from several sources is
                    // gathered once, at its first breadth-first position.
                    if (!allItems.contains(message)) {
                        allItems.add(message);
                    }
                }
            }

            // Only ItemGroup sources contribute children; any other source is a leaf.
            if (source instanceof ItemGroup) {
                sourceQueue.addAll(((ItemGroup) source).getChildren());
            }
        }
        // Merge items that use some of the combined formats
        CombinedMessage combined = new CombinedMessage();
        CombinedMessage combinedAttr = new CombinedMessage();
        combinedAttr.typeName = "attr_info";

        int combinedCount = 0;
        int combinedAttrCount = 0;
        for (int i = 0; i < allItems.size(); ++i) {
            Message item = allItems.get(i);
            MessageTag tag = iconProvider.findTag(item);
            if (tag != null) {
                if (MessageTag.DisplayFormat.COMBINED.equals(tag.format)) {
                    combinedCount++;
                    // The aggregate enters the result list when the first matching message is
                    // found, and later matches only join its inner list.
                    if (combinedCount == 1) {
                        // Add at first appearance
                        items.add(combined);
                    }
                    combined.messages.add(item);
                } else if (MessageTag.DisplayFormat.ATTRIBUTE_COMBINED.equals(tag.format)) {
                    combinedAttrCount++;
                    if (combinedAttrCount == 1) {
                        items.add(combinedAttr);
                    }
                    combinedAttr.messages.add(item);
                } else {
                    items.add(item);
                }
            }
        }
        if (combined.messages != null) {
            Collections.sort(combined.messages, comparator);
        }
        if (combinedAttr.messages != null) {
            Collections.sort(combinedAttr.messages, comparator);
        }
        Collections.sort(items, comparator);

        return items;
    }

    public class ItemComparator implements Comparator<Message> {

        @Override
        public int compare(Message lhs, Message rhs) {
            // Ascending by duration: durations 5 and 3 give 2, so lhs sorts after rhs.
            int ret = lhs.getDuration() - rhs.getDuration();
            // On equal values, maintain the MessageTag order
            if (ret == 0) {
                List<MessageTag> tags = iconProvider.tags;
                // indexOf yields -1 when findTag returns null or an unlisted tag, so on equal
                // durations such messages sort before all listed tags.
                int tag1idx = tags.indexOf(iconProvider.findTag(lhs));
                int tag2idx = tags.indexOf(iconProvider.findTag(rhs));
                ret = tag1idx - tag2idx;
            }
            return ret;
        }
    }
}
