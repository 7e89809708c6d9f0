/*
 * Renders the push subscription tree: GroupItem headers, PushItem rows, ButtonItem add buttons and
 * spacers, chosen by view types 1 to 4. The two diff hooks decide which old and new nodes match,
 * and each holder binds its node in onResult. A tap on a subscription row toggles its expansion
 * and collapses expanded siblings through the row's GroupCallback. The tap then reports the
 * changes to the group's listener and passes the position to OnActionListener. The row's buttons
 * hand its payload to its PushItemListener.
 */
package app.push.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.details.TreeRecyclerAdapter;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.ArrayList;
import java.util.Objects;

public class SubscriptionAdapter extends TreeRecyclerAdapter {

    /**
     * Told the adapter position after each row tap; a null listener is skipped.
     */
    public final OnActionListener listener;

    public SubscriptionAdapter(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean areItemsTheSame(@NonNull TreeNode oldItem, @NonNull TreeNode newItem) {
        // An old group or button node matches any new node, whatever its type. Push rows match
        // when hasSameContent agrees, and every other pair, spacers included, does not.
        if (oldItem instanceof GroupItem || oldItem instanceof ButtonItem) {
            return true;
        } else if (oldItem instanceof PushItem && newItem instanceof PushItem) {
            return ((PushItem<?>) oldItem).hasSameContent((PushItem<?>) newItem);
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull TreeNode oldItem, @NonNull TreeNode newItem) {
        // The same instance matches at once; a view type mismatch rules out the type-specific
        // checks below.
        if(oldItem == newItem){
            return true;
        }
        if(oldItem.viewType != newItem.viewType){
            return false;
        }
        if (oldItem instanceof GroupItem && newItem instanceof GroupItem) {
            // Headers compare the payload strings that TitleViewHolder shows.
            return Objects.equals((String) ((GroupItem<?>) oldItem).payload, (String) ((GroupItem<?>) newItem).payload);
        } else if (oldItem instanceof ButtonItem && newItem instanceof ButtonItem) {
            // Buttons compare the payload text shown on the button.
            return Objects.equals((CharSequence) ((ButtonItem) oldItem).payload, (CharSequence) ((ButtonItem) newItem).payload);
        } else if (oldItem instanceof PushItem && newItem instanceof PushItem) {
            // Push rows compare with hasSameId; anything else, such as spacers, never matches.
            return ((PushItem<?>) oldItem).hasSameId((PushItem<?>) newItem);
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Types map to nodes: 1 is GroupItem, 2 is PushItem, 3 is ButtonItem and 4 is the spacer
        // TreeNode.
        switch (viewType) {
            case 1:
                viewHolder = new TitleViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_header, parent, false));
                break;
            case 2:
                viewHolder = new SubscriptionViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_entry, parent, false));
                break;
            case 3:
                viewHolder = new AddButtonViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_footer, parent, false));
                break;
            case 4:
                viewHolder = new TreeViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_spacer, parent, false));
                break;
            case 0:
            default:
                // Type 0 and unknown types get an empty View, so such nodes render nothing but
                // still bind.
                viewHolder = new TreeViewHolder(new View(parent.getContext()));
                break;
        }
        return viewHolder;
    }

    /**
     * Holder for PushItem rows. Every listener reads getNode() at click time, so a recycled holder
     * acts on the node it currently shows rather than the one bound first.
     */
    public class SubscriptionViewHolder extends TreeViewHolder {

        public View container;
        public OnlineImageView subscriptionIcon;
        public TextView departureView;
        public TextView arrivalView;
        public TextView subView;
        public OptionDescriptionView optionsView;
        public OptionDescriptionView flagView;
        public TextView badgeView;
        public ImageView expandIcon;
        public View expandedArea;
        public Button messagesButton;
        public Button detailsButton;
        public Button alternativesButton;
        public Button editButton;
        public Button deleteButton;
        public View divider;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(de.talnolor.common.R.id.container_subscr);
            subscriptionIcon = itemView.findViewById(de.talnolor.common.R.id.image_subscr_type);
            departureView = itemView.findViewById(de.talnolor.common.R.id.text_subscr_departure);
            arrivalView = itemView.findViewById(de.talnolor.common.R.id.text_subscr_arrival);
            subView = itemView.findViewById(de.talnolor.common.R.id.text_subscr_sub);
            optionsView = itemView.findViewById(de.talnolor.common.R.id.options_description);
            flagView = itemView.findViewById(de.talnolor.common.R.id.flag_description);
            badgeView = itemView.findViewById(de.talnolor.common.R.id.text_subscr_badge);
            expandIcon = itemView.findViewById(de.talnolor.common.R.id.image_subscr_expand);
            expandedArea = itemView.findViewById(de.talnolor.common.R.id.container_subscr_expanded_area);
            messagesButton = itemView.findViewById(de.talnolor.common.R.id.btn_subscr_messages);
            detailsButton = itemView.findViewById(de.talnolor.common.R.id.btn_subscr_details);
            alternativesButton = itemView.findViewById(de.talnolor.common.R.id.btn_subscr_alternatives);
            editButton = itemView.findViewById(de.talnolor.common.R.id.btn_subscr_edit);
            deleteButton = itemView.findViewById(de.talnolor.common.R.id.btn_subscr_delete);
            divider = itemView.findViewById(R.id.divider);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void onResult(TreeNode node) {
            // Any other node type leaves the views untouched.
            if (!(node instanceof PushItem)) {
                return;
            }
            PushItem<Object> item = (PushItem<Object>) node;
            // The tap flips rowExpanded only in the model; the icon and expanded area change on
            // the next bind.
            container.setOnClickListener(v -> {
                if (getNode() instanceof PushItem) {
                    PushItem<?> pushItem = (PushItem<?>) getNode();
                    boolean isExpanded = !pushItem.rowExpanded;
                    pushItem.rowExpanded = isExpanded;
                    // Rows without a callback still reach OnActionListener below, but they report
                    // no selection change.
                    if (pushItem.callback != null) {
                        // The cast relies on GroupItem having set the callback, and gives access
                        // to the group's items and listener.
                        GroupItem.GroupCallback pushCallback = (GroupItem.GroupCallback) pushItem.callback;
                        ArrayList<PushItem<?>> expandedItems = new ArrayList<>();
                        expandedItems.add(pushItem);
                        // Expanding collapses every other expanded sibling and adds it to the
                        // report. For example, with A expanded, a tap on B expands B and collapses
                        // A; onGroupUpdate then runs and onSelectionChange gets [B, A]. Tapping B
                        // again only sends [B].
                        if (isExpanded) {
                            // clear other selected items
                            for (Object sibling : pushCallback.group.items) {
                                if (sibling != pushItem
                                        && sibling instanceof PushItem
                                        && ((PushItem<?>) sibling).rowExpanded) {
                                    ((PushItem<?>) sibling).rowExpanded = false;
                                    expandedItems.add((PushItem<?>) sibling);
                                }
                            }
                            // Called only when a row expands, before the selection report.
                            pushCallback.group.listener.onGroupUpdate(pushCallback.group);
                        }
                        pushCallback.group.listener.onSelectionChange(expandedItems);
                    }
                }
                // Runs on every tap, with or without a group callback.
                if (listener != null) {
                    listener.onItemAction(getAdapterPosition());
                }
            });
            container.setContentDescription(item.getContentDescription());

            // The background colour depends on whether getIcon is null; it is set now and again
            // once the image download completes.
            applyBackground(item);
            subscriptionIcon.setImageDrawable(item.getIcon());
            subscriptionIcon.setDownloadCompleteListener(drawable -> {
                // The item's own image callback runs first, if it has one.
                OnlineImageView.DownloadCompleteListener internalListener = item.getImageCallback();
                if (internalListener != null) {
                    internalListener.onDownloaded(drawable);
                }
                applyBackground(item);
            });
            subscriptionIcon.setImageUrl(item.getImageUrl());
            // Title, message and subline fill the three text lines, passing null as the
            // description.
            ViewUtils.setTextAndDescription(departureView, item.getTitle(), null);
            ViewUtils.setTextAndDescription(arrivalView, item.getMessage(), null);
            ViewUtils.setTextAndDescription(subView, item.getSubline(), null);
            // Styles 0 and 1 pick text appearances; other values leave the current appearance
            // untouched.
            switch (item.getSubscriptionStyle()) {
                case 0:
                    subView.setTextAppearance(itemView.getContext(), R.style.HaCon_Text_Push_Sub);
                    break;
                case 1:
                    subView.setTextAppearance(itemView.getContext(), R.style.HaCon_Text_Push_SubRss);
                    break;
            }
            flagView.setVisibility(item.getLabelVisibility());
            flagView.setDescriptionText(item.getLabel());
            optionsView.setVisibility(item.getOptionsVisibility());
            optionsView.setDescriptionText(item.getOptionsText());
            // Badge visibility comes from showBadge and its drawable from getBadgeRes; a resource
            // of 0 removes the background.
            ViewUtils.setVisibilityOr(badgeView, item.showBadge(), View.GONE);
            badgeView.setBackgroundResource(item.getBadgeRes());

            // The expanded area's icon, enabled state and visibility all follow rowExpanded; a
            // collapsed row hides the area with GONE.
            expandIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), item.rowExpanded ?
                    R.drawable.haf_ic_collapse :
                    R.drawable.haf_ic_expand));
            expandedArea.setEnabled(item.rowExpanded);
            ViewUtils.setVisibilityOr(expandedArea, item.rowExpanded, View.GONE);

            // Each action button is GONE unless its show flag is true. On click it hands the
            // current row's payload to that row's listener, and does nothing if the listener is
            // null.
            ViewUtils.setVisibilityOr(messagesButton, item.showMessagesButton(), View.GONE);
            messagesButton.setOnClickListener(v -> {
                if (getNode() instanceof PushItem) {
                    PushItem<Object> pushItem = (PushItem<Object>) getNode();
                    PushItem.PushItemListener<Object> internalListener = pushItem.listener;
                    if (internalListener != null) {
                        internalListener.onMessages(pushItem.payload);
                    }
                }
            });
            // Same pattern, routed to onDetails.
            ViewUtils.setVisibilityOr(detailsButton, item.showDetailsButton(), View.GONE);
            detailsButton.setOnClickListener(v -> {
                if (getNode() instanceof PushItem) {
                    PushItem<Object> pushItem = (PushItem<Object>) getNode();
                    PushItem.PushItemListener<Object> internalListener = pushItem.listener;
                    if (internalListener != null) {
                        internalListener.onDetails(pushItem.payload);
                    }
                }
            });
            // Same pattern, routed to onAlternatives.
            ViewUtils.setVisibilityOr(alternativesButton, item.showAlternativesButton(), View.GONE);
            alternativesButton.setOnClickListener(v -> {
                if (getNode() instanceof PushItem) {
                    PushItem<Object> pushItem = (PushItem<Object>) getNode();
                    PushItem.PushItemListener<Object> internalListener = pushItem.listener;
                    if (internalListener != null) {
                        internalListener.onAlternatives(pushItem.payload);
                    }
                }
            });
            // Same pattern, routed to onEdit.
            ViewUtils.setVisibilityOr(editButton, item.showEditButton(), View.GONE);
            editButton.setOnClickListener(v -> {
                if (getNode() instanceof PushItem) {
                    PushItem<Object> pushItem = (PushItem<Object>) getNode();
                    PushItem.PushItemListener<Object> internalListener = pushItem.listener;
                    if (internalListener != null) {
                        internalListener.onEdit(pushItem.payload);
                    }
                }
            });
            // Same pattern, routed to onDelete.
            ViewUtils.setVisibilityOr(deleteButton, item.showDeleteButton(), View.GONE);
            deleteButton.setOnClickListener(v -> {
                if (getNode() instanceof PushItem) {
                    PushItem<Object> pushItem = (PushItem<Object>) getNode();
                    PushItem.PushItemListener<Object> internalListener = pushItem.listener;
                    if (internalListener != null) {
                        internalListener.onDelete(pushItem.payload);
                    }
                }
            });
            // The last row of a group has showDivider false, so its divider is hidden.
            ViewUtils.setVisibilityOr(divider, item.showDivider, View.GONE);
        }

        /**
         * Uses the missing-image colour when getIcon returns null, and the normal online image
         * colour otherwise.
         */
        public final void applyBackground(@NonNull PushItem<?> pushItem) {
            subscriptionIcon.setBackgroundColor(pushItem.getIcon() == null ?
                    ContextCompat.getColor(itemView.getContext(), de.talnolor.common.R.color.online_image_background_missing) :
                    ContextCompat.getColor(itemView.getContext(), de.talnolor.common.R.color.online_image_background));
        }

    }

    public class TitleViewHolder extends TreeViewHolder {

        public final TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(de.talnolor.common.R.id.text_title);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void onResult(TreeNode node) {
            if (!(node instanceof GroupItem)) {
                return;
            }
            GroupItem<Object> group = (GroupItem<Object>) node;
            // Shows the group's payload string, not its title field; the title labels the add
            // button instead.
            titleView.setText((String) group.payload);
        }

    }

    public class AddButtonViewHolder extends TreeViewHolder {

        public final Button addButton;

        public AddButtonViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.button_add);
        }

        @Override
        public void onResult(TreeNode node) {
            if (!(node instanceof ButtonItem)) {
                return;
            }
            ButtonItem buttonItem = (ButtonItem) node;
            // The button text is the ButtonItem payload, which GroupItem sets to the group title.
            // The listener forwards to GroupListener.onAddClick.
            addButton.setText((CharSequence) buttonItem.payload);
            addButton.setOnClickListener(buttonItem.onClickListener);
        }

    }

    /**
     * Receives getAdapterPosition(), which can be RecyclerView.NO_POSITION when the row is no
     * longer bound.
     */
    public interface OnActionListener {
        void onItemAction(int position);
    }

}
