/*
 * Body of a tariff info box. It inflates a fixed layout and fills icon, header, description,
 * from/to stations and price from a tariff item, setting each part to GONE when its data is
 * absent. At the same time it joins the shown texts into one content description for the whole
 * view. The message list is bound first because the header box's visibility depends on its item
 * count.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.tariff.TariffItemBuilder;
import app.util.ViewUtils;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

public class TariffInfoBoxContentView extends ConstraintLayout {
    public TextView descriptionView;
    public ImageView iconView;
    public TextView headerView;
    public TextView fromView;
    public TextView toView;
    public View fromToGroup;
    public TextView priceView;
    public TextView pricePrefixView;
    public TextView priceSuffixView;
    public CustomListView messageList;
    public ViewGroup headerBox;

    public TariffInfoBoxContentView(Context context) {
        super(context);
        initViews();
    }

    public TariffInfoBoxContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TariffInfoBoxContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Declared final so the constructors cannot dispatch to a subclass override. Inflating with
     * this as root attaches the layout's children directly to this view.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_info_content, this);

        iconView = findViewById(de.talnolor.common.R.id.image_tariff_info_icon);
        headerBox = findViewById(R.id.header_box_layout);
        headerView = findViewById(de.talnolor.common.R.id.text_tariff_info_header);
        descriptionView = findViewById(de.talnolor.common.R.id.text_tariff_info_desc);
        priceView = findViewById(de.talnolor.common.R.id.text_tariff_info_price);
        pricePrefixView = findViewById(de.talnolor.common.R.id.text_tariff_info_price_prefix);
        priceSuffixView = findViewById(de.talnolor.common.R.id.text_tariff_info_price_suffix);
        fromView = findViewById(de.talnolor.common.R.id.text_tariff_info_from);
        toView = findViewById(de.talnolor.common.R.id.text_tariff_info_to);
        fromToGroup = findViewById(de.talnolor.common.R.id.group_tarif_info_from_to);
        messageList = findViewById(de.talnolor.common.R.id.rt_iconized_message_list);
    }

    public void setTariffInfoBox(TariffItemBuilder.TariffItem data, String viewMappingIdentifier) {
        // Defaults to multi-line mode.
        setTariffInfoBox(data, viewMappingIdentifier, false);
    }

    public void setTariffInfoBox(TariffItemBuilder.TariffItem infoData, String viewMappingIdentifier, boolean singleLine) {
        FlexboxLayout header = findViewById(R.id.header_box_layout);
        // Single-line mode caps the header flex box at one line, and -1 lifts the cap.
        header.setMaxLine(singleLine ? 1 : -1);
        MessagesMapping mapping = MessagesMapping.getInstance(getContext());
        messageList.setAdapter(new ViewListAdapter<>(getContext(), mapping.containers.get(viewMappingIdentifier), infoData));

        boolean hasIcon = infoData.icon != null;
        if (hasIcon) {
            // Unlike the caption view, the name is not lowercased: "Bus" becomes "haf_Bus".
            String mdpiicon = "haf_" + infoData.icon;
            int drawableRes = getContext().getResources().getIdentifier(mdpiicon, "drawable", getContext().getPackageName());
            iconView.setImageResource(drawableRes);
        }
        ViewUtils.setVisibilityOr(iconView, hasIcon, View.GONE);

        StringBuilder sb = new StringBuilder();

        boolean hasHeader = infoData.title != null;
        if (hasHeader) {
            headerView.setSingleLine(singleLine);
            sb.append(infoData.title);
            sb.append('.');
        }
        ViewUtils.setTextAndDescription(headerView, infoData.title, null);
        // The header box stays visible when there is a title or the message list has at least one
        // entry, so messages can show without a title.
        ViewUtils.setVisibilityOr(headerBox, hasHeader || messageList.adapter.getCount() > 0, View.GONE);

        boolean hasDescription = infoData.description != null;
        if (hasDescription) {
            descriptionView.setText(infoData.description);
            sb.append(infoData.description);
            sb.append('.');
        }
        ViewUtils.setVisibilityOr(descriptionView, hasDescription, View.GONE);
        descriptionView.setSingleLine(singleLine);

        // The stations show only when both are present. Their spoken form comes from a formatted
        // string resource that takes both names.
        boolean hasFromTo = infoData.startStation != null && infoData.endStation != null;
        if (hasFromTo) {
            fromView.setText(infoData.startStation);
            toView.setText(infoData.endStation);
            sb.append(getContext().getString(de.talnolor.common.R.string.haf_descr_from_to, infoData.startStation, infoData.endStation));
            sb.append('.');
        }
        ViewUtils.setVisibilityOr(fromToGroup, hasFromTo, View.GONE);

        // The price counts as present when non-empty. The prefix and suffix views take priceInfo
        // and priceLink. The spoken part has no trailing '.': priceInfo "from", price "3.20" and
        // priceLink "details" give "from 3.20, details".
        boolean hasPrice = !infoData.price.isEmpty();
        if (hasPrice) {
            priceView.setText(infoData.price);
            ViewUtils.setTextAndDescription(pricePrefixView, infoData.priceInfo, null);
            ViewUtils.setTextAndDescription(priceSuffixView, infoData.priceLink, null);
            String priceText = "";
            if (infoData.priceInfo != null) {
                priceText += infoData.priceInfo + " ";
            }
            if (!infoData.price.isEmpty()) {
                priceText += infoData.price;
            }
            if (infoData.priceLink != null && !infoData.priceLink.isEmpty()) {
                priceText += ", " + infoData.priceLink;
            }
            sb.append(priceText);
        }
        ViewUtils.setVisibilityOr(priceView, hasPrice, GONE);

        setContentDescription(sb.toString());
    }

}
