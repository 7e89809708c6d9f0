/*
 * Request parameters for a journey search by name. The fields carry the input text, filters, start
 * position and whether time and date are unset, and the overrides feed these into the base
 * RequestParams lookups.
 */
package app.journey.request;

import android.content.Context;

import app.base.AppConfig;
import app.base.BaseConfig;
import app.push.Connection;
import app.push.Stop;
import app.search.t2.RequestParams;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

import java.util.Map;

public class JourneyRequestParams extends RequestParams {
    public String uicFilterValue;
    public String routeFilter;
    public TalnolorDataTypes.ZugPosMode trainPosMode = TalnolorDataTypes.ZugPosMode.CALC_ONLY;
    public Stop journeyContext;
    public Connection connection;
    public int timeOffset;
    public boolean fuzzy;
    public String inputText;
    public int[] productBits;
    public int maxChanges;
    public int changeTimeMin;
    public boolean timeUnset;
    public boolean dateUnset;

    @Override
    public int getType() {
        Context context = ((AppConfig) BaseConfig.instance).context;

        // Without a context in the app config the product bits fall back to 0; otherwise they come
        // from an integer resource.
        return context == null ? 0 : context.getResources().getInteger(R.integer.haf_default_trainsearch_request_product_bits);
    }

    @Override
    public Map<String, Location> getStartMap() {
        Map<String, Location> olist = super.getStartMap();
        if (startLocation != null) {
            // The start location is added under the key "start" only when one is set, on top of
            // whatever the base map holds.
            olist.put("start", startLocation);
        }

        return olist;
    }

    @Override
    public String getRequestName() {
        // The input text takes precedence, so the name passed to startRequest becomes the request
        // name.
        return this.inputText == null ? super.getRequestName() : this.inputText;
    }

}
