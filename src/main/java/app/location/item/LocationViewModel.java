package app.location.item;

import app.request.profile.RequestProfile;
import app.connection.request.JourneyRequest;
import app.ui.binding.SingleLiveEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LocationViewModel extends ViewModel {
    public final RequestProfile settings;
    public final ContextHolder contextHolder;

    /**
     * Single events, each handled once by an observer.
     */
    public SingleLiveEvent<JourneyRequest> itemsLiveData = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> favoriteLiveData = new SingleLiveEvent<>();

    public JourneyRequest item;

    public MutableLiveData<CharSequence> titleText;
    public MutableLiveData<CharSequence> subtitleText;

    /**
     * titleText and subtitleText are not set here and stay null until assigned.
     */
    public LocationViewModel(RequestProfile settings, ContextHolder contextHolder, JourneyRequest item) {
        super();
        this.settings = settings;
        this.contextHolder = contextHolder;
        this.item = item;
    }
}
