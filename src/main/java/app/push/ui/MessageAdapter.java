/*
 * Shows push messages in a ListAdapter. It diffs PushMessageItem lists and binds the icon, header,
 * priority badge and spanned body into each row. A tap goes from the holder to clickListener with
 * the adapter position, which runs the item's action if it has one.
 */
package app.push.ui;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.push.center.PushMessageItem;
import app.util.ViewUtils;

import de.talnolor.android.R;

import java.util.Objects;

public class MessageAdapter extends ListAdapter<PushMessageItem, MessageAdapter.MessageViewHolder> {

    /**
     * Positions outside 0 to count minus 1 are ignored, such as RecyclerView.NO_POSITION (-1) once
     * a holder is no longer bound.
     */
    public final OnItemClickListener clickListener = position -> {
        if (position < 0 || position > getItemCount() - 1) {
            return;
        }
        PushMessageItem item = getItem(position);
        if (item.action != null) {
            item.action.run();
        }
    };

    public MessageAdapter() {
        super(new DiffUtil.ItemCallback<PushMessageItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull PushMessageItem oldItem, @NonNull PushMessageItem newItem) {
                // Items count as the same when their priority values match.
                return oldItem.priority == newItem.priority;
            }

            @Override
            public boolean areContentsTheSame(@NonNull PushMessageItem oldItem, @NonNull PushMessageItem newItem) {
                // Contents match only when the display text, spanned text and request time all
                // agree and neither side has a null spanned text or request. For example, two
                // items with null requests never match and are always rebound.
                return Objects.equals(oldItem.getDisplayText(), newItem.getDisplayText())
                        && oldItem.getSpannedText() != null && newItem.getSpannedText() != null
                        && Objects.equals(oldItem.getSpannedText().toString(), newItem.getSpannedText().toString())
                        && oldItem.request != null && newItem.request != null
                        && Objects.equals(oldItem.request.getMillis(), newItem.request.getMillis());
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        PushMessageItem item = getItem(position);
        // The click looks up the position at tap time rather than capturing the position bound
        // here.
        holder.itemView.setOnClickListener(holder::onClick);
        ViewUtils.setImageDrawableSafe(holder.icon, item.icon);
        TextView headerView = holder.headerView;
        String displayText = item.getDisplayText();
        // Header and body are null-checked because findViewById returns null when the layout lacks
        // the id.
        if (headerView != null) {
            headerView.setText(displayText);
        }
        // Badge visibility follows the item's priority, falling back to GONE.
        ViewUtils.setVisibilityOr(holder.badgeView, item.priority, View.GONE);
        TextView mainView = holder.mainView;
        Spanned spannedText = item.getSpannedText();
        if (mainView != null) {
            mainView.setText(spannedText);
        }
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MessageViewHolder(inflater.inflate(R.layout.haf_view_push_message, parent, false));
    }

    /**
     * An inner class so that onClick can reach the adapter's clickListener.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView headerView;
        public TextView badgeView;
        public TextView mainView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(de.talnolor.common.R.id.image_push_msg_subscr_type);
            headerView = itemView.findViewById(de.talnolor.common.R.id.text_push_msg_header);
            badgeView = itemView.findViewById(de.talnolor.common.R.id.text_push_msg_badge);
            mainView = itemView.findViewById(de.talnolor.common.R.id.text_push_msg_main);
        }

        public void onClick(View view) {
            clickListener.onItemClick(getAdapterPosition());
        }

    }

    /**
     * Receives an adapter position that may be out of range.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
