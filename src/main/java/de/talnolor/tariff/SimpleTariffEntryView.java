/*
 * Simple-mode variant of the tariff entry row: it loads its own layout, shows the price in one of
 * two text views depending on whether the product is a web tariff, and makes the whole row
 * clickable instead of wiring the buy button.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.widget.TextView;

import de.talnolor.common.R;

public class SimpleTariffEntryView extends TariffEntryView {

    public TextView noTariffPriceView;

    public SimpleTariffEntryView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return de.talnolor.android.R.layout.haf_view_tariff_entry_simple;
    }

    @Override
    public void initViews() {
        super.initViews();
        noTariffPriceView = findViewById(R.id.text_tariff_price_no_tariff);
    }

    @Override
    public void appendPrice(StringBuilder sb) {
        if (priceView == null) {
            return;
        }

        // Both price views get the same text and only their visibility differs, so exactly one
        // shows: a web tariff shows priceView, any other shows noTariffPriceView. INVISIBLE keeps
        // the hidden view's space reserved.
        priceView.setText(tariffDefinition.price);
        noTariffPriceView.setText(tariffDefinition.price);
        priceView.setVisibility(tariffDefinition.isWebTariff() ? VISIBLE : INVISIBLE);
        noTariffPriceView.setVisibility(tariffDefinition.isWebTariff() ? INVISIBLE : VISIBLE);
        if (tariffDefinition.price != null) {
            sb.append(tariffDefinition.price);
            sb.append('.');
        }
    }

    @Override
    public void setTariffClickListener(TariffClickListener onClickListener) {
        // The listener is set on the row itself and fires only for web tariffs; clicks on other
        // products do nothing.
        setOnClickListener(v -> {
            if (tariffDefinition != null && tariffDefinition.isWebTariff()) {
                onClickListener.onSelected(tariffDefinition.content, "tariff-selected");
            }
        });
    }

}
