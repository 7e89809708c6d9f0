/*
 * Picks a drawable for a location, first from a resource named after the location's icon name and
 * otherwise from a fallback chosen by location type. getIcon does the lookup, and getDrawable and
 * getMapBitmap pass its result through ImageUtils for list and map use. The map flag makes getIcon
 * prefer the marker variants.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;

import androidx.core.content.ContextCompat;

/**
 * Resolves the icon of a {@link Location}.
 */
public class LocationIcon {
    public final Context context;
    public final Location location;

    public LocationIcon(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    public Drawable getDrawable(){
        return ImageUtils.flattenVector(getIcon(false));
    }

    public Bitmap getMapBitmap() {
        return ImageUtils.toBitmap(ImageUtils.flattenVector(getIcon(true)));
    }

    /**
     * With map true, a resource prefixed haf_map_loc_ is tried first and haf_loc_ second; with map
     * false only haf_loc_ is tried. For icon name x, a map lookup tries haf_map_loc_x, then
     * haf_loc_x.
     */
    public final Drawable getIcon(boolean map) {

        Drawable icon = null;


        if (this.location.getIconName() != null) {
            // getIdentifier returns 0 when no drawable of that name exists in the app package, so
            // 0 marks a miss at each step.
            int resId = 0;

            // As a map marker
            if (map) {
                resId = context.getResources().getIdentifier("haf_map_loc_" + this.location.getIconName(),
                        "drawable", this.context.getPackageName());
            }
            // As a list icon, or if there is no map marker
            if (resId == 0) {
                resId = context.getResources().getIdentifier("haf_loc_" + this.location.getIconName(),
                        "drawable", this.context.getPackageName());
            }

            if (resId != 0) {
                icon = ContextCompat.getDrawable(context, resId);
            }
        }


        // A resolved named icon wins over every type-based fallback below.
        if (icon != null) {
            return icon;
        }


        switch (this.location.getType()) {
            case Location.TYP_STATION:
                {
                    boolean showProductIcon;
                    {
                        // The setting decides where stations show their product icon: ALWAYS shows
                        // it in both places, MAPONLY only when map is true, NOMAP only when map is
                        // false, and a missing or other value turns it off.
                        String setting = MainConfig.instance.settings.getString("SHOW_PRODUCT_ICON_FOR_STATIONS", null);
                        showProductIcon =
                                "ALWAYS".equals(setting) ||
                                (map && "MAPONLY".equals(setting)) ||
                                (!map && "NOMAP".equals(setting));
                    }

                    // The icon name doubles as the product key here; a null or empty name skips
                    // the product lookup.
                    ProductResourceProvider productIcon =
                            showProductIcon && !TextUtils.isEmpty(this.location.getIconName()) ?
                            new ProductResourceProvider(this.context, this.location.getIconName()) :
                            null;
                    Drawable productDrawable =
                            productIcon != null ?
                            (map ?
                                productIcon.getIconDrawable(true, false) :
                                productIcon.getIconDrawable(false, false)
                            ) :
                            null;
                    // If the product lookup yields nothing, the generic stop drawable for map or
                    // list is used.
                    icon =
                            productDrawable != null ?
                            productDrawable :
                            ContextCompat.getDrawable(context, map ? R.drawable.haf_map_halt : R.drawable.haf_loc_halt);
                }

                break;
            case Location.TYP_ADRESSE:
            case Location.TYP_CONTACT:
                icon = ContextCompat.getDrawable(context, R.drawable.haf_loc_adress);
                break;
            case Location.TYP_SEARCH_MAP:
                icon = ContextCompat.getDrawable(context, R.drawable.haf_map_map_inactive);
                break;
            case Location.TYP_INDOOR:
                icon = ContextCompat.getDrawable(context, R.drawable.haf_map_poi_indoor);
                break;
            case Location.TYP_CURRENT_POS:
                icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_currpos);
                break;
            case Location.TYP_SEARCH_TRIP:
                icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_mytrain);
                break;
            case Location.TYP_SEARCH_NEARBY:
                icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_nearby);
                break;
            case Location.TYP_POI:
            case Location.TYP_POI_NEARBY:
                icon = ContextCompat.getDrawable(context, R.drawable.haf_loc_poi);
                break;
            // Location types not listed above fall back to the clear icon.
            default:
                icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_clear);
                break;
        }

        return icon;
    }
}
