package app.push.center;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import app.format.UiHelpers;
import app.push.DateTime;
import app.util.DurationFormat;

/**
 * A class to saving information of a push message.
 */
public class PushMessageItem implements Comparable {

    /**
     * The icon which will mark the type of push.
     */
    public Drawable icon;

    /**
     * The message.
     */
    public String htmlText;

    /**
     * The cached text.
     */
    public String cachedText;

    /**
     * The request of the push.
     */
    public DateTime request;

    /**
     * True if the item is sorted before items without priority; false otherwise.
     */
    public boolean priority;

    /**
     * The action which will be performed by pushing the view.
     */
    public PushMessageAction action;

    public Context context;

    /**
     * Creates a new empty item.
     *
     * @param context the context to be used
     */
    public PushMessageItem(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached text or, if there is none, the formatted request time.
     *
     * @return the text to display
     */
    public String getDisplayText() {
        // The formatted request time is rebuilt on every call while cachedText is null; request
        // must then be non-null.
        return cachedText == null ? (UiHelpers.formatDateWithRelative(context, request, true, DurationFormat.NORMAL) +
                ", " + UiHelpers.formatTime(context, request)) : cachedText;

    }

    /**
     * Returns the spanned message.
     *
     * @return the spanned message
     */
    public Spanned getSpannedText() {
        // Html.fromHtml throws on a null htmlText, so set htmlText before asking for the spanned
        // text.
        return Html.fromHtml(htmlText);
    }

    /**
     * Items with priority come first; within the same priority the later request minute sorts
     * first. For example, minutes 600 and 540 give 540 - 600 = -60, so 600 comes first.
     */
    @Override
    public int compareTo(Object another) {
        // Comparing against anything other than a PushMessageItem throws ClassCastException, and a
        // null request on either side throws NullPointerException.
        PushMessageItem item = (PushMessageItem) another;
        return priority && !item.priority ? -1 : (!priority && item.priority) ? 1 : item.request.getMinutes() -
                request.getMinutes();
    }

    /**
     * Interface definition for a callback to be invoked when a push message
     * will be pushed.
     */
    public interface PushMessageAction {

        /**
         * Called when an push message is pushed.
         */
        void run();
    }
}
