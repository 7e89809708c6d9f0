/*
 * Opens a scrollable dialog with the full content of a message when a list item is clicked. The
 * clicked view must carry the message and its display tag as view tags. From them, a
 * MessageViewFactory built once in the constructor renders either every part of a combined message
 * or a long-format view. That view is then wrapped in a ScrollView and shown in an AlertDialog.
 */
package app.history.expand;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.journey.data.CombinedMessage;
import app.permission2.MessageViewFactory;
import app.push.Message;
import app.config.messages.MessageTag;

import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;

/**
 * Show a popup dialog with further information when the click on an item of the message
 * list happens.
 */
public class DetailsDialogListener implements CustomListView.OnItemClickListener {
    public Context context;
    public MessageViewFactory ticketFormatter;

    public DetailsDialogListener(Context context) {
        this.context = context;

        // Made once with the listener's context and reused for every click.
        ticketFormatter = new MessageViewFactory(this.context, false);
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View clickedView, int position) {
        // open a dialog with the full content of the message
        Message tagged = (Message) clickedView.getTag(R.id.tag_tagged_message);
        MessageTag tag = (MessageTag) clickedView.getTag(R.id.tag_tagged_tag);

        View newView = null;

        // Nothing is shown when the view carries no message, or when a non-combined message lacks
        // a tag with SHORT format, because newView stays null.
        if (tagged != null) {
            boolean combined = tagged instanceof CombinedMessage;
            if (combined
                    || (tag != null && tag.format == MessageTag.DisplayFormat.SHORT)) {
                // create a new view to show to the user
                if (combined) {
                    CombinedMessage combinedMessage = (CombinedMessage) tagged;
                    // The ScrollView serves only as the parent for layout parameters. With
                    // attachToRoot false the inflated group is not added to it, so it can later go
                    // into the dialog's own ScrollView.
                    ViewGroup group = (ViewGroup) LayoutInflater.from(ticketFormatter.context)
                            .inflate(de.talnolor.android.R.layout.haf_view_expanded_combined, new ScrollView(ticketFormatter.context), false);
                    newView = group;
                    // Adds one basic view per contained message in list order; for example, a
                    // combined message of three parts yields three child views.
                    for (int i = 0; i < combinedMessage.count(); i++) {
                        group.addView(ticketFormatter.createBasicView(combinedMessage.messages.get(i)));
                    }
                } else {
                    // A fresh tag with an empty string and LONG format makes the factory render
                    // the full form of a message whose row used the short one.
                    newView = ticketFormatter.createView(tagged, new MessageTag("",
                            MessageTag.DisplayFormat.LONG));
                }
            }
        }

        if (newView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            ScrollView scroll = new ScrollView(context);
            scroll.addView(newView);
            builder.setView(scroll);

            builder.show();
        }
    }
}
