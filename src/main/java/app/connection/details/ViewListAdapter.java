package app.connection.details;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.config.messages.MessageContainer;
import app.config.messages.MessageTag;
import app.permission2.MessageViewFactory;
import app.push.Message;
import app.push.MessageSource;
import app.journey.data.CombinedMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter displaying messages as a list of views.
 */
public class ViewListAdapter<T extends MessageSource> extends ItemListAdapter<T> {

    public boolean clickEnabled = true;
    public List<View> viewList;
    public MessageContainer infoProvider;

    /**
     * Creates a new adapter for displaying the given list.
     *
     * @param context The context to use the adapter in
     * @param imp     The message container used to look up the message tags
     * @param source  The source of the messages
     */
    public ViewListAdapter(Context context, MessageContainer imp, T source) {
        super(context, source, new ConnectionItemBuilder(context, imp));
        infoProvider = imp;

        clickEnabled = true;

        // Builds the views at once, so getView works right after construction.
        refreshItems();
    }

    /**
     * No footer view is shown.
     *
     * @param parent the parent view to use
     * @return null
     * @see ItemListAdapter#getFooterView(ViewGroup)
     */
    @Override
    @Nullable
    public View getFooterView(ViewGroup parent) {
        return null;
    }

    /**
     * the view at the given position. returns cached views.
     */
    @Override
    public View getView(int position, final ViewGroup parent) {
        // Views are built once per item change and never recycled, so the list grows with the
        // number of messages.
        return this.viewList.get(position);
    }

    /**
     * @see ProviderHolder#getSummaryText()
     */
    @Override
    public CharSequence getSummaryText() {
        SpannableStringBuilder retval = new SpannableStringBuilder();
        // Each description ends with a newline; views without one are skipped.
        if (this.viewList != null) {
            for (View v : this.viewList) {
                if (v.getContentDescription() != null) {
                    retval.append(v.getContentDescription());
                    retval.append('\n');
                }
            }
        }
        return retval;
    }

    /**
     * @see ItemListAdapter#onItemsChanged()
     */
    @Override
    public void onItemsChanged() {
        if (this.viewList != null) {
            this.viewList.clear();
        }

        this.viewList = new ArrayList<>();
        // With no container or builder the list stays empty.
        if (this.infoProvider == null || this.source == null) {
            return;
        }

        MessageViewFactory factory = new MessageViewFactory(context, clickEnabled);
        for (int index = 0; index < items.size(); ++index) {
            Message msg = items.get(index);
            MessageTag info = this.infoProvider.findTag(msg);
            View v = factory.createView(msg, info);
            // Only short-format or combined messages are clickable, and only when clicks are
            // enabled.
            v.setClickable(clickEnabled && (info.format == MessageTag.DisplayFormat.SHORT || msg instanceof CombinedMessage));
            this.viewList.add(v);
        }
    }

    /**
     * Creates a new adapter for displaying the given list.
     *
     * @param context   The context to use the adapter in
     * @param imp       The message container used to look up the message tags
     * @param source    The source of the messages
     * @param clickable whether the message views may be clickable
     */
    public ViewListAdapter(Context context, MessageContainer imp, T source, boolean clickable) {
        super(context, source, new ConnectionItemBuilder(context, imp));
        infoProvider = imp;
        clickEnabled = clickable;

        refreshItems();
    }


}
