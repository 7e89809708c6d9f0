/*
 * Header view for a group of tariffs. The constructor picks the simple or full caption layout from
 * the configured tariff layout mode and caches its child views. Callers then fill title,
 * description, icon, message list and text appearance independently, in any order. Each setter
 * returns or skips work on missing input, so a part only changes when data for it is given.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.push.MessageSource;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;

public class TariffCaptionView extends FrameLayout {

    public TextView titleView;
    public TextView descriptionView;
    public ImageView iconView;
    public CustomListView messageList;
    public View topDividerView;
    public View bottomDividerView;

    public TariffCaptionView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The layout is chosen once, at construction. findViewById returns null for ids the chosen
        // layout lacks, which is why later setters check titleView and messageList before using
        // them.
        int layout = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE ?
                R.layout.haf_view_tariff_caption_simple : R.layout.haf_view_tariff_caption;
        LayoutInflater.from(getContext()).inflate(layout, this, true);

        titleView = findViewById(de.talnolor.common.R.id.text_tariff_caption);
        iconView = findViewById(de.talnolor.common.R.id.image_tariffgroup_icon);
        descriptionView = findViewById(de.talnolor.common.R.id.text_tariff_group_desc);
        topDividerView = findViewById(R.id.divider_top_tariff_caption_simple);
        bottomDividerView = findViewById(R.id.divider_bottom_tariff_caption_simple);
        messageList = findViewById(de.talnolor.common.R.id.rt_iconized_message_list);
    }

    public void setCaptionText(CharSequence title) {
        // The caption container is hidden (GONE) for a null or empty title. A non-null empty title
        // is still written to the view, while a null one leaves the old text in place.
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.container_tariff_caption), !TextUtils.isEmpty(title), View.GONE);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public void setTextDescription(String desc) {
        // A null or empty description returns early without touching visibility, so the view keeps
        // whatever state the layout or an earlier call left.
        if (desc == null || desc.isEmpty()) {
            return;
        }

        descriptionView.setText(desc);
        ViewUtils.setVisibilityOr(descriptionView, true, View.GONE);
    }

    public void setIcon(String icon) {
        if (icon != null) {
            // The drawable name is the lowercased icon prefixed with "haf_", e.g. "Bus" becomes
            // "haf_bus". getIdentifier returns 0 when no such drawable exists, and then the icon
            // view is left unchanged.
            String mdpiicon = "haf_" + icon.toLowerCase();
            int drawableRes = getContext().getResources().getIdentifier(mdpiicon, "drawable", getContext().getPackageName());
            if (drawableRes > 0) {
                ViewUtils.setVisibilityOr(iconView, true, View.GONE);
                iconView.setImageResource(drawableRes);
            }
        }
    }

    public void setMessages(MessageSource source) {
        if (messageList != null) {
            MessagesMapping mapping = MessagesMapping.getInstance(getContext());
            // The list rows come from the "TariffDetailsFareSetHeaderInfo" container of the
            // message mapping, bound to the given source.
            messageList.setAdapter(new ViewListAdapter<>(getContext(), mapping.containers.get("TariffDetailsFareSetHeaderInfo"), source));
        }
    }

    public void setTextAppearance(int resId) {
        if (titleView != null) {
            ViewUtils.setTextAppearanceSafe(titleView, resId);
        }
    }

}
