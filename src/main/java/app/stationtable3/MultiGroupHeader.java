/*
 * Station header row for the multi-station grouped table. It wraps the station's Location in a
 * BaseLocationItem subclass that is always bold, has no icon and hides its direction until a
 * reference point is known. The two LiveData fields carry that reference point and the
 * direction-visible flag to the bound view once the builder's location callback sets them.
 */
package app.stationtable3;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.location.item.BaseLocationItem;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

public class MultiGroupHeader implements StationTableItem {
    public final BaseLocationItem header;
    /**
     * Both LiveData fields stay unset until the builder's scheduler callback delivers a location.
     */
    public final androidx.lifecycle.MutableLiveData<GeoPoint> pointData = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> flagData = new androidx.lifecycle.MutableLiveData<>();


    public MultiGroupHeader(Context context, Location station, GeoPoint referenceLocation) {
        header = new MultiGroupHeaderLocation(context, station, referenceLocation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_multi_group_header;
    }

    /**
     * Location item configured only through its constructor. The reference point is stored as
     * given and may be null.
     */
    public static class MultiGroupHeaderLocation extends BaseLocationItem {

        public MultiGroupHeaderLocation(Context context, Location location, GeoPoint referencePoint) {
            this.context = context;
            this.location = location;
            this.referencePoint = referencePoint;
        }

        @Override
        public boolean isDirectionHidden() {
            return referencePoint == null;
        }

        @Override
        public Drawable getIcon() {
            return null;
        }

        @Override
        public Typeface getTypeface() {
            return Typeface.DEFAULT_BOLD;
        }
    }
}
