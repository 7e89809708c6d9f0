/*
 * Copies a server-info response into the shared EventGroupStore singleton. It fills the key/value
 * properties, rebuilds the region id-to-name map, builds the connection group, request and
 * selection configuration, and publishes the event groups. Nothing happens unless the result has
 * exactly one frame and that frame holds server info. Property entries are added or overwritten
 * but never cleared, while the region map is emptied before it is refilled. Connection groups and
 * event groups are replaced only when the response lists are non-empty, so an empty list keeps the
 * earlier values. Event groups go to LiveData at once and are saved on a new background thread
 * with the given context.
 */
package app.talnolor.parse;

import android.content.Context;

import app.config.EventGroupStore;

import app.convert.ConverterUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;
import de.talnolor.data.request.connection.groups.RequestConfiguration;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;
import de.talnolor.data.request.events.EventGroup;
import de.talnolor.data.request.events.EventGroupConfiguration;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnectionGroupRequest;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIConnectionScoreGroupSelection;
import de.talnolor.hci.model.HCIConnectionScoreGroupSettings;
import de.talnolor.hci.model.HCIConnectionScoring;
import de.talnolor.hci.model.HCIEventGroup;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIPropertyPair;
import de.talnolor.hci.model.HCIRegion;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerInfoParser {

    public void applyServerInfo(HCIResult result, Context context) {
        // A null result, or zero or several frames, leaves the store unchanged.
        if (result == null || result.getSvcResL().size() != 1) {
            return;
        }
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        if (!(res instanceof HCIServiceResult_ServerInfo)) {
            return;
        }
        HCIServiceResult_ServerInfo serverInfo = (HCIServiceResult_ServerInfo) res;
        // Pairs with a null key or value are skipped. Keys in the response overwrite earlier
        // values, and keys missing from it keep their old value.
        for (HCIPropertyPair propertyPair : serverInfo.getPropL()) {
            EventGroupStore store = EventGroupStore.getInstance();
            String key = propertyPair.getK();
            String value = propertyPair.getV();
            if (key != null && value != null) {
                store.values.put(key, value);
            }
        }
        // The map is cleared first so that regions absent from this response disappear, unlike the
        // property values above.
        EventGroupStore.getInstance().valuesById.clear();
        for (HCIRegion region : serverInfo.getRegL()) {
            EventGroupStore store = EventGroupStore.getInstance();
            Integer extId = region.getExtId();
            String name = region.getName();
            if (extId != null && name != null) {
                store.valuesById.put(extId, name);
            }
        }
        HCIConnectionScoreGroupSettings grpSett = serverInfo.getConGrpSettings();
        // Null settings or an empty group list leaves the previous store.connectionGroups in
        // place.
        if (grpSett != null && !grpSett.getConGrpL().isEmpty()) {
            EventGroupStore store = EventGroupStore.getInstance();
            List<HCIIcon> icons = null;
            if (serverInfo.getCommon() != null) {
                icons = serverInfo.getCommon().getIcoL();
            }
            ConnectionGroupConfigurations configurations = new ConnectionGroupConfigurations();

            // Request configurations are shared across groups by id. The first group to mention an
            // id sets its autosend flag, and later groups only add the id to their own list.
            // Example: group A lists r1 and r2 and group B lists r2. The map ends with r1 and r2
            // (r2 taken from A), and B's ids are [r2]. The request list built from values()
            // follows HashMap order, not the order of appearance.
            Map<String, RequestConfiguration> requestIdMap = new HashMap<>();
            List<ConnectionGroupConfiguration> groups = new ArrayList<>(grpSett.getConGrpL().size());
            for (HCIConnectionScoreGroup group : grpSett.getConGrpL()) {
                ConnectionGroupConfiguration config = new ConnectionGroupConfiguration();
                config.setId(group.getGrpid());
                config.setName(group.getName());
                HCIIcon icon = ConverterUtils.findIcon(icons, group.getIcoX());
                if (icon != null) {
                    config.setIcon(icon.getRes());
                }
                config.setScrollable(group.getScrollable());
                // A null bitmask leaves the configuration's default selection mask.
                if (group.getBitmask() != null) {
                    config.setSelectionMask(group.getBitmask());
                }
                List<String> requestIds = new ArrayList<>(group.getRequests().size());
                for (HCIConnectionGroupRequest request : group.getRequests()) {
                    if (!requestIdMap.containsKey(request.getId())) {
                        RequestConfiguration requestConfig = new RequestConfiguration();
                        requestConfig.setId(request.getId());
                        requestConfig.setAutosend(request.getAutosend());
                        requestIdMap.put(request.getId(), requestConfig);
                    }
                    requestIds.add(request.getId());
                }
                config.setRequestIds(requestIds);

                // The initial mode comes from initScoringType. The available modes come from
                // conScoringL, each with its name and an icon only when its index falls inside
                // common's icon list.
                TalnolorDataTypes.ConnectionSortType type = ConverterUtils.toSortType(group.getInitScoringType());
                config.setInitialSortMode(new ConnectionSortMode(type));
                HCICommon common = serverInfo.getCommon();
                List<ConnectionSortMode> sortModes = new ArrayList<>();
                for (HCIConnectionScoring scoring : group.getConScoringL()) {
                    TalnolorDataTypes.ConnectionSortType sortType = ConverterUtils.toSortType(scoring.getType());
                    String name = scoring.getName();
                    Integer iconX = scoring.getIcoX();
                    String iconRes = null;
                    // Like the event group icons below, a missing or out-of-range index leaves
                    // the sort mode without an icon.
                    if (iconX != null && common != null && iconX >= 0 && iconX < common.getIcoL().size()) {
                        iconRes = common.getIcoL().get(iconX).getRes();
                    }
                    sortModes.add(new ConnectionSortMode(sortType, name, iconRes));
                }
                config.setAvailableSortModes(sortModes);
                groups.add(config);
            }
            configurations.setGroups(groups);
            configurations.setRequests(new ArrayList<>(requestIdMap.values()));

            // A null bitIdx leaves the selection's default bit index.
            List<SelectionGroupConfiguration> selections = new ArrayList<>(grpSett.getSelectL().size());
            for (HCIConnectionScoreGroupSelection selectGrp : grpSett.getSelectL()) {
                SelectionGroupConfiguration selection = new SelectionGroupConfiguration();
                if (selectGrp.getBitIdx() != null) {
                    selection.setBitIndex(selectGrp.getBitIdx());
                }
                selection.setName(selectGrp.getName());
                HCIIcon icon = ConverterUtils.findIcon(icons, selectGrp.getIcoX());
                if (icon != null) {
                    selection.setIcon(icon.getRes());
                }
                selections.add(selection);
            }
            configurations.setSelections(selections);
            // The previous configuration is replaced in one assignment, after groups, requests and
            // selections are all built.
            store.connectionGroups = configurations;
        }

        List<HCIEventGroup> eventGroupL = serverInfo.getEventGroupL();
        // A null or empty event group list skips both posting and saving.
        if (eventGroupL != null && !eventGroupL.isEmpty()) {
            EventGroupStore store = EventGroupStore.getInstance();

            final EventGroupConfiguration eventGroupConfiguration = new EventGroupConfiguration();
            List<EventGroup> eventGroups = new ArrayList<>(eventGroupL.size());
            for (HCIEventGroup hciEventGroup : eventGroupL) {
                EventGroup eventGroup = new EventGroup();
                eventGroup.id = hciEventGroup.getId();
                eventGroup.name = hciEventGroup.getName();
                if (serverInfo.getCommon() != null && hciEventGroup.getIcoX() != null
                        && hciEventGroup.getIcoX() >= 0
                        && hciEventGroup.getIcoX() < serverInfo.getCommon().getIcoL().size()) {
                    // A missing or out-of-range index leaves the event group without an icon.
                    eventGroup.iconName = serverInfo.getCommon().getIcoL().get(hciEventGroup.getIcoX()).getRes();
                }
                eventGroups.add(eventGroup);
            }
            eventGroupConfiguration.eventGroups = eventGroups;
            // LiveData.postValue hands the value to observers on the main thread, so this method
            // can run on any thread.
            store.eventGroupsLiveData.postValue(eventGroupConfiguration);

            // The save runs on a new thread so that it does not block the caller. The lambda
            // captures the context and the same configuration object that was just posted.
            Runnable runnable = () -> EventGroupStore.saveEventGroups(context, eventGroupConfiguration);
            new Thread(runnable).start();
        }
    }
}
