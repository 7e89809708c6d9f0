/*
 * Turns a JourneyRequest into display strings for the dial screen: origin and destination names,
 * and one line that combines direction, time and date. applyRequest writes all three with
 * postValue, so it may run off the main thread, and observers receive only the latest values. It
 * needs an environment that is a DialEnvironment, whose context supplies the string resources and
 * whose compactTime flag picks the duration format.
 */
package app.kids.dial;

import android.text.Html;

import androidx.annotation.NonNull;

import app.push.DateTime;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.tracking.api.EventReceiver;
import app.util.DurationFormat;
import app.ui.binding.ThreadSafeLiveData;

import de.talnolor.android.R;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class DialRequestViewModel extends ViewModel {

    public final EventReceiver environment;
    public final MutableLiveData<String> originText = new MutableLiveData<>();
    public final MutableLiveData<String> destinationText = new MutableLiveData<>();
    /**
     * Starts as true; applyRequest never changes it.
     */
    public final MutableLiveData<Boolean> departureMode = new ThreadSafeLiveData<>(true);
    public final MutableLiveData<String> timeText = new MutableLiveData<>();

    public DialRequestViewModel(EventReceiver environment) {
        this.environment = environment;
    }

    public void applyRequest (@NonNull JourneyRequest request) {
        // A missing location yields an empty string rather than null.
        originText.postValue(request.startLocation != null ? request.startLocation.getName() : "");
        destinationText.postValue(request.target != null ? request.target.getName() : "");

        // Throws ClassCastException if the constructor was given any other kind of EventReceiver.
        DialEnvironment dialEnvironment = (DialEnvironment) environment;
        String direction;
        if (request.departureFlag) {
            direction = dialEnvironment.context.getString(R.string.haf_departure_short);
        } else {
            direction = dialEnvironment.context.getString(R.string.haf_arrival_short);
        }

        DateTime dateTime = request.requestTime;
        String text;
        if (dateTime != null) {
            String time = UiHelpers.formatTime(dialEnvironment.context, dateTime, false,
                    dialEnvironment.compactTime ? DurationFormat.VERY_SHORT : DurationFormat.NORMAL);
            String date = UiHelpers.formatDate(dialEnvironment.context, dateTime);
            text = dialEnvironment.context.getString(de.talnolor.common.R.string.haf_datetime_arrdep_format, direction, time, date);
        } else {
            // no fixed time: show "now"
            text = dialEnvironment.context.getString(de.talnolor.common.R.string.haf_now_arrdep_format, direction,
                    dialEnvironment.context.getString(de.talnolor.common.R.string.haf_date_now));
        }

        // The format resources may contain HTML markup; fromHtml followed by toString keeps only
        // the plain text.
        timeText.postValue(Html.fromHtml(text).toString());
    }
}
