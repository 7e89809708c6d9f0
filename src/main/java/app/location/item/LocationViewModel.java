/*
 * ViewModel holding the request profile, a context holder and the pending journey request, plus
 * one-shot events for issuing a request and for a duplicate name, and live text for options and
 * vias. Fields are public and are set and posted by callers.
 */
package app.location.item;

import app.request.profile.RequestProfile;
import app.connection.request.JourneyRequest;
import app.ui.binding.SingleLiveEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LocationViewModel extends ViewModel {
    public final RequestProfile profile;
    public final ContextHolder contextHolder;

    /**
     * Both events exist from construction, so observers can attach before anything is posted.
     */
    public SingleLiveEvent<JourneyRequest> requestEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> duplicateNameEvent = new SingleLiveEvent<>();

    public JourneyRequest pendingRequest;

    public MutableLiveData<CharSequence> optionsText;
    public MutableLiveData<CharSequence> viaText;

    /**
     * optionsText and viaText are not set here and stay null until assigned.
     */
    public LocationViewModel(RequestProfile profile, ContextHolder contextHolder, JourneyRequest pendingRequest) {
        super();
        this.profile = profile;
        this.contextHolder = contextHolder;
        this.pendingRequest = pendingRequest;
    }
}
