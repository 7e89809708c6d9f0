/*
 * ConstraintLayout cell that shows one location from a BaseLocationItem: icon, name, subtitle,
 * products row, favorite/distance widget, message lists, divider and close button. Every
 * constructor inflates the cell and applies XML styling through initAttributes. setViewModel later
 * pushes all model values to the children on the main thread. updateContentDescription builds one
 * spoken description from the name, distance and favorite state, line names from the products
 * view's ProductInfo, and the message summary. It runs after each update and whenever the favorite
 * status changes.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import c.a.r.cache.HistoryRegistry;
import app.connection.details.ProviderHolder;
import app.connection.details.SectionViewAdapter;
import app.history.expand.DetailsDialogListener;
import app.location.item.BaseLocationItem;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * this view presents a location item in a cell
 */
public class LocationView extends ConstraintLayout {
    /**
     * Set by setViewModel and read by updateFavoriteAndDistance, so that method needs setViewModel
     * to have run first.
     */
    public BaseLocationItem viewModel;
    public ImageView locationIcon;
    public TextView nameView;
    public TextView subtitleView;
    public LocationProductsView productsView;
    public CustomListView headerIconList;
    public ImageView nextIcon;
    public FavoriteAndDistanceView favoriteView;

    public CustomListView headerMessageList;

    public View dividerBottom;

    public ImageButton closeButton;

    /**
     * Accessory adapter from the last setViewModel; updateContentDescription reads its summary
     * text.
     */
    public SectionViewAdapter messages;

    /**
     * Taken from isHighlighted. When true, the description is just the name.
     */
    public boolean isCurrentLocation;

    /**
     * initialise the class in code. call it with the new operator
     * @param context calling context
     */
    public LocationView(Context context){
        super(context);
        initAttributes(null);
    }

    /**
     * initialise the class directly in layout xml
     * @param context of where the view is added
     * @param attrs XML attributes to initialise the view
     */
    public LocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * initialise the class directly in layout xml with defined style
     * @param context of where the view is added
     * @param attrs XML attributes to initialise the view
     * @param defStyleAttr style definition to initialise the view
     */
    public LocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(@Nullable AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_location_cell, this, true);
        locationIcon = view.findViewById(de.talnolor.common.R.id.image_location_icon);
        nameView = view.findViewById(de.talnolor.common.R.id.text_location_name);
        subtitleView = view.findViewById(de.talnolor.common.R.id.text_location_subtitle);
        productsView = view.findViewById(de.talnolor.common.R.id.text_location_products);
        headerIconList = view.findViewById(de.talnolor.common.R.id.rt_location_header_message_icon_list);
        nextIcon = view.findViewById(de.talnolor.common.R.id.image_next_icon);
        favoriteView = view.findViewById(de.talnolor.common.R.id.location_compass_favorite);
        headerMessageList= view.findViewById(de.talnolor.common.R.id.rt_location_header_message_list);
        dividerBottom= view.findViewById(de.talnolor.common.R.id.divider_bottom);
        closeButton = view.findViewById(de.talnolor.common.R.id.image_map_flyout_close);
        // Toggling the favorite refreshes the description, so the spoken yes/no stays current.
        favoriteView.setFavoriteStatusChangedListener(this::updateContentDescription);

        int extensionPx =
                getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_favorite_button_click_radius_extension);

        // The star's touch area is enlarged by the dimension value so it is easier to hit than its
        // drawn size.
        ViewUtils.expandTouchArea(favoriteView.favoriteButton, favoriteView, extensionPx);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.LocationView, 0, 0);
            try {
                 Typeface typeface = a.getBoolean(R.styleable.LocationView_locationBoldName, false) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                nameView.setTypeface(typeface);
                // Defaults without the attributes: normal weight, 2 name lines, favorite shown,
                // icon shown. With no AttributeSet none of these are applied.
                nameView.setMaxLines(a.getInt(R.styleable.LocationView_locationNameMaxLines, 2));
                setFavoriteVisible(a.getBoolean(R.styleable.LocationView_locationFavoriteVisible, true));
                boolean showIcon = a.getBoolean(R.styleable.LocationView_locationShowIcon, true);
                ViewUtils.setVisibilityOr(locationIcon, showIcon, View.GONE);
            } finally {
                a.recycle();
            }
        }
        // Runs once here so a description exists before any model is set.
        updateContentDescription();
    }

    public final void updateContentDescription() {
        CharSequence name = nameView.getText().toString();
        // The short form is used when isCurrentLocation is set or the shown name equals the
        // current-position string.
        if (!isCurrentLocation && !name.equals(getContext().getString(R.string.haf_current_position))) {
            String favoriteLabel = favoriteView.favorite ? getContext().getString(de.talnolor.common.R.string.haf_descr_conn_remove_favorite) :
                    getContext().getString(de.talnolor.common.R.string.haf_descr_conn_add_favorite);
            favoriteView.favoriteButton.setContentDescription(favoriteLabel);
            // With the favorite shown, the distance text is wrapped in a format string that also
            // speaks yes or no for the favorite state; otherwise the plain distance text is used.
            String distText = favoriteView.showFavorite ?
                    getContext().getString(de.talnolor.common.R.string.haf_descr_distance_favorite,
                            favoriteView.distanceText, favoriteView.favorite ? getContext().getString(R.string.haf_yes) : getContext().getString(R.string.haf_no))
                    : favoriteView.distanceText;

            SpannableStringBuilder attrText = new SpannableStringBuilder();
            if (messages != null) {
                // The messages adapter must also implement ProviderHolder, or this cast throws
                // ClassCastException.
                attrText.append(((ProviderHolder)messages).getSummaryText());
            }
            SpannableStringBuilder builder =
                    new SpannableStringBuilder(name).append(", ").append(distText).append(", ");
            Context productsContext = productsView.getContext();
            LocationProductsView.ProductInfo productInfo = productsView.productInfo;
            String meansOfTransport;
            if (productInfo != null && productInfo.lineNames.size() != 0) {
                StringBuilder transportBuilder = new StringBuilder(productsContext.getString(de.talnolor.common.R.string.haf_descr_stationlist_meansoftransport));
                for (String lineName : productInfo.lineNames) {
                    transportBuilder.append(", ");
                    transportBuilder.append(lineName);
                }
                meansOfTransport = transportBuilder.toString();
            } else {
                meansOfTransport = "";
            }
            // The result reads as name, distance, transport label followed by each line name, then
            // the message summary, separated by ", ".
            builder.append(meansOfTransport).append(", ").append(attrText);
            name = builder;
        }
        this.setContentDescription(name);
    }

    public void updateFavoriteAndDistance() {
        // With direction hidden, the whole widget is hidden only when its star button is already
        // gone; otherwise only the direction is turned off.
        if (viewModel.isDirectionHidden()) {
            if (favoriteView.favoriteButton.getVisibility() == GONE) {
                ViewUtils.setVisibilityOr(favoriteView, false, GONE);
            }
            else {
                favoriteView.setShowDirection(false);
            }
        } else {
            GeoPoint current = viewModel.referencePoint;
            GeoPoint location = viewModel.location.getPoint();
            // The widget gets both the model's reference point and the location's point for its
            // direction and distance, then relayouts because its size can change.
            ViewUtils.setVisibilityOr(favoriteView, true, GONE);
            favoriteView.setCurrentLocation(current);
            favoriteView.setLocation(location);
            favoriteView.setShowDirection(true);
            favoriteView.requestLayout();
        }
        updateContentDescription();
    }

    /**
     *
     * @param viewModel to present in the cell
     */
    public void setViewModel(BaseLocationItem viewModel) {
        this.viewModel = viewModel;
        // The field is set at once, but the view updates run through runOnMainThread, so this can
        // be called from any thread.
        AppUtils.runOnMainThread(() -> {
            Drawable icon = viewModel.getIcon();
            if (locationIcon != null && icon != null) {
                locationIcon.setImageDrawable(icon);
            }
            ViewUtils.setVisibilityOr(locationIcon, icon != null, GONE);
            CharSequence name = viewModel.getDisplayName();
            ViewUtils.setTextAndDescription(nameView, name, null);
            int nameLines = viewModel.getMaxNameLines();
            nameView.setMaxLines(nameLines);
            Typeface typeface = viewModel.getTypeface();
            nameView.setTypeface(typeface);

            CharSequence subtitle = viewModel.getSubtitle();
            ViewUtils.setTextAndDescription(subtitleView, subtitle, null);
            subtitleView.setMaxLines(1);
            Location location = null;
            if (viewModel.hasProducts()) {
                location = viewModel.location;
            }
            // Products must be set before updateContentDescription at the end, because it reads
            // productsView.productInfo.
            productsView.setLocation(location);
            ViewUtils.setVisibilityOr(productsView, productsView != null && location != null, GONE);

            updateFavoriteAndDistance();
            // This runs after updateFavoriteAndDistance, so setFavoriteVisible sees the updated
            // arrow and distance visibility.
            if (viewModel.isFavoriteAllowed()) {
                setFavoriteVisible(true);
                boolean isFavorite = HistoryRegistry.syncMainMast(viewModel.location);
                favoriteView.setFavorite(isFavorite);
            } else {
                setFavoriteVisible(false);
            }


            isCurrentLocation = viewModel.isHighlighted();
            ViewUtils.setVisibilityOr(nextIcon, isCurrentLocation, GONE);

            boolean dividerVisible = viewModel.isExpandable();
            ViewUtils.setVisibilityOr(dividerBottom, dividerVisible, GONE);
            int dividerColor = viewModel.getDividerColor();
            if (dividerBottom != null) {
                // getDividerColor is used as a drawable or color resource id, not as a color
                // value.
                dividerBottom.setBackgroundResource(dividerColor);
            }

            boolean canEdit =  viewModel.isClickable();
            ViewUtils.setVisibilityOr(closeButton, canEdit, GONE);
            OnClickListener clickListener = viewModel.createClickListener(favoriteView);
            favoriteView.favoriteButton.setOnClickListener(clickListener);

            setFocusable(viewModel.isRemovable());
            setClickable(viewModel.isPinned());

            messages = viewModel.getAccessory();
            // An empty or null accessory only hides the list; any earlier adapter stays attached.
            if (messages != null && messages.getCount() != 0) {
                headerMessageList.setAdapter(messages);
                headerMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
                ViewUtils.setVisibilityOr(headerMessageList, true, GONE);
            }
            else {
                ViewUtils.setVisibilityOr(headerMessageList, false, GONE);
            }

            SectionViewAdapter messageIcons = viewModel.getSecondaryAccessory();
            if (messageIcons != null && messageIcons.getCount() != 0) {
                headerIconList.setAdapter(messageIcons);
                headerIconList.setOnItemClickListener(new DetailsDialogListener(getContext()));

                ViewUtils.setVisibilityOr(headerIconList, true, GONE);
            }
            else {
                ViewUtils.setVisibilityOr(headerIconList, false, GONE);
            }
            // The favorite widget is focusable only in compact mode.
            if (viewModel.isCompact()) {
                favoriteView.setFocusable(true);
            }
            else {
                favoriteView.setFocusable(false);
            }
            requestLayout();
            // This runs last so the description reflects every change above.
            updateContentDescription();
        });
    }

    /**
     * shows or hides the favorite star button; the whole view is hidden when neither
     * the favorite button nor the direction or distance are visible
     * @param state for the favorite star button
     */
    public final void setFavoriteVisible(boolean state) {
        favoriteView.setShowFavorite(state);
        // setShowFavorite runs first so the check sees the star's new state together with the
        // current arrow and distance visibility.
        if (!state && favoriteView.arrowView.getVisibility() == GONE && favoriteView.distanceView.getVisibility() == GONE) {
            ViewUtils.setVisibilityOr(favoriteView, false, GONE);
        }
        else {
            ViewUtils.setVisibilityOr(favoriteView, true, GONE);
        }
    }

}
