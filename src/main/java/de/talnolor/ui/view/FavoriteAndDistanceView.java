/*
 * Shows, at the end of a row, a direction arrow and the distance from the current position to a
 * target point, plus an optional favourite button, with a spacer between them. Each setter stores
 * its value and reruns the update methods it affects. updateDistance sets the arrow and distance
 * visibility, and updateFavoriteButton sets the button's visibility and icon.
 * updateArrowVisibility derives the spacer from those visibilities, so it must run after them.
 * Favourite changes are reported to an optional listener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiHelpers;
import app.location.tracking.LocationFix;
import app.util.GeoUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

public class FavoriteAndDistanceView extends LinearLayout {

    public ArrowView arrowView;
    public TextView distanceView;
    public ImageButton favoriteButton;

    public GeoPoint location;
    public GeoPoint currentLocation;

    public boolean showDirection = false;
    public String distanceText = "";

    public FavoriteStatusListener favoriteListener;

    /**
     * Defaults that init replaces with XML attributes when they are present.
     */
    public int favoriteIconRes = R.drawable.haf_ic_fav;
    public int favoriteActiveIconRes = R.drawable.haf_ic_fav_active;

    public boolean showFavorite = false;
    public boolean favorite = false;

    public View arrowSpace;

    public interface FavoriteStatusListener {
        void onStatusChanged();
    }

    public FavoriteAndDistanceView(Context context) {
        super(context);
        init(context, null);
    }

    public FavoriteAndDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FavoriteAndDistanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);

        /* read attributes */
        if (attrs != null && context != null) {
            // Read from the theme; a missing attribute keeps the default icon.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FavoriteAndDistanceView, 0, 0);
            favoriteIconRes = a.getResourceId(R.styleable.FavoriteAndDistanceView_favoriteIcon, R.drawable.haf_ic_fav);
            favoriteActiveIconRes = a.getResourceId(R.styleable.FavoriteAndDistanceView_favoriteActiveIcon, R.drawable.haf_ic_fav_active);
            a.recycle();
        }

        // Attached to this view, so the lookups below find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_favorite_and_distance, this, true);
        arrowView = findViewById(de.talnolor.common.R.id.location_arrow);
        distanceView = findViewById(de.talnolor.common.R.id.location_distance);
        favoriteButton = findViewById(de.talnolor.common.R.id.button_favorite);
        arrowSpace = findViewById(de.talnolor.common.R.id.location_arrow_space);
    }

    /**
     * There is no equality check here, so every call recomputes the distance.
     */
    public void setShowDirection(boolean showDirection) {
        this.showDirection = showDirection;
        updateDistance();
        updateArrowVisibility();
    }

    /**
     * Sets whether to show the favorite button.
     *
     * @param showFavorite true to show the button, false to hide it
     */
    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
        // The button visibility must be set before the spacer is recomputed, because the spacer
        // depends on it.
        updateFavoriteButton();
        updateArrowVisibility();
    }

    /**
     * Sets the status of the favorite button.
     *
     * @param favorite true if the button shall indicate the location as favorite, false ohterwise
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        updateFavoriteButton();
    }

    public void setFavoriteStatusChangedListener(FavoriteStatusListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    /**
     * Sets the current location.
     * @param location the current location or null
     */
    public void setCurrentLocation(LocationFix location) {
        if(location != null) {
            setCurrentLocation(location.getGeoPoint());
        } else {
            // The cast selects the GeoPoint overload for a null fix.
            setCurrentLocation((GeoPoint) null);
        }
    }

    public void setLocation(Location location) {
        setLocation(location != null ? location.getPoint() : null);
    }

    public void setLocation(GeoPoint location) {
        // An equal non-null point is ignored; a null stored point never matches, so setting null
        // again still reruns the updates.
        if (this.location != null && this.location.equals(location)) {
            return;
        }
        this.location = location;
        updateDistance();
        updateArrowVisibility();
    }

    /**
     * Sets the current location.
     * @param currentLocation the current location or null
     */
    public void setCurrentLocation(GeoPoint currentLocation) {
        if(this.currentLocation != null && this.currentLocation.equals(currentLocation)) {
            return;
        }
        this.currentLocation = currentLocation;
        updateDistance();
        updateArrowVisibility();
    }

    public final void updateDistance() {
        boolean hasCurrent = currentLocation != null && currentLocation.isValid();
        boolean hasMapPoint = location != null && location.isValid();
        // Arrow and distance appear only when direction is enabled and both points are present and
        // valid; the arrow starts running with the target as its reference.
        if (showDirection && hasCurrent && hasMapPoint) {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setRunning(true);
            arrowView.setReferencePoint(location);
            // The distance in metres between the two points, formatted for display.
            distanceText = UiHelpers.formatDistance(getContext(), GeoUtils.distanceMeters(location, currentLocation));
            distanceView.setText(distanceText);
            distanceView.setVisibility(View.VISIBLE);
        } else {
            // The arrow is stopped as well as hidden.
            arrowView.setRunning(false);
            arrowView.setVisibility(View.GONE);
            distanceView.setVisibility(View.GONE);
        }
    }

    public final void updateArrowVisibility() {
        //If either the arrow or the distance is visible and favorite button is visible
        // the space holder between them is shown
        ViewUtils.setVisibilityOr(arrowSpace,
              (arrowView.getVisibility() == View.VISIBLE ||
               distanceView.getVisibility() == View.VISIBLE) &&
                favoriteButton.getVisibility() == View.VISIBLE,
                GONE);
    }

    public final void updateFavoriteButton() {
        favoriteButton.setVisibility(showFavorite ? VISIBLE : GONE);
        favoriteButton.setImageResource(favorite ? favoriteActiveIconRes : favoriteIconRes);

        // The listener is called on every update, including when neither showFavorite nor favorite
        // actually changed.
        if(favoriteListener != null) {
            favoriteListener.onStatusChanged();
        }
    }
}
