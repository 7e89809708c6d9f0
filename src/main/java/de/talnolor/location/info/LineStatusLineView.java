/*
 * A vertical compound row inflates a line-status layout and shows one Notice as a product icon, a
 * signet, a tariff-note badge and a tariff-name badge. Each constructor runs initViews, which
 * reads the productIconHidden attribute and looks up the child views once. setProduct stores the
 * Notice and binds it through AppUtils.runOnMainThread. onAttachedToWindow repeats the same
 * binding when a Notice is already stored. Every child view is null-checked, so layouts lacking
 * any of them still bind.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.push.Styled;
import app.journey.data.Notice;
import app.util.AppUtils;
import app.util.ProductResourceProvider;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;

public class LineStatusLineView extends LinearLayout {

    /**
     * Defaults to true and changes only through the lineStatusProductIconHidden attribute when
     * attrs are supplied, so a view built with the Context-only constructor keeps the icon hidden.
     */
    public boolean productIconHidden = true;

    /**
     * The Notice last passed to setProduct, or null; onAttachedToWindow rebinds it, and both
     * binding runnables read this field rather than a captured copy.
     */
    public Notice product;

    public LineStatusLineView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public LineStatusLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public LineStatusLineView(Context context) {
        super(context);
        initViews(context, null);
    }

    /**
     * Looked up once in initViews; each stays null when the inflated layout lacks its id, which is
     * why every use is null-checked.
     */
    public ProductSignetView signetView;
    public TextView percentageView;
    public TextView himCountView;

    public ImageView nextIconView;
    public ImageView productIconView;

    /**
     * Do basically every possible initialization logic in here
     *
     * @param context The active context this view belongs to
     * @param attrs   optional layout attributes
     */
    public final void initViews(Context context, @Nullable AttributeSet attrs) {
        // initViews is final, so calling it from the constructors never dispatches to a subclass
        // override before that subclass is initialised.
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true adds the layout's children directly to this
        // LinearLayout, so findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.haf_view_line_status_line, this, true);
        // Without attrs the styled read is skipped and productIconHidden keeps its default of
        // true.
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                    de.talnolor.common.R.styleable.LineStatusLineView, 0, 0);
            // The finally block recycles the TypedArray even if reading the boolean throws; the
            // fallback of true matches the field's default.
            try {
                productIconHidden = typedArray.getBoolean(de.talnolor.common.R.styleable.LineStatusLineView_lineStatusProductIconHidden, true);
            } finally {
                typedArray.recycle();
            }
        }
        signetView = findViewById(de.talnolor.common.R.id.text_line_status_name);
        percentageView = findViewById(de.talnolor.common.R.id.text_line_status_percentage);
        himCountView = findViewById(de.talnolor.common.R.id.text_line_status_himcount);
        nextIconView = findViewById(de.talnolor.common.R.id.image_line_next);
        productIconView = findViewById(de.talnolor.common.R.id.image_location_product);
        if (productIconView != null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when it is hidden.
            productIconView.setVisibility(productIconHidden ? INVISIBLE : VISIBLE);
        }
        // The bottom divider's visibility depends on productIconHidden combined with the
        // haf_dividers_enabled resource flag, with GONE passed as the alternative; a missing
        // divider reaches ViewUtils as null.
        View bottomView = findViewById(de.talnolor.common.R.id.divider_bottom);
        ViewUtils.setVisibilityOr(bottomView, productIconHidden && context.getResources().getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled), GONE);

    }

    /**
     * Re-applies the stored product on attach with the same steps as setProduct; nothing is bound
     * when product is null, and the binding is handed to AppUtils.runOnMainThread before
     * super.onAttachedToWindow runs.
     */
    @Override
    public void onAttachedToWindow() {
        //If product already set, only update the views
        if (product != null) {
            AppUtils.runOnMainThread(() -> {
                // Resources are resolved on every bind from the current context and product; the
                // icon drawable is set only when productIconHidden is false, but its visibility is
                // applied either way.
                ProductResourceProvider productResources = new ProductResourceProvider(getContext(), product);
                if (!productIconHidden && productIconView != null) {
                    productIconView.setImageDrawable(productResources.getIcon());
                }

                if (productIconView != null) {
                    productIconView.setVisibility(productIconHidden ? INVISIBLE : VISIBLE);
                }


                if (signetView != null) {
                    signetView.setProductAndVisibility(product);
                }

                if (percentageView != null) {
                    // The note badge shows only when styleInfo, its tariff icon and a non-empty
                    // note all exist; for example a note "" gives GONE, while a note "75 %" with
                    // an icon shows that text.
                    boolean percentageAvailable = product.styleInfo != null
                            && product.styleInfo.getTariffIcon() != null
                            && product.styleInfo.getTariffNote() != null
                            && !product.styleInfo.getTariffNote().isEmpty();
                    if (percentageAvailable) {
                        String percentageUnavailableText = getContext().getString(de.talnolor.common.R.string.haf_location_line_percentage_unknown);
                        percentageView.setText(product.styleInfo == null || product.styleInfo.getTariffNote() == null ? percentageUnavailableText : product.styleInfo.getTariffNote());
                        // SRC_ATOP tints the badge's background drawable with the icon's
                        // background colour while keeping the drawable's own shape and
                        // transparency.
                        percentageView.getBackground().setColorFilter(product.styleInfo == null || product.styleInfo.getTariffIcon() == null ? ContextCompat.getColor(getContext(), de.talnolor.common.R.color.haf_line_status_percentage_unknown) : product.styleInfo.getTariffIcon().getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
                        percentageView.setTextColor(product.styleInfo == null || product.styleInfo.getTariffIcon() == null ? ContextCompat.getColor(getContext(), de.talnolor.common.R.color.haf_line_status_percentage_unknown) : product.styleInfo.getTariffIcon().getForegroundColor());
                        percentageView.setVisibility(View.VISIBLE);
                    } else {
                        // Hidden until a later product has a note.
                        percentageView.setVisibility(View.GONE);
                    }
                }

                if (himCountView != null) {
                    // The name badge needs styleInfo, a price icon and a non-empty tariff name; it
                    // then takes the price icon's background and foreground colours and shows the
                    // name as text.
                    boolean pricesAvailable = product.styleInfo != null
                            && product.styleInfo.getTariffPriceIcon() != null
                            && product.styleInfo.getTariffName() != null
                            && !product.styleInfo.getTariffName().isEmpty();

                    if (pricesAvailable) {
                        Styled tariffIcon = product.styleInfo.getTariffPriceIcon();
                        if (tariffIcon != null) {
                            himCountView.getBackground().setColorFilter(tariffIcon.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
                            himCountView.setTextColor(tariffIcon.getForegroundColor());
                        }
                        himCountView.setText(product.styleInfo.getTariffName());
                        himCountView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the badge's space.
                        himCountView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        super.onAttachedToWindow();
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, and does nothing when
     * the layout has no next icon.
     */
    public void setNextIconVisibility(int visibility) {
        if (nextIconView != null) {
            nextIconView.setVisibility(visibility);
        }
    }

    /**
     * Null only clears the field: the views keep whatever was bound last, and a later attach
     * rebinds nothing.
     */
    public void setProduct(@Nullable Notice product) {
        this.product = product;
        if (product != null) {
            AppUtils.runOnMainThread(() -> {
                // this.product is read when the runnable executes, so if it runs after another
                // setProduct call, it binds the newer product.
                ProductResourceProvider productResources = new ProductResourceProvider(getContext(), this.product);
                if (!productIconHidden && productIconView != null) {
                    productIconView.setImageDrawable(productResources.getIcon());
                }

                if (productIconView != null) {
                    productIconView.setVisibility(productIconHidden ? INVISIBLE : VISIBLE);
                }

                if (signetView != null) {
                    signetView.setProductAndVisibility(this.product);
                }

                if (percentageView != null) {
                    boolean percentageAvailable = this.product.styleInfo != null
                            && this.product.styleInfo.getTariffIcon() != null
                            && this.product.styleInfo.getTariffNote() != null
                            && !this.product.styleInfo.getTariffNote().isEmpty();
                    if (percentageAvailable) {
                        String percentageUnavailableText = getContext().getString(de.talnolor.common.R.string.haf_location_line_percentage_unknown);
                        percentageView.setText(this.product.styleInfo == null || this.product.styleInfo.getTariffNote() == null ? percentageUnavailableText : this.product.styleInfo.getTariffNote());
                        percentageView.getBackground().setColorFilter(this.product.styleInfo == null || this.product.styleInfo.getTariffIcon() == null ? ContextCompat.getColor(getContext(), de.talnolor.common.R.color.haf_line_status_percentage_unknown) : this.product.styleInfo.getTariffIcon().getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
                        percentageView.setTextColor(this.product.styleInfo == null || this.product.styleInfo.getTariffIcon() == null ? ContextCompat.getColor(getContext(), de.talnolor.common.R.color.haf_line_status_percentage_unknown) : this.product.styleInfo.getTariffIcon().getForegroundColor());
                        percentageView.setVisibility(View.VISIBLE);
                    } else {
                        // Hidden until a later product has a note.
                        percentageView.setVisibility(View.GONE);
                    }
                }

                if (himCountView != null) {
                    boolean pricesAvailable = this.product.styleInfo != null
                            && this.product.styleInfo.getTariffPriceIcon() != null
                            && this.product.styleInfo.getTariffName() != null
                            && !this.product.styleInfo.getTariffName().isEmpty();

                    if (pricesAvailable) {
                        Styled tariffIcon = this.product.styleInfo.getTariffPriceIcon();
                        if (tariffIcon != null) {
                            himCountView.getBackground().setColorFilter(tariffIcon.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
                            himCountView.setTextColor(tariffIcon.getForegroundColor());
                        }
                        himCountView.setText(this.product.styleInfo.getTariffName());
                        himCountView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps this badge's space, unlike the note badge, which goes
                        // GONE when unavailable.
                        himCountView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }


}
