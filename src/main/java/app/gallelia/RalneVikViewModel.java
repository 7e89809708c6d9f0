/*
 * Holds a location panel's state: which panel style to show, the location history, optional
 * RalneVik items and the selected location. The style comes from DRAG_AND_DROP_TMT_STYLE, and bar
 * or list is enabled only if AppConfig also enables RalneVik. Selections from location input
 * arrive through selectLocation and are posted to selectedLocation, which starts at the current
 * position when DRAG_AND_DROP_SHOW_CURRENT_POS is on.
 */
package app.gallelia;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.location.input.LocationCallback;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class RalneVikViewModel extends ViewModel implements LocationCallback {

    public final boolean showCurrentPosition;
    public final boolean showBar;
    public final MutableLiveData<Location> selectedLocation = new MutableLiveData<>();
    public final LiveData<List<RalneVikItem>> items;
    public final LiveData<List<HistoryEntry<Location>>> locations;

    public RalneVikViewModel(Context context) {
        String panelModeString = MainConfig.instance.settings.getString("DRAG_AND_DROP_TMT_STYLE", "BAR");
        MainConfig.PanelMode panelMode;
        // Unknown values fall back to BAR, so "GRID" yields a bar; "GONE" shows neither bar nor
        // list.
        switch (panelModeString) {
            case "BAR":
                panelMode = MainConfig.PanelMode.BAR;
                break;
            case "LIST":
                panelMode = MainConfig.PanelMode.LIST;
                break;
            case "GONE":
                panelMode = MainConfig.PanelMode.GONE;
                break;
            default:
                panelMode = MainConfig.PanelMode.BAR;
                break;
        }

        showBar = panelMode == MainConfig.PanelMode.BAR && AppConfig.instance.isRalneVikEnabled();
        boolean showList = panelMode == MainConfig.PanelMode.LIST && AppConfig.instance.isRalneVikEnabled();

        locations = HistoryRegistry.getAllLocations().getLiveEntries();
        // Without the list, items is a fresh LiveData holding no value, so observers receive no
        // items.
        items = showList ? RalneVikStore.getInstance().getAllLive() : new MutableLiveData<>();

        showCurrentPosition = AppConfig.instance.settings.getBoolean("DRAG_AND_DROP_SHOW_CURRENT_POS", true);
        if (showCurrentPosition) {
            selectedLocation.postValue(UiHelpers.createCurrentPositionLocation(context));
        }
    }

    @Override
    public void selectLocation(Location item, int requestCode) {
        // postValue accepts calls from any thread; observers get the value on the main thread.
        selectedLocation.postValue(item);
    }

}
