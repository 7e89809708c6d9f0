/*
 * Holds the floor list and the selected floor as separate LiveData values that observers of this
 * ViewModel share.
 */
package app.map.floors;

import app.push.RouteKey;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class FloorChooserViewModel extends ViewModel {

    public final MutableLiveData<List<RouteKey>> floorsData = new MutableLiveData<>();
    public final MutableLiveData<RouteKey> selectedFloorData = new MutableLiveData<>();

}
