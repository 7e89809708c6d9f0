/*
 * Compound view that shows one journey segment as a product signet, a route description, a date
 * text, an operation-days text and a product icon. Each constructor inflates the content layout
 * into this view and caches its child views. setAndShowData then derives every text and the icon
 * from a Segment and writes all of them in one pass, so passing null clears the whole display.
 */
package de.talnolor.trainsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.format.UiHelpers;
import app.push.IndexedList;
import app.push.Segment;
import app.push.ValidityPeriod;
import app.util.ProductResourceProvider;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;

/**
 * Shows information about a journey
 */
public class JourneyInfoView extends ConstraintLayout {


    /**
     * Filled by initViews from the inflated content; signetView is null-checked before use in
     * setAndShowData.
     */
    public ProductSignetView signetView;
    public TextView descriptionView;
    public TextView dateView;
    public TextView operationDaysView;
    public ImageView productIconView;

    public JourneyInfoView(Context c) {
        super(c);
        initViews();
    }

    public JourneyInfoView(Context c, AttributeSet attrs) {
        super(c, attrs);
        initViews();
    }

    public JourneyInfoView(Context c, AttributeSet attrs, int des) {
        super(c, attrs, des);
        initViews();
    }


    /**
     * attachToRoot is true, so the inflated children are added directly under this layout and the
     * id lookups search that new content.
     */
    public final void initViews() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_journey_info_content, this, true);
        signetView = content.findViewById(de.talnolor.common.R.id.text_train_name);
        descriptionView = content.findViewById(de.talnolor.common.R.id.text_journey_description);
        productIconView = content.findViewById(de.talnolor.common.R.id.image_trainsearch_product_icon);
        dateView = content.findViewById(de.talnolor.common.R.id.text_train_date);
        operationDaysView = content.findViewById(de.talnolor.common.R.id.text_journey_operation_days);
    }

    /**
     * Only the first entry counts: its item's end text is returned, and a null or empty list
     * yields null.
     */
    public static String firstProductName(IndexedList<ValidityPeriod> list) {
        if (list != null && list.size() > 0) {
            return list.get(0).getItem().getEndText();
        }

        return null;
    }

    public void setAndShowData(Segment currentSection) {

        // Empty defaults mean that missing segment data blanks the views instead of leaving
        // earlier text in place.
        String description = "";
        String date = "";
        String operationDays = "";
        Drawable icon = null;
        if (currentSection != null) {
            if (currentSection.getOriginName() != null && currentSection.getDirection() != null) {
                // Both parts are required; with origin "A" and direction "B" the text is "A", the
                // arrow string and "B", joined by single spaces.
                description = currentSection.getOriginName() + " " + getContext().getString(R.string.haf_arrow_right) + " " + currentSection.getDirection();
            }

            if (currentSection.getRange() != null) {
                date = UiHelpers.getDirectionText(getContext(), currentSection.getRange());
            }

            operationDays = firstProductName(currentSection.getTimes());
            // The fallback to the platform's routes runs only for arrival segments whose times
            // gave an empty or null text; getPlatform() is dereferenced without a null check.
            if (TextUtils.isEmpty(operationDays) && currentSection.isArrival()) {
                operationDays = firstProductName(currentSection.getPlatform().getRoutes());
            }

            ProductResourceProvider productIcon = new ProductResourceProvider(getContext(), currentSection);
            icon = productIcon.getIcon();

        }

        if (signetView != null) {
            signetView.setProductAndVisibility(currentSection);
        }
        ViewUtils.setImageDrawableSafe(productIconView, icon);
        ViewUtils.setTextAndDescription(descriptionView, description, null);
        ViewUtils.setTextAndDescription(dateView, date, null);
        ViewUtils.setTextAndDescription(operationDaysView, operationDays, null);
    }


    /**
     * The root of this layout must be a JourneyInfoView or the cast throws ClassCastException; the
     * container only supplies layout params and is not attached to.
     */
    public static JourneyInfoView inflate(Context context, ViewGroup container) {
        return (JourneyInfoView) LayoutInflater.from(context).inflate(R.layout.haf_view_journey_info, container, false);
    }


}
