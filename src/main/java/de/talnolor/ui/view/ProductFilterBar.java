/*
 * Renders one toggle button per product group and keeps the selected groups as a bitfield; each
 * button owns the bits products.getBitfield(index). The constructors run init(), which picks the
 * orientation, sets the default selection and creates the adapter. Buttons only exist after
 * setAvailableProducts builds the ProductGroupHelper and rebuilds them. Toggling a button updates
 * the bitfield, re-syncs every button and its accessibility description, and reports the new
 * bitfield through the PageSelectedCallback, with updatingSelection blocking re-entry from the
 * setChecked calls made during the re-sync.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.connection.details.SectionViewAdapter;
import app.permission2.PageSelectedCallback;
import app.util.ImageUtils;
import app.util.ProductGroupHelper;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This widget provides a product filter bar for e.g. trainfilter in standard
 * stationtable or nearby departures.<br/>
 * If verticality is set and manually updated in
 * {@link #isVertical()} the text (product name) is visible as well.<br/>
 */
public class ProductFilterBar extends CustomListView {

    /**
     * Passed on to ProductGroupHelper, which decides from it which groups get a button.
     */
    public int availableProducts;

    /**
     * OR of the bitfields of the checked groups; a button is checked when its group shares any bit
     * with this value.
     */
    public int selectedProducts;

    /**
     * Set while a listener is applying a change, so listeners triggered by setChecked return
     * immediately.
     */
    public boolean updatingSelection = false;

    public ProductFilterAdapter filterAdapter;

    public ProductGroupHelper products;

    public PageSelectedCallback selectionListener;

    public boolean stretchItems = false;

    public boolean showText = false;

    public ProductFilterBar(Context context) {
        super(context);
        init();
    }

    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from the constructors, so subclass overrides of isVertical, getDefaultSelection and
     * createAdapter run before any subclass field initializers or constructor bodies. products is
     * still null at this point.
     */
    public final void init() {
        if (isVertical()) {
            setOrientation(VERTICAL);
        } else {
            setOrientation(HORIZONTAL);
        }
        selectedProducts = getDefaultSelection();
        createAdapter();
        setAdapter(filterAdapter);
    }

    /**
     * Whether the filter bar should be vertical or horizontal. <b>Note:</b>
     * Vertical direction enables the buttons to show the product name as well
     * as product icon.
     *
     * @return <code>true</code> for vertical direction
     */
    public boolean isVertical() {
        return AppConfig.instance.settings.getBoolean("STATIONTABLE_FILTER_VERTICAL", false);
    }

    public int getDefaultSelection() {
        return 0;
    }

    public void createAdapter() {
        filterAdapter = new ProductFilterAdapter();
    }

    public void setAvailableProducts(int availableProducts, int bitfields) {
        this.availableProducts = availableProducts;
        // A selection still equal to the default is recomputed after the new helper exists,
        // because the default can depend on the products. User-made selections are kept as they
        // are.
        boolean defaultSelected = selectedProducts == getDefaultSelection();
        products = new ProductGroupHelper(getContext(), bitfields, this.availableProducts);
        if (defaultSelected) {
            selectedProducts = getDefaultSelection();
        }
        // Buttons must be rebuilt first, because updateButtonStates indexes buttons by product
        // index.
        filterAdapter.rebuildButtons();
        filterAdapter.updateButtonStates();
        adapter.onDataChanged();
    }

    public int getSelectedProducts() {
        return selectedProducts;
    }

    public void setSelectedProducts(int selectedProducts) {
        // An unchanged value returns early; in either case the selection listener is not notified.
        if (selectedProducts == this.selectedProducts) {
            return;
        }
        this.selectedProducts = selectedProducts;
        filterAdapter.updateButtonStates();
    }

    public void setStretchItems(boolean set) {
        if (stretchItems != set) {
            stretchItems = set;
            // Null-guarded; the new value takes effect through getItemLayout on the next rebuild.
            if (filterAdapter != null) {
                filterAdapter.onDataChanged();
            }
        }
    }

    public void setShowText(boolean set) {
        // Only read in rebuildButtons, so it affects buttons built afterwards.
        showText = set;
    }

    public void notifySelectionChanged(int productsSelection) {
        if (selectionListener != null) {
            // The product bitfield is passed as the callback's page argument.
            selectionListener.onPageSelected(productsSelection);
        }
    }

    public void setSelectionChangedListener(PageSelectedCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public class ProductFilterAdapter extends SectionViewAdapter {

        public List<ComplexToggleButton> buttons = new ArrayList<>();

        @Override
        public View getView(int index, ViewGroup parent) {
            // Views are the prebuilt buttons themselves; nothing is recycled.
            return buttons.get(index);
        }

        @Override
        public int getCount() {
            return buttons.size();
        }

        @Override
        public View getFooterView(ViewGroup parent) {
            return null;
        }

        public int getItemLayout() {
            // Vertical takes precedence over stretchItems.
            int layout = R.layout.haf_view_stationtable_overview_options_producticon;
            if (ProductFilterBar.this.isVertical()) {
                layout = R.layout.haf_view_stationtable_overview_options_producticon_text;
            } else if (stretchItems) {
                layout = R.layout.haf_view_stationtable_overview_options_producticon_stretch_horiz;
            }
            return layout;
        }

        public void rebuildButtons() {
            // Built into a local list and swapped in at the end, so getView keeps serving the old
            // buttons until the new list is complete.
            List<ComplexToggleButton> buttons = new ArrayList<>();

            for (int l = 0; l < products.indices.length; ++l) {
                ComplexToggleButton button = (ComplexToggleButton) LayoutInflater.from(ProductFilterBar.this.getContext()).
                        inflate(getItemLayout(), ProductFilterBar.this, false);

                button.setImageDrawable(ImageUtils.flattenVector(products.getIcon(l)));
                if (isVertical() || showText) {
                    button.setText(products.getName(l));
                    // A vertical bar puts icon and text side by side, while a horizontal bar with
                    // text stacks them.
                    button.setOrientation(isVertical() ? HORIZONTAL : VERTICAL);
                }
                // Checked before bindListener, so this initial state does not fire a listener.
                button.setChecked((products.getBitfield(l) & selectedProducts) != 0);
                bindListener(l, button);
                buttons.add(button);
            }
            this.buttons = buttons;
        }

        /**
         * Hook so subclasses can bind their own listener type.
         */
        public void bindListener(int l, ComplexToggleButton button) {
            button.setOnCheckedChangeListener(new ProductButtonListener(l));
        }


        public void updateButtonStates() {
            // Nothing to sync before setAvailableProducts has created products and buttons.
            if (products == null) {
                return;
            }

            // Loops over the product count rather than buttons.size(), so extra trailing buttons
            // are left for subclasses to update.
            for (int l = 0; l < products.indices.length; ++l) {
                boolean isSelected = (products.getBitfield(l) & selectedProducts) != 0;
                ((ComplexToggleButton) buttons.get(l)).setContentDescription(ProductFilterBar.this.getResources().
                        getString(de.talnolor.common.R.string.haf_descr_product_filter_text,products.getName(l),isSelected ? ProductFilterBar.this.getResources().getString(de.talnolor.common.R.string.haf_descr_product_filter_text_active) :
                                ProductFilterBar.this.getResources().getString(de.talnolor.common.R.string.haf_descr_product_filter_text_inactive)));
                buttons.get(l).setChecked(isSelected);
            }
        }

    }

    public class ProductButtonListener implements ComplexToggleButton.CheckedChangeListener {

        public int productIndex;

        public ProductButtonListener(int productIndex) {
            this.productIndex = productIndex;
        }

        @Override
        public void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked) {
            if (updatingSelection) {
                return;
            }
            // Notification happens only if the bitfield actually changed. Example: checking a
            // group whose bits are already all selected through other groups leaves the value as
            // it was.
            int oldSelection = selectedProducts;
            updatingSelection = true;
            int selectedBit = products.getBitfield(productIndex);
            if (isChecked) {
                selectedProducts = selectedBit | selectedProducts;
            } else {
                // Clears every bit of the group, even bits shared with other groups. Example: A =
                // 0b011, B = 0b010, both selected; unchecking B leaves 0b001, and A stays checked.
                selectedProducts = selectedProducts & (~selectedBit);
            }
            filterAdapter.updateButtonStates();
            if (oldSelection != selectedProducts) {
                notifySelectionChanged(selectedProducts);
            }
            updatingSelection = false;
        }
    }
}
