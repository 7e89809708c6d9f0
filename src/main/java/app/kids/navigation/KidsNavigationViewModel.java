/*
 * Holds the current Connection and derives the header text from its arrival stop name. headerText
 * recomputes whenever journeyData is set.
 */
package app.kids.navigation;

import androidx.lifecycle.LiveData;

import app.push.Connection;
import app.ui.binding.FormattedText;

import de.talnolor.common.R;

import androidx.lifecycle.Transformations;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class KidsNavigationViewModel extends ViewModel {
    public final MutableLiveData<Connection> journeyData = new MutableLiveData<>();
    /**
     * Setting journeyData to null makes this mapping throw NullPointerException, because the
     * arrival stop is read from the stored value.
     */
    public final LiveData<FormattedText> headerText = Transformations
            .map(journeyData,
                    connection -> new FormattedText(R.string.haf_kids_navigate_header_prefix, journeyData.getValue().getArrivalStop().getLocation().getName()));
}
