/*
 * Overview box for a tariff, built as a vertical stack of a content view, an optional subtitle
 * line and upper and lower message lists. setTariffInfoBox hands the item to the content view with
 * the "TariffOverviewBoxInfo" mapping, then fills the subtitle and rebinds both lists from the
 * "TariffOverviewBoxHeader" and "TariffOverviewBoxFooter" containers.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.history.expand.DetailsDialogListener;
import app.tariff.TariffItemBuilder;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

public class TariffInfoBoxView extends LinearLayout {
    public TariffInfoBoxContentView contentView;
    public TextView sublineView;
    public LinearLayout sublineContainer;
    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;

    public TariffInfoBoxView(Context context) {
        super(context);
        initViews();
    }

    public TariffInfoBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TariffInfoBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_info_box, this);

        contentView = findViewById(de.talnolor.common.R.id.tariff_info_content);
        sublineView = findViewById(de.talnolor.common.R.id.text_tariff_info_subline);
        sublineContainer = findViewById(de.talnolor.common.R.id.container_tariff_info_subline);
        upperMessageList = findViewById(de.talnolor.common.R.id.rt_upper_message_list);
        lowerMessageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);

    }

    public void setTariffInfoBox(TariffItemBuilder.TariffItem infoData) {
        // Uses the content view's multi-line default.
        contentView.setTariffInfoBox(infoData, "TariffOverviewBoxInfo");

        boolean hasSubHeader = infoData.subtitle != null;
        if (hasSubHeader) {
            sublineView.setText(infoData.subtitle);
        }
        // When the subtitle is null, the whole subline container is set to GONE, so any old text
        // stays hidden rather than being cleared.
        ViewUtils.setVisibilityOr(sublineContainer, hasSubHeader, GONE);

        MessagesMapping mapping = MessagesMapping.getInstance(getContext());
        upperMessageList.setAdapter(new ViewListAdapter<>(getContext(), mapping.containers.get("TariffOverviewBoxHeader"), infoData));
        // Both lists get fresh adapters on every call and open a details dialog when an item is
        // clicked.
        upperMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
        lowerMessageList.setAdapter(new ViewListAdapter<>(getContext(), mapping.containers.get("TariffOverviewBoxFooter"), infoData));
        lowerMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
    }

}
