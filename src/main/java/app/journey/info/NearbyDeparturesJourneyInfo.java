/*
 * Single-line variant of the journey text that ellipsizes at the end and uses its own type key, so
 * a different message mapping supplies the icons.
 */
package app.journey.info;

import android.content.Context;
import android.text.TextUtils;

public class NearbyDeparturesJourneyInfo extends WellaLinJourneyInfo {

    public NearbyDeparturesJourneyInfo(Context context) {
        super(context);
    }

    @Override
    public TextUtils.TruncateAt getEllipsize() {
        return TextUtils.TruncateAt.END;
    }

    @Override
    public int getMaxLines() {
        return 1;
    }

    @Override
    public String getTypeKey() {
        return "HomeNearbyDeparturesJourneyInfo";
    }

}
