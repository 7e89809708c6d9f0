/*
 * Row view for one tariff product. The create factory returns the simple subclass or this default,
 * depending on the layout mode. Construction inflates the layout named by getLayoutId and caches
 * its child views. setTariffDefinition then fills the texts, buttons and three message lists from
 * a product and builds a spoken content description from the texts it shows. Click listeners read
 * tariffDefinition when the click happens, so they see the current product whenever it was set.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.history.expand.DetailsDialogListener;
import app.push.Request;
import app.tariff.TariffItemBuilder;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;

/**
 * Default view for displaying a tariff product
 */
public class TariffEntryView extends FrameLayout {

    public TextView nameView;
    public TextView descriptionView;
    public TextView detailsView;
    public TextView priceView;
    public Button buyButton;
    public Button additionalInfoButton;
    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;
    public CustomListView iconizedMessageList;
    /**
     * Current product, null until setTariffDefinition is called. The click handlers and
     * appendPrice read it.
     */
    public TariffItemBuilder.TariffProduct tariffDefinition;
    public View contentView;

    public TariffEntryView(Context context) {
        super(context);

        // initViews runs inside the constructor, so a subclass override of initViews or
        // getLayoutId runs before the subclass's own constructor body. A subclass field assigned
        // there must have no initializer, or it would be reset once super() returns.
        initViews();
    }

    /**
     * @param context Context to obtain a suitable TariffView
     * @return a suitable TariffView instance given the configured MainConfig.
     */
    public static TariffEntryView create(Context context) {
        TariffEntryView tvg;
        if(MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
            tvg = new SimpleTariffEntryView(context);
        } else {
            tvg = new TariffEntryView(context);
            // Only the default variant gets the frame background color.
            tvg.setBackgroundColor(ContextCompat.getColor(context, R.color.haf_tariff_frame_background));
        }
        return tvg;
    }

    public int getLayoutId() {
        return de.talnolor.android.R.layout.haf_view_tariff_entry;
    }

    public void initViews() {
        // The row container is kept out of accessibility, and the spoken text goes on contentView
        // instead (see setTariffDefinition).
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int layout = getLayoutId();
        // Inflating with attachToRoot false returns the inflated root, so contentView holds that
        // root and is then added as this view's child.
        contentView = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(contentView);
        nameView = findViewById(R.id.text_tariff_name);
        descriptionView = findViewById(R.id.text_tariff_description);
        detailsView = findViewById(R.id.text_tariff_details);
        priceView = findViewById(R.id.text_tariff_price);
        buyButton = findViewById(R.id.button_tariff_buy);
        additionalInfoButton = findViewById(R.id.button_tariff_additional_info);
        upperMessageList = findViewById(R.id.rt_upper_message_list);
        lowerMessageList = findViewById(R.id.rt_lower_message_list);
        iconizedMessageList = findViewById(R.id.rt_iconized_message_list);
    }

    public TariffEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public interface TariffClickListener {
        void onSelected(Request request, String tracking);
    }

    public void setTariffClickListener(TariffClickListener onClickListener) {
        if (buyButton != null) {
            buyButton.setOnClickListener(v -> {
                if (tariffDefinition != null) {
                    onClickListener.onSelected(tariffDefinition.content, "tariff-selected");
                }
            });
        }
    }

    public void setAdditionalInfoClickListener(TariffClickListener onClickListener) {
        if (additionalInfoButton != null) {
            additionalInfoButton.setOnClickListener(v -> {
                if (tariffDefinition != null && tariffDefinition.externalContent != null) {
                    onClickListener.onSelected(tariffDefinition.externalContent, "tariffinfo-selected");
                }
            });
        }
    }

    /**
     * Sets the price text, hides the view when the price is null or empty, and otherwise appends
     * the price and a '.' to the spoken text. It needs a non-null tariffDefinition and is called
     * after name, description and validity, so the price comes last.
     */
    public void appendPrice(StringBuilder sb){
        if (priceView == null) {
            return;
        }

        priceView.setText(tariffDefinition.price);
        boolean hasPrice = !TextUtils.isEmpty(tariffDefinition.price);
        ViewUtils.setVisibilityOr(priceView, hasPrice, View.GONE);
        if (hasPrice) {
            sb.append(tariffDefinition.price);
            sb.append('.');
        }
    }

    public void setTariffDefinition(TariffItemBuilder.TariffProduct tariffDefinition, boolean showAdditionalInfo) {
        this.tariffDefinition = tariffDefinition;
        // A null product clears every text, listener and adapter, hides both buttons and returns
        // without changing the content description. Because the buy button's listener is removed
        // here, setTariffClickListener must be called again before it can fire.
        if (tariffDefinition == null) {
            nameView.setText(null);
            descriptionView.setText(null);

            detailsView.setText(null);
            priceView.setText(null);

            buyButton.setText(null);
            buyButton.setOnClickListener(null);
            ViewUtils.setVisibilityOr(buyButton, false, View.GONE);

            additionalInfoButton.setText(null);
            additionalInfoButton.setOnClickListener(null);
            ViewUtils.setVisibilityOr(additionalInfoButton, false, View.GONE);

            upperMessageList.setAdapter(null);
            lowerMessageList.setAdapter(null);
            iconizedMessageList.setAdapter(null);
            return;
        }

        // sb collects each shown text followed by '.'. For example, name "Day ticket", validity
        // "24 h" and price "5.00" give "Day ticket.24 h.5.00.", which becomes the content
        // description.
        StringBuilder sb = new StringBuilder();

        if (nameView != null) {
            nameView.setText(this.tariffDefinition.name);
            // Unlike the other fields, the name counts as present when it is merely non-null, so
            // an empty name still shows the view and adds a lone '.'.
            boolean hasName = this.tariffDefinition.name != null;
            ViewUtils.setVisibilityOr(nameView, hasName, View.GONE);
            if (hasName) {
                sb.append(this.tariffDefinition.name);
                sb.append('.');
            }
        }

        if (descriptionView != null) {
            descriptionView.setText(this.tariffDefinition.description);
            boolean hasDescription = !TextUtils.isEmpty(this.tariffDefinition.description);
            ViewUtils.setVisibilityOr(descriptionView, hasDescription, View.GONE);
            if (hasDescription) {
                sb.append(this.tariffDefinition.description);
                sb.append('.');
            }
        }

        if (detailsView != null) {
            detailsView.setText(this.tariffDefinition.validity);
            boolean hasValidity = !TextUtils.isEmpty(this.tariffDefinition.validity);
            ViewUtils.setVisibilityOr(detailsView, hasValidity, View.GONE);
            if (hasValidity) {
                sb.append(this.tariffDefinition.validity);
                sb.append('.');
            }
        }

        if (this.buyButton != null) {
            buyButton.setText(this.tariffDefinition.buyText);
            // The buy button shows only when the product has buy text and is a web tariff.
            boolean useOriginalUrl = !TextUtils.isEmpty(this.tariffDefinition.buyText) &&
                    this.tariffDefinition.isWebTariff();
            ViewUtils.setVisibilityOr(buyButton, useOriginalUrl, View.GONE);
        }

        appendPrice(sb);

        // The additional-info button shows only when the caller asks for it and the product has
        // external content, whose text becomes the label. Otherwise it is set to GONE.
        boolean useOriginalUrl = showAdditionalInfo && additionalInfoButton != null &&
                this.tariffDefinition.externalContent != null;
        if (useOriginalUrl) {
            additionalInfoButton.setText(this.tariffDefinition.externalContent.text);
        }
        ViewUtils.setVisibilityOr(additionalInfoButton, useOriginalUrl, View.GONE);

        MessagesMapping mapping = MessagesMapping.getInstance(getContext());
        // Every call binds fresh adapters from the "TariffDetailsFareHeader",
        // "TariffDetailsFareFooter" and "TariffDetailsFareInfo" containers. The upper and lower
        // lists open a details dialog when an item is clicked; the iconized list has no click
        // handler.
        upperMessageList.setAdapter(new ViewListAdapter<>(getContext(), mapping.containers.get("TariffDetailsFareHeader"), this.tariffDefinition));
        upperMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
        lowerMessageList.setAdapter(new ViewListAdapter<>(getContext(), mapping.containers.get("TariffDetailsFareFooter"), this.tariffDefinition));
        lowerMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
        iconizedMessageList.setAdapter(new ViewListAdapter<>(getContext(), mapping.containers.get("TariffDetailsFareInfo"), this.tariffDefinition));
        contentView.setContentDescription(sb.toString());
    }

}
