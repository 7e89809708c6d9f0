/*
 * Builds a tree of nodes for a RecyclerView that lists tariff groups and their products. The
 * constructor picks the group list: empty for a null result, the result's groups as given, or all
 * groups merged into one unnamed group for UNGROUPED mode. rebuildItems turns each group into a
 * GroupItem whose children are its filtered FareItems plus an optional description header and
 * fare-set message sections, followed by a FooterItem. At the root it adds box-level message
 * sections and a filter header, or a single error node when nothing is left. onCreateViewHolder
 * maps each view type to a holder whose onResult binds the node's payload.
 */
package app.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.messages.MessagesMapping;
import app.connection.details.SectionViewAdapter;
import app.connection.details.TreeRecyclerAdapter;
import app.connection.details.ViewListAdapter;
import app.history.expand.DetailsDialogListener;
import app.push.Message;
import app.push.MessageSource;
import app.tariff.TariffItemBuilder.TariffGroup;
import app.tariff.TariffItemBuilder.TariffProduct;
import app.tariff.TariffItemBuilder.TariffResult;
import app.tariff.filter.TariffFilterSettings;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.tariff.TariffCaptionView;
import de.talnolor.tariff.TariffEntryView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TariffAdapter extends TreeRecyclerAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Invisible root whose children are the top-level nodes; rebuildItems replaces all of its
     * children on each call.
     */
    public final TreeNode rootGroup = new TreeNode(0, null);

    public final MessageSource tariffProvider;

    public final TariffEntryView.TariffClickListener clickListener;
    /**
     * Groups chosen by the constructor; empty when the result is null, which makes rebuildItems
     * show the error node.
     */
    public final List<TariffGroup> items;

    public final boolean showFareSets;
    public final boolean autoExpandFirst;
    public final boolean expandable;
    /**
     * True when the last rebuild produced at least one visible group; false means the root holds
     * only the error node.
     */
    public boolean hasItems;

    public TariffAdapter(Context context, TariffResult result, MessageSource tariffProvider, boolean showFareSets, TariffFilterSettings filterSet, TariffEntryView.TariffClickListener clickListener, MainConfig.TariffListMode listMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (result == null) {
            items = new ArrayList<>();
        } else if (listMode != MainConfig.TariffListMode.UNGROUPED) {
            items = result.groups;
        } else {
            // ungrouped: all products and messages go into a single unnamed group
            List<TariffProduct> products = new ArrayList<>();
            List<Message> messages = new ArrayList<>();
            for (TariffGroup group : result.groups) {
                products.addAll(group.products);
                for (int m = 0; m < group.getMessageCount(); m++) {
                    messages.add(group.getMessage(m));
                }
            }
            // The merged group has a null name, and TextUtils.isEmpty(null) is true, so
            // rebuildItems always starts it expanded.
            items = Collections.singletonList(new TariffGroup(null, null, products, null, messages));
        }
        this.tariffProvider = tariffProvider;
        this.showFareSets = showFareSets;
        // Assigned before rebuildItems below, which reads filterSet, simpleLayout and both
        // expansion flags.
        this.filterSet = filterSet;
        this.clickListener = clickListener;
        // AUTO_EXPAND_FIRST implies expandable. For example, EXPANDABLE gives expandable=true and
        // autoExpandFirst=false, so every named group starts collapsed.
        autoExpandFirst = (listMode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST);
        expandable = (listMode == MainConfig.TariffListMode.EXPANDABLE || autoExpandFirst);
        simpleLayout = (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE);
        setRoot(rootGroup, false);
        rebuildItems();
    }

    /**
     * View type codes stored in each TreeNode and switched on in onCreateViewHolder; MESSAGES and
     * GROUP_MESSAGES share one holder class but use different layouts.
     */
    private static final int TYPE_MESSAGES = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_GROUP_MESSAGES = 3;
    private static final int TYPE_PRODUCT = 4;
    private static final int TYPE_HEADER = 5;
    private static final int TYPE_FOOTER = 6;
    private static final int TYPE_FILTER_HEADER = 7;
    private static final int TYPE_ERROR = 8;

    @Override
    public boolean areItemsTheSame(TreeNode first, TreeNode second) {
        // Error nodes are matched with equals; other node kinds go through the checks below.
        if (first.viewType == TYPE_ERROR) {
            return first.equals(second);
        }
        if (first instanceof GroupItem && first.expanded == second.expanded) {
            return false;
        }
        return true;
    }

    @Override
    public boolean areContentsTheSame(TreeNode oldItem, TreeNode newItem) {
        // Contents match when view types agree, every ancestor matches, and BaseItem positions are
        // equal. For example, two FareItems at product index 2 under groups at index 1 compare
        // equal.
        if (oldItem == newItem) {
            return true;
        }
        if (oldItem.viewType != newItem.viewType) {
            return false;
        }
        // Filter header and error nodes carry no position, so they match as soon as their types
        // agree.
        if (oldItem.viewType == TYPE_FILTER_HEADER || oldItem.viewType == TYPE_ERROR) {
            return true;
        }
        // Recursing through parents means a node differs whenever any ancestor differs; the
        // recursion ends at a node whose parent is null.
        if (oldItem.parent != null && !areContentsTheSame(oldItem.parent, newItem.parent)) {
            return false;
        }
        if (oldItem instanceof BaseItem && newItem instanceof BaseItem) {
            return ((BaseItem) oldItem).position == ((BaseItem) newItem).position;
        }
        // Same-typed nodes that are not BaseItems, such as HeaderItem, match only by identity (see
        // the first check).
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Item change animations are switched off for any RecyclerView this adapter is attached
        // to.
        recyclerView.setItemAnimator(null);
    }

    /**
     * Rebuilds the whole node tree from items, using filterSet, emptyText and the layout flags as
     * they are at the time of the call.
     */
    public void rebuildItems() {
        List<TreeNode> groups = new LinkedList<>();
        // first stays true until a group survives filtering, so auto-expand targets the first
        // visible group rather than index 0.
        boolean first = true;
        for (int g=0; g<items.size(); g++) {
            TariffGroup group = items.get(g);
            List<TreeNode> products = new LinkedList<>();
            // This local shadows the field; inside the loop, items means the group's products.
            List<TariffProduct> items = group.products;
            for (int p=0; p<items.size(); p++) {
                if (filterSet != null) {
                    // a product is hidden if it lists values for a filter key but not the selected one
                    TariffProduct product = items.get(p);
                    boolean matches = true;
                    for (Map.Entry<String, String> entry : filterSet.selectedOptions.entrySet()) {
                        List<String> values = product.extras.get(entry.getKey());
                        if (values != null && !values.isEmpty() && !values.contains(entry.getValue())) {
                            matches = false;
                            break;
                        }
                    }
                    if (!matches) {
                        continue;
                    }
                }
                // p is the index in the unfiltered product list, so a product keeps its position
                // when filters hide earlier products.
                TreeNode productItem = new FareItem(items.get(p), p);
                products.add(productItem);
            }
            // Headers and fare-set sections are added only to groups with at least one matching
            // product, so a fully filtered group vanishes along with its footer.
            if (!products.isEmpty()) {
                String header = (simpleLayout) ? null : group.description;
                if (header != null) {
                    products.add(0, new HeaderItem(header));
                }
                // The fare-set header is inserted at index 0 after the description header, so the
                // resulting order is fare-set header, description header, products, fare-set
                // footer.
                addSection(products, group, "TariffDetailsFareSetHeader", 0, true);
                addSection(products, group, "TariffDetailsFareSetFooter", 1, true);
            }
            if (!products.isEmpty()) {
                GroupItem groupItem = new GroupItem(group, g);
                groupItem.setChildren(products);
                // A group starts expanded when it is the first visible group in AUTO_EXPAND_FIRST
                // mode, when groups are not expandable, or when it has no name. For example, in
                // EXPANDABLE mode a named group starts collapsed and an unnamed one expanded.
                groupItem.setExpanded(first && autoExpandFirst || !expandable || TextUtils.isEmpty(group.name));
                first = false;
                groups.add(groupItem);
                // Each visible group is followed by a footer spacer that carries the group's
                // index.
                groups.add(new FooterItem(g));
            }
        }
        hasItems = !groups.isEmpty();
        if (!hasItems) {
            // The error node carries emptyText as its payload; when emptyText is null,
            // TariffErrorHolder shows the no-filter-results string instead.
            TreeNode errorNode = new TreeNode(TYPE_ERROR, emptyText);
            groups.add(errorNode);
        } else {
            // The box header goes to index 0, while the box footer and the general footer are
            // appended in that order (addSection appends for any index other than 0).
            addSection(groups, tariffProvider, "TariffDetailsBoxHeader", 0, false);
            addSection(groups, tariffProvider, "TariffDetailsBoxFooter", 1, false);
            addSection(groups, tariffProvider, "TariffDetailsFooter", 2, false);
            if (filterSet != null) {
                // Inserted last at index 0, so the filter header sits above the box header.
                groups.add(0, new TreeNode(TYPE_FILTER_HEADER, null));
            }
        }
        rootGroup.setChildren(groups);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Unknown types get an empty placeholder View, so a holder is returned for every type.
        switch (viewType) {

            case TYPE_MESSAGES:
            case TYPE_GROUP_MESSAGES:
                // Group message sections use the simple layout only when the global layout mode is
                // SIMPLE; the mode is read at each view creation rather than taken from
                // simpleLayout.
                int layoutId = (viewType == TYPE_MESSAGES) ? R.layout.haf_tariff_messages
                        : (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) ? R.layout.haf_tariff_group_messages_simple
                        : R.layout.haf_tariff_group_messages;
                View messagesView = inflater.inflate(layoutId, parent, false);
                return new MessagesHolder(messagesView);

            case TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.haf_view_tariff_remark_text_view, parent, false);
                return new HeaderHolder(headerView);

            case TYPE_GROUP:
                TariffCaptionView captionView = new TariffCaptionView(context);
                return new GroupHolder(captionView);

            case TYPE_PRODUCT:
                TariffEntryView productView = TariffEntryView.create(context);
                return new EntryHolder(productView);

            case TYPE_FOOTER:
                int footerLayout = (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) ? R.layout.haf_view_tariff_padding_simple : R.layout.haf_view_tariff_padding;
                View footerView = inflater.inflate(footerLayout, parent, false);
                return new TreeViewHolder(footerView);

            case TYPE_FILTER_HEADER:
                int filterLayoutId = R.layout.haf_view_tariff_list_header;
                View filterHeaderView = inflater.inflate(filterLayoutId, parent, false);
                return new TreeViewHolder(filterHeaderView);
            case TYPE_ERROR:
                int errorLayoutId = R.layout.haf_view_tariff_list_no_results;
                View errorView = inflater.inflate(errorLayoutId, parent, false);
                return new TariffErrorHolder(errorView);

            default:
                return new TreeViewHolder(new View(context));
        }

    }

    /**
     * position here is the section index passed by addSection (0, 1 or 2), not a group index.
     */
    public class MessagesItem extends BaseItem {
        public MessagesItem(ViewListAdapter viewAdapter, int position, boolean groupSection) {
            super(groupSection ? TYPE_GROUP_MESSAGES : TYPE_MESSAGES, viewAdapter, position);
        }
    }

    public class GroupItem extends BaseItem {
        public GroupItem(TariffGroup group, int position) {
            super(TYPE_GROUP, group, position);
        }
    }

    /**
     * position is the product's index in the unfiltered group list, used when comparing contents
     * across rebuilds.
     */
    public class FareItem extends BaseItem {
        public FareItem(TariffProduct product, int position) {
            super(TYPE_PRODUCT, product, position);
        }
    }

    /**
     * Not a BaseItem, so it carries no position and compares equal in contents only with itself.
     */
    public class HeaderItem extends TreeNode {
        public HeaderItem(String text) {
            super(TYPE_HEADER, text);
        }
    }

    /**
     * Carries no payload; position is the index of the group it follows.
     */
    public class FooterItem extends BaseItem {
        public FooterItem(int position) {
            super(TYPE_FOOTER, null, position);
        }

    }

    /**
     * position is compared by areContentsTheSame to match nodes of the same type between rebuilds.
     */
    public class BaseItem extends TreeNode {
        public final int position;
        public BaseItem(int viewType, Object payload, int groupPosition) {
            super(viewType, payload);
            this.position = groupPosition;
        }
    }

    public class MessagesHolder extends TreeViewHolder {

        public CustomListView messageList;

        public MessagesHolder(View view) {
            super(view);
            messageList = view.findViewById(de.talnolor.common.R.id.message_list);
        }

        @Override
        public void onResult(TreeNode item) {
            // Each holder ignores nodes of other classes and leaves its previous content in place.
            if (!(item instanceof MessagesItem)) {
                return;
            }
            messageList.setAdapter((ViewListAdapter) item.payload);
            // A new DetailsDialogListener is attached at every bind.
            messageList.setOnItemClickListener(new DetailsDialogListener(context));
        }
    }

    public class HeaderHolder extends TreeViewHolder {

        public TextView captionView;

        public HeaderHolder(View view) {
            super(view);
            captionView = view.findViewById(de.talnolor.common.R.id.text_tariff_caption);
        }

        @Override
        public void onResult(TreeNode item) {
            if (!(item instanceof HeaderItem)) {
                return;
            }
            ViewUtils.setTextAppearanceSafe(captionView, R.style.HaCon_Text_Tariff_Remark);
            captionView.setText((String) item.payload);
        }
    }

    /**
     * In simple layout mode, the group caption also shows the description,
     * and the header item showing the description is not added.
     */
    public boolean simpleLayout;

    public class GroupHolder extends TreeViewHolder {

        public TariffCaptionView captionView;
        public ImageView expandIndicator;

        public GroupHolder(View view) {
            super(view);
            captionView = (TariffCaptionView) view;
            expandIndicator = view.findViewById(de.talnolor.common.R.id.image_tariffgroup_expand_indicator);
        }

        @Override
        public void onResult(TreeNode item) {
            if (!(item instanceof GroupItem)) {
                return;
            }
            TariffGroup group = (TariffGroup) item.payload;
            captionView.setCaptionText(group.name);
            captionView.setIcon(group.iconName);
            // In simple layout the caption also shows the description, which matches rebuildItems
            // adding no header item in that mode.
            if (simpleLayout) {
                captionView.setTextDescription(group.description);
                ViewUtils.setVisibilityOr(captionView.topDividerView, true, View.GONE);
                ViewUtils.setVisibilityOr(captionView.bottomDividerView, true, View.GONE);
            }
            // When groups are not expandable, neither the indicator nor a click listener is set
            // here.
            if (expandable) {
                setExpandIndicator(expandIndicator, item.expanded);
                // The handler looks up the bound node through getNode at click time, so a recycled
                // holder toggles whichever node it currently shows; nothing happens when getNode
                // returns null.
                captionView.setOnClickListener(v -> {
                    TreeNode node = getNode();
                    if (node != null) {
                        boolean expandedState = !node.expanded;
                        node.setExpanded(expandedState);
                        Webbug.trackEvent("tariffgroup-expand-pressed", new Webbug.Param("state", expandedState ? "expanded" : "collapsed"));
                        // The indicator is updated right away to the new state rather than waiting
                        // for a rebind.
                        setExpandIndicator(expandIndicator, expandedState);
                    }
                });
            }
            captionView.setMessages(group);
        }

        /**
         * Shows the indicator and switches both icon and accessibility text: the collapse icon
         * with the hide description when expanded, the expand icon with the show description
         * otherwise. A layout without the indicator is skipped.
         */
        public final void setExpandIndicator(ImageView image, boolean expanded) {
            if (image == null) {
                return;
            }
            image.setVisibility(View.VISIBLE);

            image.setContentDescription(expanded
                    ? image.getContext().getString(de.talnolor.common.R.string.haf_descr_information_hide)
                    : image.getContext().getString(de.talnolor.common.R.string.haf_descr_information_show)
            );
            image.setImageResource(expanded ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
        }
    }

    public class EntryHolder extends TreeViewHolder {

        public TariffEntryView entryView;

        public EntryHolder(View view) {
            super(view);
            entryView = (TariffEntryView) view;
        }

        @Override
        public void onResult(TreeNode item) {
            if (!(item instanceof FareItem)) {
                return;
            }
            // One listener receives both tariff clicks and additional-info clicks.
            entryView.setTariffClickListener(clickListener);
            entryView.setAdditionalInfoClickListener(clickListener);
            entryView.setTariffDefinition((TariffProduct) item.payload, true);
        }
    }

    public class TariffErrorHolder extends TreeViewHolder {
        public TextView text;

        public TariffErrorHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(de.talnolor.common.R.id.text_tariff_error_text);
        }

        @Override
        public void onResult(TreeNode item) {
            // The payload comes from emptyText when rebuildItems created the error node.
            if (item.payload != null) {
                text.setText(item.payload.toString());
            } else {
                text.setText(de.talnolor.common.R.string.haf_tariff_no_filter_results);
            }
        }
    }

    /**
     * Read only when rebuildItems creates the error node, so a change takes effect on the next
     * rebuild.
     */
    public String emptyText;

    /**
     * Adds a message section only when fare sets are shown, the source is non-null, and the
     * section's MessagesMapping container yields at least one entry. An index of 0 inserts at the
     * start of the list and any other index appends; the index is also stored as the item's
     * position.
     */
    public final void addSection(List<TreeNode> list, MessageSource source, String section, int index, boolean groupSection) {
        if (showFareSets && source != null) {
            MessagesMapping messagesMapping = MessagesMapping.getInstance(context);
            ViewListAdapter viewAdapter = new ViewListAdapter(context, messagesMapping.containers.get(section), source);
            if (viewAdapter.getCount() > 0) {
                list.add(index == 0 ? 0 : list.size(), new MessagesItem(viewAdapter, index, groupSection));
            }
        }
    }

    /**
     * Null turns off both product filtering and the filter header row in rebuildItems.
     */
    public TariffFilterSettings filterSet;
}
