/*
 * Builds a bike height-profile URL. It takes the held section's transfer tag, URL-encodes it as
 * UTF-8 and puts it in place of the {{GIS-Context}} placeholder in the BIKE_PROFILE_HEIGHT_URL
 * template.
 */
package app.calrotro.details;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import app.base.AppConfig;
import app.push.ConnectionSection;
import app.push.Transfer;

import java.net.URLEncoder;

public class BikeProfileViewModel extends ViewModel {

    public final ConnectionSection section;

    public BikeProfileViewModel(@NonNull ConnectionSection section) {
        this.section = section;
    }

    public String getBikeProfileUrl() {
        // The cast requires the section to be a Transfer. A null or empty tag, or a failed
        // encoding, gives null instead of a URL.
        String context = ((Transfer) section).getTransferTag();
        if (TextUtils.isEmpty(context)) {
            return null;
        }

        try {
            context = URLEncoder.encode(context, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        final String configUrl = AppConfig.instance.settings
                .getString("BIKE_PROFILE_HEIGHT_URL", "");
        return configUrl.replace("{{GIS-Context}}", context);
    }

}
