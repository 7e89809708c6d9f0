/*
 * Flattens tariff sections and their messages into one RecyclerView list of typed rows: captions,
 * tariff info boxes, message blocks and padding. setData builds the rows in a fixed order. First
 * come the overall header messages. Then, for each section, come its caption, its group header
 * messages, one row per tariff, its group footer messages and a padding row. The overall footer
 * messages come last. Each row's viewType picks a view holder, whose onResult binds that row. A
 * tariff click uses the listener, cast to TariffOverviewDependencies, to open an external link or
 * push a details screen.
 */
package app.tariff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.messages.MessagesMapping;
import app.connection.details.SectionViewAdapter;
import app.connection.details.ViewListAdapter;
import app.history.expand.DetailsDialogListener;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.ItemGroup;
import app.push.Message;
import app.push.MessageSource;
import app.push.TariffLink;
import app.connection.request.JourneyRequest;
import app.util.ResultCallback;

import de.talnolor.android.R;
import de.talnolor.tariff.TariffInfoBoxView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter to show the tariffs in a recyclerview
 */
public class TariffOverviewAdapter extends RecyclerView.Adapter {

    /**
     * Interface for listening to tariff selections
     */
    public interface TariffSelectionListener {

    }

    /**
     * Internal representation of the adapter item
     */
    public class OverviewItem {

        /**
         * The row kind is 0 for caption, 1 for tariff entry, 2 for messages and 3 for padding.
         * onCreateViewHolder switches on these values.
         */
        public final int viewType;

        public OverviewItem(int viewType) {
            this.viewType = viewType;
        }

    }

    public class CaptionItem extends OverviewItem {
        public final String text;

        public CaptionItem(String text) {
            super(0);
            this.text = text;
        }
    }

    /**
     * Keeps the section together with the tariff so the click handler can pass the section to the
     * details screen.
     */
    public class TariffEntryItem extends OverviewItem {
        public final TariffItemBuilder.TariffSection section;
        public final TariffItemBuilder.TariffItem tariffItem;

        public TariffEntryItem(TariffItemBuilder.TariffSection section, TariffItemBuilder.TariffItem tariffItem) {
            super(1);
            this.section = section;
            this.tariffItem = tariffItem;
        }
    }

    /**
     * addSection creates this row only when the adapter has at least one entry.
     */
    public class MessagesItem extends OverviewItem {
        public final SectionViewAdapter adapter;

        public MessagesItem(SectionViewAdapter adapter) {
            super(2);
            this.adapter = adapter;
        }
    }

    /**
     * Spacer row added after each section. It is bound by the base holder, which does nothing.
     */
    public class PaddingItem extends OverviewItem {
        public PaddingItem() {
            super(3);
        }
    }

    public final Context context;
    /**
     * Replaced as a whole by setData rather than changed in place.
     */
    public List<OverviewItem> items = new ArrayList<>();
    public TariffSelectionListener listener;

    /**
     * With a null listener, tariff rows still get a click handler, but clicking them does nothing.
     */
    public TariffOverviewAdapter(Context context, TariffSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<TariffItemBuilder.TariffSection> sections, List<Message> messages) {
        // One source holds the overall messages and exposes the sections as its children. It backs
        // the overall header and footer blocks.
        TariffMessageSource source = new TariffMessageSource(messages, sections);
        ArrayList<OverviewItem> list = new ArrayList<>();

        // The key names a message container. Each block becomes a row only if its adapter has
        // entries.
        addSection(list, source, "TariffOverviewHeader");

        for (TariffItemBuilder.TariffSection section : sections) {
            if (section.header != null) {
                list.add(new CaptionItem(section.header));
            }

            addSection(list, section, "TariffOverviewGroupHeader");

            // section.tariffs must be non-null here, because it is iterated directly.
            for (TariffItemBuilder.TariffItem item : section.tariffs) {
                list.add(new TariffEntryItem(section, item));
            }

            addSection(list, section, "TariffOverviewGroupFooter");

            list.add(new PaddingItem());
        }

        addSection(list, source, "TariffOverviewFooter");

        // The whole row list is swapped at once. The caller must notify the adapter afterwards.
        items = list;
    }

    public final void addSection(ArrayList<OverviewItem> list, MessageSource source, String cnt) {
        ViewListAdapter adapter = null;

        // With a null source no adapter is built, and so no row is added.
        if (source != null) {
            MessagesMapping mapping = MessagesMapping.getInstance(context);
            ViewListAdapter la = new ViewListAdapter<>(context, mapping.containers.get(cnt), source);
            if (la.getCount() > 0) {
                adapter = la;
            }
        }

        if (adapter != null) {
            list.add(new MessagesItem(adapter));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the row itself, so the holder created for a position always
        // suits the row bound there.
        return items.get(position).viewType;
    }

    /**
     * Every holder extends OverviewViewHolder, so the cast holds. A holder ignores any row that is
     * not of its own kind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OverviewViewHolder) holder).onResult(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 and any unknown type fall through to the info box layout.
        switch (viewType) {
            case 0:
                View captionView = inflater.inflate(R.layout.haf_view_tariff_info_box_caption, parent, false);
                return new CaptionViewHolder(captionView.findViewById(de.talnolor.common.R.id.caption_tariff_infobox_group));
            case 2:
                return new MessagesViewHolder(inflater.inflate(R.layout.haf_tariff_messages, parent, false));
            case 3:
                return new OverviewViewHolder(inflater.inflate(R.layout.haf_view_tariff_info_box_padding, parent, false));
            case 1:
            default:
                View infoboxView = inflater.inflate(R.layout.haf_tariff_info_box, parent, false);
                return new TariffInfoBoxViewHolder(infoboxView.findViewById(de.talnolor.common.R.id.content_tariff_infobox_group));
        }
    }

    /**
     * Base holder used for padding rows. Its onResult does nothing, and the subclasses override it
     * for their own row kinds.
     */
    public static class OverviewViewHolder extends RecyclerView.ViewHolder implements ResultCallback<OverviewItem> {
        public OverviewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onResult(OverviewItem item) {

        }
    }

    public final class TariffInfoBoxViewHolder extends OverviewViewHolder {

        public TariffInfoBoxView infoBoxView;

        public TariffInfoBoxViewHolder(TariffInfoBoxView itemView) {
            super(itemView);
            infoBoxView = itemView;
        }

        /**
         * A new click listener is set on every bind, replacing the one from the row this holder
         * showed before.
         */
        @Override
        public void onResult(OverviewItem item) {
            if (item instanceof TariffEntryItem) {
                final TariffItemBuilder.TariffSection section = ((TariffEntryItem) item).section;
                final TariffItemBuilder.TariffItem tariffItem = ((TariffEntryItem) item).tariffItem;
                infoBoxView.setTariffInfoBox(tariffItem);
                infoBoxView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at click time. It must be a
                        // TariffOverviewDependencies, or the cast throws.
                        TariffSelectionListener selectionListener = TariffOverviewAdapter.this.listener;
                        if (selectionListener != null) {
                            TariffOverviewDependencies dependencies = (TariffOverviewDependencies) selectionListener;
                            TariffLink link = new TariffLink();
                            link.target = tariffItem.externalContent;
                            // A tariff with external content opens as a link that carries the
                            // connection, the request and the tariff. Otherwise a details screen
                            // opens only when the details have at least one group. If neither
                            // applies, nothing happens.
                            if (link.target != null) {
                                // hand the tariff link over together with the journey it belongs to
                                Connection connection = dependencies.connection;
                                JourneyRequest request = dependencies.request;
                                link.connection = connection;
                                link.request = request;
                                link.tariff = tariffItem;
                                UiHelpers.openTariffLink(dependencies.host.getContext(), link, dependencies.navigation,
                                        dependencies.host, "tariffinfobox-selected");
                            } else {
                                TariffItemBuilder.TariffResult details = tariffItem.details;
                                if (details != null && !details.groups.isEmpty()) {
                                    // The current top screen is read twice: once as the details
                                    // screen's parent and once as the screen it is pushed from.
                                    TariffItemDetailsScreen screen = new TariffItemDetailsScreen(dependencies.host,
                                            dependencies.navigation.getTopScreen(), tariffItem, section);
                                    Webbug.trackEvent("tariffinfobox-selected", new Webbug.Param("type", "tariff-overview"));
                                    dependencies.host.getNavigationStack().pushScreen(screen,
                                            dependencies.navigation.getTopScreen(), 7);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public static final class CaptionViewHolder extends OverviewViewHolder {

        public TextView captionView;

        public CaptionViewHolder(TextView itemView) {
            super(itemView);
            captionView = itemView;
        }

        @Override
        public void onResult(OverviewItem item) {
            // A row of another kind leaves the caption text unchanged.
            if (item instanceof CaptionItem) {
                captionView.setText(((CaptionItem) item).text);
            }
        }
    }

    public static final class MessagesViewHolder extends OverviewViewHolder {
        public CustomListView messageList;

        public MessagesViewHolder(View itemView) {
            super(itemView);
            messageList = itemView.findViewById(de.talnolor.common.R.id.message_list);
        }

        @Override
        public void onResult(OverviewItem item) {
            if (!(item instanceof MessagesItem)) return;

            MessagesItem messagesItem = (MessagesItem) item;
            // Besides setting the adapter, installs a listener that opens a details dialog for a
            // clicked message.
            messageList.setAdapter(messagesItem.adapter);
            messageList.setOnItemClickListener(new DetailsDialogListener(messageList.getContext()));
        }
    }

    /**
     * Serves the overall messages and returns the sections as its children. messages must be
     * non-null, because the count calls size on it.
     */
    public static class TariffMessageSource implements ItemGroup {
        public final List<Message> messages;
        public final List<TariffItemBuilder.TariffSection> sections;

        public TariffMessageSource(List<Message> messages, List<TariffItemBuilder.TariffSection> sections) {
            this.messages = messages;
            this.sections = sections;
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public Message getMessage(int position) {
            return messages.get(position);
        }

        @Override
        public List<? extends MessageSource> getChildren() {
            return sections;
        }
    }
}
