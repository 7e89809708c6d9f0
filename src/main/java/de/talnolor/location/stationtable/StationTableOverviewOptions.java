/*
 * Builds the station table options panel. It inflates one of two layouts depending on a boolean
 * setting, puts touch listeners on the background views, check listeners on four radio buttons and
 * two listeners on a product filter bar, then checks the buttons from two boolean fields. The
 * buttons form two complementary pairs, countdown/times and line/chrono, and after each layout
 * pass the two buttons in each column are given the same width. Owners configure the panel through
 * setters that store callbacks, show or hide sections and pass product bit masks to the filter
 * bar. Changes to the panel's own visibility reach a VisibilityListener.
 */
package de.talnolor.location.stationtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;

import app.stationtable2.CountdownCheckListener;
import app.stationtable2.TimesCheckListener;
import app.stationtable2.LineCheckListener;
import app.stationtable2.ChronoCheckListener;
import app.stationtable2.SelectionForwarder;
import app.stationtable2.SmartFilterPressListener;
import app.stationtable2.StationTableHideListener;
import app.stationtable2.StationTableDismissListener;
import app.base.AppConfig;
import app.permission2.PageSelectedCallback;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductFilterBar;

public class StationTableOverviewOptions extends TableLayout {
    public StationTableCallback callback;
    public PageSelectedCallback selectionListener;
    public VisibilityListener visibilityCallback;
    public LinearLayout transportsLayout;
    public ProductFilterBar productFilterBar;
    public RadioButton countdownButton;
    public RadioButton timesButton;
    public RadioButton lineButton;
    public RadioButton chronoButton;

    public interface StationTableCallback {

    }

    public interface VisibilityListener {
        void onOptionsVisibilityChanged(int visibility);
    }

    /**
     * Both flags start false and are read only by syncRadioButtons, where each one picks the
     * checked button of its pair; false means times and chrono end up checked.
     */
    public boolean countdownSelected;
    public boolean lineSelected;

    public StationTableOverviewOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public StationTableOverviewOptions(Context context) {
        super(context);
        initViews();
    }


    public final void initViews() {
        int layout;

        // The setting defaults to false, so the horizontal layout is used unless it is set. Both
        // layouts must contain the four radio buttons and the filter bar, because they are
        // dereferenced below without null checks.
        if (AppConfig.instance.settings.getBoolean("STATIONTABLE_FILTER_VERTICAL", false)) {
            layout = R.layout.haf_view_stationtable_overview_options_prods_vertical;
        } else {
            layout = R.layout.haf_view_stationtable_overview_options;
        }

        LayoutInflater.from(getContext()).inflate(layout, this, true);

        findViewById(de.talnolor.common.R.id.opts_blackbg).setOnTouchListener(new StationTableHideListener(this));

        // Only this second background is optional, so it is checked for null; opts_blackbg above
        // is used unchecked and must exist in both layouts.
        View additionalBackground = findViewById(de.talnolor.common.R.id.opts_blackbg2);
        if (additionalBackground != null) {
            additionalBackground.setOnTouchListener(new StationTableDismissListener(this));
        }

        countdownButton = findViewById(de.talnolor.common.R.id.opts_countdown);
        timesButton = findViewById(de.talnolor.common.R.id.opts_times);
        lineButton = findViewById(de.talnolor.common.R.id.opts_line);
        chronoButton = findViewById(de.talnolor.common.R.id.opts_chrono);
        transportsLayout = findViewById(de.talnolor.common.R.id.opts_transports_layout);
        productFilterBar = findViewById(de.talnolor.common.R.id.check_products_filter);

        countdownButton.setOnCheckedChangeListener(new CountdownCheckListener(this));
        timesButton.setOnCheckedChangeListener(new TimesCheckListener(this));
        lineButton.setOnCheckedChangeListener(new LineCheckListener(this));
        chronoButton.setOnCheckedChangeListener(new ChronoCheckListener(this));
        productFilterBar.setSelectionChangedListener(new SelectionForwarder(this));
        productFilterBar.setOnItemClickListener(new SmartFilterPressListener(this));

        // Runs after the check listeners are attached, so any checked-state change made here
        // reaches those listeners.
        syncRadioButtons();
    }


    /**
     * Each pair is set to opposites: with countdownSelected true and lineSelected false, countdown
     * and chrono end up checked while times and line end up unchecked.
     */
    public final void syncRadioButtons() {
        countdownButton.setChecked(countdownSelected);
        timesButton.setChecked(!countdownSelected);
        lineButton.setChecked(lineSelected);
        chronoButton.setChecked(!lineSelected);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Give the buttons of each column the same width
        int width;

        // The larger of the two sizes wins: a countdown button measured at 120 px next to a line
        // button 90 px wide sets both to 120 px, and the times/chrono column is handled the same
        // way.
        width = Math.max(countdownButton.getMeasuredWidth(), lineButton.getWidth());
        countdownButton.setWidth(width);
        lineButton.setWidth(width);

        width = Math.max(timesButton.getMeasuredWidth(), chronoButton.getWidth());
        timesButton.setWidth(width);
        chronoButton.setWidth(width);

    }


    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor changes visibility, so only changes of
        // this panel itself are forwarded.
        if (changedView == this && visibilityCallback != null) {
            visibilityCallback.onOptionsVisibilityChanged(visibility);
        }
    }


    public void setAvailableProducts(int productBits, int selectedProducts) {
        if (productFilterBar != null) {
            productFilterBar.setAvailableProducts(productBits, selectedProducts);
        }
    }


    public void setCallback(StationTableCallback callback) {
        this.callback = callback;
    }


    public void setCountdownVisibility(final boolean visibility) {
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.opts_time_layout), visibility, GONE);
    }

    public void setGroupVisibilty(final boolean visibility) {
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.opts_grouping_layout), visibility, GONE);
    }


    public void setOnSelectionChangedListener(PageSelectedCallback selectionListener) {
        this.selectionListener = selectionListener;
    }


    public void setProductFilterVisibilty(final boolean visibility) {
        if (transportsLayout != null) {
            ViewUtils.setVisibilityOr(transportsLayout, visibility, GONE);
        }
    }


    public void setSelectedProducts(int selectedProducts) {
        // Returns early when the mask already matches the bar's, so passing 0b101 twice calls
        // setSelectedProducts on the bar only once.
        if (selectedProducts == productFilterBar.getSelectedProducts()) {
            return;
        }
        productFilterBar.setSelectedProducts(selectedProducts);
    }


    public void setVisibilityCallback(VisibilityListener visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }
}
