/*
 * Holds the form's observable start, target and date, where a null date means now mode. When
 * REQUEST_NOW_SETS_NOW_MODE is false, date starts at a new DateTime, so the form shows a concrete
 * time.
 */
package app.evvobex;

import androidx.lifecycle.MutableLiveData;

import app.base.AppConfig;
import app.push.DateTime;

import de.talnolor.data.Location;

public final class TariffRequest {
    public final MutableLiveData<Location> startLocation = new MutableLiveData();
    public final MutableLiveData<DateTime> date = new MutableLiveData();
    public final MutableLiveData<Location> targetLocation = new MutableLiveData();
    public String title;

    public TariffRequest(String title) {
        this.title = title;
        if (!AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.date.setValue(new DateTime());
        }
    }
}
