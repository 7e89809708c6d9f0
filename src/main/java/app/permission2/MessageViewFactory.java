package app.permission2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.messages.MessageTag;
import app.format.UiHelpers;
import app.push.Message;
import app.journey.data.CombinedMessage;
import app.util.ImageUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;

import g.y.ScreenHelpers;

/**
 * Builds message views whose layout and filled fields depend on the tag's format.
 */
public class MessageViewFactory {
    public Context context;
    /**
     * Whether message views show the "more" indicator and are highlighted as clickable.
     */
    public boolean showMore;

    public MessageViewFactory(Context context, boolean showMore) {
        this.context = context;
        this.showMore = showMore;
    }

    /**
     * @param message the message to create the view for
     * @param tag     the tag describing the message
     * @return the View which should be added to the parent UI
     */
    public View createView(Message message, MessageTag tag) {
        // A null message yields a null view, so callers must check before adding it.
        if (message == null) return null;
        View view;
        // the layout variant depends on the position of the tag's format
        switch (tag.format.ordinal()) {
            case 0:
                // The iconized variant sets only the description and icon, not the text fields.
                view = LayoutInflater.from(context).inflate(R.layout.haf_view_iconized_message, null);

                setContentDescriptionFor(view, message.getStyle(), UiHelpers.firstNonEmptyText(message), false);
                setIcon(view, message);
                break;
            case 1:
                // A combined message shows a pluralised count header instead of its own texts. It
                // is always marked as having more content.
                if (message instanceof CombinedMessage) {
                    CombinedMessage combined = (CombinedMessage) message;
                    view = inflateBaseView();

                    String description = context.getResources().getQuantityString(de.talnolor.common.R.plurals.haf_descr_messaging_combined,
                            combined.count(), combined.count());

                    String header = context.getResources().getQuantityString(de.talnolor.common.R.plurals.haf_plural_message_combine,
                            combined.count(), combined.count());

                    view.setContentDescription(description);
                    setTextColor(view, combined.priority);
                    setHeadText(view, (String) null);
                    setLeadText(view, header);
                    setBodyText(view, null);
                    setIcon(view, combined);
                    setMoreVisible(view, true);
                } else {
                    view = createLeadView(message);
                }
                break;
            case 2:
                view = inflateBaseView();

                setContentDescriptionFor(view, message.getStyle(), message.getSource(), false);
                setTextColor(view, message.getPriorityLevel());
                setBodyText(view, null);
                setIcon(view, message);
                setHeadText(view, message.getSource());
                setLeadText(view, null);
                break;
            // Ordinal 3 has no case and falls through to the default lead view.
            case 4:
                view = createBasicView(message);
                break;
            case 5:
                view = createAttributeView(message);
                break;
            case 6:
                if (message instanceof CombinedMessage) {
                    CombinedMessage combined = (CombinedMessage) message;
                    view = LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);

                    String descr = context.getResources().getString(de.talnolor.common.R.string.haf_attribute_combine);
                    String text = descr;

                    view.setContentDescription(descr);
                    setTextColor(view, ((CombinedMessage) message).priority);
                    setBodyText(view, text);
                    setIcon(view, combined);
                    setMoreVisible(view, true);
                } else {
                    view = createAttributeView(message);
                }
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.haf_view_message_inverse, null);

                String firstText = UiHelpers.firstNonEmptyText(message);

                setContentDescriptionFor(view, message.getStyle(), UiHelpers.formatLabelPair(message), false);
                setTextColor(view, message.getPriorityLevel());
                setHeadText(view, message.getSource());
                setLeadText(view, null);
                setBodyText(view, firstText);
                setIcon(view, message);

                // Inverse views become clickable only when the message carries Sot info.
                if (message.getSotInfo() != null) {
                    view.setClickable(true);
                }
                break;
            default:
                view = createLeadView(message);
                break;
        }

        // The message and tag are stored on the view so that click handlers can recover them.
        view.setTag(de.talnolor.common.R.id.tag_tagged_message, message);
        view.setTag(de.talnolor.common.R.id.tag_tagged_tag, tag);

        return view;
    }

    /**
     * Creates a basic view with a visible header and body text.
     *
     * @param message the message for which to create the view.
     * @return the created view
     */
    public View createBasicView(Message message) {
        View view = inflateBaseView();

        String firstText = UiHelpers.firstNonEmptyText(message);

        setContentDescriptionFor(view, message.getStyle(), UiHelpers.formatLabelPair(message), false);
        setTextColor(view, message.getPriorityLevel());
        setHeadText(view, message.getSource());
        setLeadText(view, null);
        setBodyText(view, firstText);
        setIcon(view, message);

        return view;
    }

    /**
     * Creates a view with a visible header and lead text.
     *
     * @param message the message for which to create the view.
     * @return the created view
     */
    public View createLeadView(Message message) {
        View view = inflateBaseView();
        TextView textView = view.findViewById(de.talnolor.common.R.id.text_rt_message_lead);
        int maxLines = context.getResources().getInteger(de.talnolor.common.R.integer.haf_message_max_lines);
        textView.setMaxLines(maxLines);
        // Fixing both the max lines and the line count keeps every lead view at the same height,
        // whatever the text length.
        textView.setLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setHorizontallyScrolling(true);

        String lead = UiHelpers.secondNonEmptyText(message);

        TalnolorDataTypes.MessageStyleType style = message.getStyle();
        String source = message.getSource();
        String second = UiHelpers.secondNonEmptyText(message);
        // Null source or lead text becomes an empty string, so the description can start or end
        // with a space.
        setContentDescriptionFor(view, style, String.format("%s %s",
                (source != null) ? source : "", (second != null) ? second : ""), showMore);
        setTextColor(view, message.getPriorityLevel());
        setHeadText(view, message.getSource());
        setLeadText(view, lead);
        setBodyText(view, null);
        setIcon(view, message);
        setMoreVisible(view, true);

        return view;
    }

    /**
     * Creates an attribute view with body text and icon.
     *
     * @param message the message for which to create the view.
     * @return the created view
     */
    public View createAttributeView(Message message) {
        View view = LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);

        String firstText = UiHelpers.firstNonEmptyText(message);

        setContentDescriptionFor(view, message.getStyle(), firstText, false);
        setTextColor(view, message.getPriorityLevel());
        setBodyText(view, firstText);
        setIcon(view, message);

        return view;
    }

    /**
     * Fills an inflated base message view
     *
     * @param view the inflated view which should receive the body text contents
     * @param text the body text to show
     * @return this
     */
    public MessageViewFactory setBodyText(View view, String text) {
        // A null text hides the field with GONE, so it takes no layout space. The same rule
        // applies in setLeadText and setHeadText.
        TextView tv = view.findViewById(de.talnolor.common.R.id.text_rt_message_text);

        if (text != null) {
            ViewUtils.setHtmlText(tv, text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Fills an inflated base message view
     *
     * @param view the inflated view which should receive the lead text contents
     * @param text the lead text to show
     * @return this
     */
    public MessageViewFactory setLeadText(View view, String text) {
        TextView tv = view.findViewById(de.talnolor.common.R.id.text_rt_message_lead);

        if (text != null) {
            ViewUtils.setHtmlText(tv, text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Fills an inflated base message view
     *
     * @param view the inflated view which should receive the header text contents
     * @param text the header text to show
     * @return this
     */
    public MessageViewFactory setHeadText(View view, String text) {
        TextView tv = view.findViewById(de.talnolor.common.R.id.text_rt_message_head);

        if (text != null) {
            ViewUtils.setHtmlText(tv, text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        return this;
    }

    public final void setContentDescriptionFor(View view, TalnolorDataTypes.MessageStyleType style, String text, boolean isAutoWindow) {
        // A null text leaves any existing content description unchanged.
        if (text == null) return;
        String descr = ScreenHelpers.describeMessage(context, style, text, isAutoWindow);
        view.setContentDescription(descr);
    }

    /**
     * Inflates the basic layout with the three content fields.
     *
     * @return the inflated layout
     */
    @SuppressLint("InflateParams")
    public View inflateBaseView() {
        return LayoutInflater.from(context).inflate(R.layout.haf_view_rt_message, null);
    }

    /**
     * Fills an inflated base message view
     *
     * @param view    the inflated view which should receive the icon
     * @param message the message whose icon is shown
     * @return this
     */
    public MessageViewFactory setIcon(View view, Message message) {
        ImageView imageView = view.findViewById(de.talnolor.common.R.id.image_rt_message_icon);

        // The "empty" message type hides the icon entirely instead of loading a resource.
        if ("empty".equals(message.getType())) {
            imageView.setVisibility(View.GONE);
        } else {
            Drawable drawable = ImageUtils.loadDrawableRes(context, ImageUtils.loadMessageIconId(context, message));
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Fills an inflated base message view
     *
     * @param view     the inflated view which should receive the color
     * @param priority the text color, or 0 for the default message text color
     * @return this
     */
    public MessageViewFactory setTextColor(View view, int priority) {
        // Despite the name, the value is used as a colour. 0 means the default message text colour
        // from resources.
        if (priority == 0) {
            priority = androidx.core.content.ContextCompat.getColor(context, de.talnolor.common.R.color.haf_message_text);
        }

        TextView headView = view.findViewById(de.talnolor.common.R.id.text_rt_message_head);
        TextView leadView = view.findViewById(de.talnolor.common.R.id.text_rt_message_lead);
        TextView textView = view.findViewById(de.talnolor.common.R.id.text_rt_message_text);
        int color = priority;

        // The inflated layout may lack any of these fields, for example the attribute layout, so
        // each one is null-checked.
        if (headView != null) headView.setTextColor(color);

        if (leadView != null) leadView.setTextColor(color);

        if (textView != null) textView.setTextColor(color);

        return this;
    }

    /**
     * Fills an inflated base message view and even makes it clickable if there is more content
     *
     * @param view the view which should receive the background highlighting
     * @return this
     */
    public MessageViewFactory setMoreVisible(View view, boolean visible) {
        // When showMore is false, this does nothing, even for combined messages.
        if (showMore) {
            if (visible) {
                ViewUtils.setClickableBackground(view);
            }

            View image = view.findViewById(de.talnolor.common.R.id.image_rt_message_more);
            if (image != null) {
                image.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        return this;
    }
}
