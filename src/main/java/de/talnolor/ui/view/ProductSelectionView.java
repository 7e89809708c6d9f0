/*
 * Shows a checklist of product groups and, when any presets exist, a list of preset groups,
 * keeping the selection as a bitfield. Tapping a group flips that group's bits. Tapping a preset
 * replaces the selection with the preset's bits plus haf_additional_product_bits. In both cases
 * the checklist adapter is updated and the new bitfield is passed to the PageSelectedCallback,
 * while setSelectedProducts updates the checklist without notifying.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.base.AppConfig;
import app.connection.details.ProductCheckBoxAdapter;
import app.connection.details.ProductPresetAdapter;
import app.permission2.PageSelectedCallback;
import app.util.ViewUtils;

import de.talnolor.android.R;

public class ProductSelectionView extends LinearLayout {

    public ProductCheckBoxAdapter productAdapter;
    public int selectedProducts;
    public PageSelectedCallback selectionChangedListener;

    public ProductSelectionView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_selection, this, true);

        productAdapter = new ProductCheckBoxAdapter(getContext());

        CustomListView listProducts = findViewById(de.talnolor.common.R.id.list_products);
        listProducts.setAdapter(productAdapter);
        listProducts.setOnItemClickListener(new ProductGroupClickListener());

        ProductPresetAdapter presetAdapter = new ProductPresetAdapter(getContext());

        CustomListView listPresets = findViewById(de.talnolor.common.R.id.list_presets);
        // Hides the preset list when the preset adapter is empty.
        ViewUtils.setVisibilityOr(listPresets, presetAdapter.getCount() > 0, View.GONE);

        // A click listener is attached only when presets are shown.
        if (presetAdapter.getCount() > 0) {
            listPresets.setAdapter(presetAdapter);
            listPresets.setOnItemClickListener(new ProductGroupPresetClickListener());
        }
    }

    /**
     * Updates the checklist only; the selection listener is not called.
     */
    public void setSelectedProducts(int selectedProducts) {
        this.selectedProducts = selectedProducts;
        productAdapter.setSelectedBits(selectedProducts);
    }

    public void setSelectionChangedListener(PageSelectedCallback selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }

    public ProductSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public class ProductGroupClickListener implements CustomListView.OnItemClickListener {

        @Override
        public void onItemClick(ViewGroup parent, View view, int position) {
            Context context = ProductSelectionView.this.getContext();
            // Each row position maps through haf_prodgroups_default to an index into
            // haf_prodgroup_bitfields, which assumes the rows appear in this array's order.
            int[] productgroups = context
                    .getResources().getIntArray(R.array.haf_prodgroups_default);
            int[] pgBitfields = context
                    .getResources().getIntArray(de.talnolor.common.R.array.haf_prodgroup_bitfields);
            int[] activeProductgroups = new int[productgroups.length];
            for (int i = 0; i < productgroups.length; i++) {
                activeProductgroups[i] = pgBitfields[productgroups[i]];
            }
            int selectedBit = activeProductgroups[position];
            // Bits are cleared only when all of the group's bits are set, and a partial match gets
            // completed. Example: group 0b110 with selection 0b100 becomes 0b110, and a second tap
            // makes it 0b000.
            if ((selectedProducts & selectedBit) == selectedBit) {
                selectedProducts = selectedProducts & (~selectedBit);
            } else {
                selectedProducts = selectedProducts | selectedBit;
            }
            productAdapter.setSelectedBits(selectedProducts);

            if (selectionChangedListener != null) {
                selectionChangedListener.onPageSelected(selectedProducts);
            }
        }
    }

    public class ProductGroupPresetClickListener implements CustomListView.OnItemClickListener {
        @Override
        public void onItemClick(ViewGroup parent, View view, int position) {
            Context context = ProductSelectionView.this.getContext();
            int[] presets = context
                    .getResources().getIntArray(R.array.haf_prodgroups_presets);
            int[] pgBitfields = context
                    .getResources().getIntArray(de.talnolor.common.R.array.haf_prodgroup_bitfields);
            int[] activeProductgroups = new int[presets.length];
            for (int i = 0; i < presets.length; i++) {
                activeProductgroups[i] = pgBitfields[presets[i]];
            }

            // A preset replaces the previous selection rather than merging with it.
            selectedProducts = activeProductgroups[position];
            // The extra bits are read through AppConfig's context and are always added to a preset
            // selection.
            selectedProducts |= AppConfig.instance
                    .context.getResources().getInteger(R.integer.haf_additional_product_bits);
            productAdapter.setSelectedBits(selectedProducts);

            if (selectionChangedListener != null) {
                selectionChangedListener.onPageSelected(selectedProducts);
            }
        }
    }
}
