/*
 * Extends the product filter bar with an optional favorites toggle placed after the product
 * buttons, and keeps favorites and product selection mutually exclusive. A product toggle clears
 * the favorites state, and turning favorites on clears the product bitfield. The selection
 * listener receives -1 while favorites only is active and the bitfield otherwise. The shared
 * updatingSelection flag stops the setChecked calls inside updateButtonStates from re-entering the
 * listeners, and inFavoriteToggle also silences product listeners during a favorite change.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.base.AppConfig;

import de.talnolor.android.R;

/**
 * This widget provides a product filter bar that also contains a favorite only toggle.<br/>
 */
public class ProductAndFavoriteFilterBar extends ProductFilterBar {

    /**
     * True only while FavoriteToggleListener is applying a change; product listeners return
     * immediately while it is set.
     */
    public boolean inFavoriteToggle;
    /**
     * Drives the checked state of the favorite button and makes the selection listener receive -1
     * instead of the bitfield.
     */
    public boolean favoriteOnly;

    public ProductAndFavoriteFilterBar(Context context) {
        super(context);
    }

    public ProductAndFavoriteFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductAndFavoriteFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isVertical() {
        // Constant horizontal layout, ignoring the STATIONTABLE_FILTER_VERTICAL setting that the
        // base class reads.
        return false;
    }

    @Override
    public int getDefaultSelection() {
        // The null check is needed because the base init() calls this during construction, before
        // setAvailableProducts has created products. Example: with exactly one product group, its
        // bit becomes the default, so turning favorites off selects it again.
        if (products != null && products.indices.length == 1) {
            // if there is only one product we want it to be the default selection
            return products.getBitfield(0);
        }
        return 0;
    }

    @Override
    public void createAdapter() {
        // Runs from the base init() during construction; the favorite button is shown unless the
        // setting is explicitly false.
        filterAdapter = new FavoriteFilterAdapter(AppConfig.instance.settings.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FAVORITES_FILTER", true));
    }

    @Override
    public int getSelectedProducts() {
        // Returns the raw bitfield, which is 0 while favorites only is active.
        return selectedProducts;
    }

    public class FavoriteFilterAdapter extends ProductFilterAdapter {

        /**
         * Fixed at construction; rebuildButtons and updateButtonStates both check it.
         */
        public boolean showFavorite;

        public FavoriteFilterAdapter(boolean showFavorite) {
            super();
            this.showFavorite = showFavorite;
        }

        @Override
        public void bindListener(int idx, ComplexToggleButton button){
            // Binds this class's ProductButtonListener rather than the base one, so product
            // toggles also reset favoriteOnly.
            button.setOnCheckedChangeListener(new ProductButtonListener(idx));
        }

        @Override
        public void rebuildButtons() {
            super.rebuildButtons();
            // The favorite button is appended after all product buttons, and updateButtonStates
            // relies on it being last.
            if (showFavorite) {
                // Favourites - not a product class button, so just add in the expected position
                ComplexToggleButton favoriteButton = (ComplexToggleButton) LayoutInflater.from(ProductAndFavoriteFilterBar.this.getContext()).
                        inflate(R.layout.haf_view_product_filter_bar_icon, ProductAndFavoriteFilterBar.this, false);
                favoriteButton.setImageResource(R.drawable.haf_ic_filter_favorite);
                // Starts unchecked; updateButtonStates then sets its state from favoriteOnly.
                favoriteButton.setChecked(false);
                favoriteButton.setOnCheckedChangeListener(new FavoriteToggleListener());
                buttons.add(favoriteButton);
            }
        }

        @Override
        public void updateButtonStates() {
            super.updateButtonStates();
            if (showFavorite) {
                // favorites-button is the last button
                int idx = buttons.size() - 1;

                // Favourites - not part of the product list, just set appropriate property
                buttons.get(idx).setChecked(favoriteOnly);
                ((ComplexToggleButton) buttons.get(idx)).setContentDescription(ProductAndFavoriteFilterBar.this.getContext().getResources().
                        getString(de.talnolor.common.R.string.haf_descr_product_filter_text,
                                ((ProductAndFavoriteFilterBar.this).getContext().getResources().getString(de.talnolor.common.R.string.haf_descr_filter_favorites)),
                                buttons.get(idx).isSelected() ? ProductAndFavoriteFilterBar.this.getResources().getString(de.talnolor.common.R.string.haf_descr_product_filter_text_active) :
                                        ProductAndFavoriteFilterBar.this.getResources().getString(de.talnolor.common.R.string.haf_descr_product_filter_text_inactive)));
            }
        }

        /**
         * The icon-only layout is used regardless of stretchItems and verticality, matching the
         * layout of the favorite button.
         */
        @Override
        public int getItemLayout() {
            return R.layout.haf_view_product_filter_bar_icon;
        }
    }

    public class ProductButtonListener implements ComplexToggleButton.CheckedChangeListener {

        public int productIndex;

        public ProductButtonListener(int productIndex) {
            this.productIndex = productIndex;
        }

        @Override
        public void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked) {
            if (inFavoriteToggle) {
                return;
            }
            if (updatingSelection) {
                return;
            }
            updatingSelection = true;
            // Any product change leaves favorites mode.
            favoriteOnly = false;
            int selectedBit = products.getBitfield(productIndex);
            if (isChecked) {
                selectedProducts = selectedBit | selectedProducts;
            } else {
                selectedProducts = selectedProducts & (~selectedBit);
            }
            // Example: with one product, unchecking it leaves selectedProducts at 0, so favorites
            // only is switched on instead of leaving nothing selected.
            if (selectedProducts == 0 && products.indices.length == 1) {
                favoriteOnly = true;
            }
            filterAdapter.updateButtonStates();
            // -1 tells the listener that favorites only is active.
            notifySelectionChanged(favoriteOnly ? -1 : selectedProducts);
            updatingSelection = false;
        }
    }

    public class FavoriteToggleListener implements ComplexToggleButton.CheckedChangeListener {
        @Override
        public void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked) {
            if (updatingSelection) {
                return;
            }
            updatingSelection = true;
            // The favorite button state decides the mode directly; inFavoriteToggle keeps product
            // listeners from overwriting it while buttons are re-synced.
            favoriteOnly = isChecked;
            inFavoriteToggle = true;
            if (favoriteOnly) {
                // if the favorite is on no other product classes can be active and we need to update the buttons
                selectedProducts = 0;
                // Re-syncing unchecks every product button; the listeners those calls trigger
                // return early because of the flags set above.
                filterAdapter.updateButtonStates();
                notifySelectionChanged(-1);
            } else if (selectedProducts <= 0) {
                // if the user disables the favorite toggle we set the products to their defaults
                selectedProducts = getDefaultSelection();
                // Restores the default selection: one product's bit, or 0 with several products.
                // If products are still selected when favorites is turned off, nothing is changed
                // or notified.
                filterAdapter.updateButtonStates();
                notifySelectionChanged(selectedProducts);
            }
            // Flags are cleared only after the notification, so listener-triggered updates cannot
            // re-enter.
            inFavoriteToggle = false;
            updatingSelection = false;
        }
    }
}
