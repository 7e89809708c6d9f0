/*
 * Keeps push subscriptions in the "push" KeyValueStore as flat keys of the form
 * "<id>.<ATTRIBUTE>", plus a comma-separated IDLIST and running totals. The layout depends on
 * MainConfig's isPushHciEnabled flag: with it set, events are PushAboImpl objects spread over many
 * attribute keys, and without it they are JsonSubscription objects centred on a JSON blob.
 * saveEvent registers the id through addId and writes attributes; loadEvent reads them back;
 * removeEvent deletes them and drops the id from IDLIST. Every mutating path ends in updateTotals,
 * which recomputes the counts that hasEvents and hasNewEvents read. All public entry points except
 * addId, updateTotals and encodeWeekdays synchronize on the class, so nested calls such as
 * loadEvent inside updateTotals re-enter the same lock.
 */
package app.alert.storage;

import android.content.Context;
import android.text.TextUtils;

import app.format.UiHelpers;
import app.message.MessageChannel;
import app.message.MessageParser;
import app.push.Connection;
import app.push.PushAbo;
import app.push.DateTime;
import app.push.PushAboImpl;
import app.push.PushPrefs;
import app.journey.JourneyJson;
import app.journey.JsonJourney;
import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.push.status.JsonSubscription;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Utility class providing methods to read and write all locally stored
 * requests.
 */
public class PushEventStorage {

    /*
     * Looks up the given Connection in local storage and tries to return the
     * corresponding request id
     */
    public synchronized static String findPushId(Context context,
                                        Connection connection) {
        // In HCI mode a subscription matches in two ways. Either its CHECKSUM equals the
        // connection note and no weekday is selected, which gives an immediate return. Or its
        // CHECKSUMANYDAY equals the connection number and the weekday flag for the connection's
        // day is '1'; that match is remembered, and the last such id wins.
        if (MainConfig.instance.isPushHciEnabled()) {
            String csum = connection.getNote();
            String csum_anyDay = connection.getNumber();
            Vector<String> ids = getActiveIds(context);
            KeyValueStore ds = StorageManager.openStore("push");
            String match = null;
            String act_selectedWeekdays;

            for (int i = 0; i < ids.size(); i++) {
                act_selectedWeekdays = ds.getString(
                        ids.get(i) + ".SELECTEDWEEKDAYS");

                if (csum.equals(ds.getString(ids.get(i) + ".CHECKSUM"))
                        && "0000000".equals(act_selectedWeekdays)) {
                    return ids.get(i);
                }
                // The weekday index is the day count modulo 7. For example, a day count of 10
                // checks character 3 of the SELECTEDWEEKDAYS string written by encodeWeekdays.
                if (csum_anyDay.equals(ds.getString(
                        ids.get(i) + ".CHECKSUMANYDAY")) &&
                        act_selectedWeekdays.charAt(
                                (connection.getDate()
                                        .getDayCount()) % 7) == '1') {
                    match = ids.get(i);
                }
            }
            return match;
        }
        // Outside HCI mode the connection number is compared with each stored CHECKSUM, and the
        // first equal id is returned. Only active (non-silent) ids are searched in both modes.
        String csum = connection.getNumber();

        Vector<String> ids = getActiveIds(context);
        KeyValueStore ds = StorageManager.openStore("push");
        String act_csum;

        for (int i=0; i < ids.size(); i++) {
            act_csum = ds.getString(ids.get(i) + ".CHECKSUM");
            if (csum.equals( act_csum)){
                return ids.get(i);
            }
        }

        return null;
    }

    /*
     * Removes all locally stored data that belongs to the request details
     * associated with the subscription id "friend".
     */
    public synchronized static void removeEvent(Context context, String friend) {
        KeyValueStore ds = StorageManager.openStore("push");
        String idlist = ds.getString("IDLIST");

        if (idlist == null) {
            return;
        }

        // Wrapping the list in commas lets the first and last ids be matched like middle ones. The
        // commas are then swapped to spaces so trim drops the edge separators, and swapped back.
        // Example: removing "b" from "a,b,c" gives ",a,c," then "a,c".
        idlist = ("," + idlist + ",").replace("," + friend + ",", ",")
                .replace(",", " ").trim().replace(" ", ",");

        // regenerate list of all ids
        ds.put("IDLIST", idlist);

        // delete request details for current request id
        ds.remove(friend + ".JSON");
        ds.remove(friend + ".CHECKSUM");
        ds.remove(friend + ".CHECKSUMANYDAY");
        ds.remove(friend + ".CONNECTION");
        ds.remove(friend + ".RP");
        ds.remove(friend + ".VTAGETEXT");
        ds.remove(friend + ".TIMESTAMP");
        ds.remove(friend + ".status");
        ds.remove(friend + ".PARTDESC");
        ds.remove(friend + ".PAUSE");
        ds.remove(friend + ".SELECTEDWEEKDAYS");
        ds.remove(friend + ".MONITORFLAGS");
        ds.remove(friend + ".LEADTIME");
        ds.remove(friend + ".INITIALDELAY");
        ds.remove(friend + ".NAVIGATIONABO");
        ds.remove(friend + ".SILENTABO");
        ds.remove(friend + ".NOSOUND");
        ds.remove(friend + ".JOURNEY");
        ds.remove(friend + ".STARTSTATION");
        ds.remove(friend + ".DESTINATIONSTATION");
        ds.remove(friend + ".REGION");
        ds.remove(friend + ".REGIONNAME");
        ds.remove(friend + ".JNYSTARTTIME");
        ds.remove(friend + ".JNYDESTTIME");
        ds.remove(friend + ".NO_RT_INFO_MSG");
        // remove msgs and relevantData
        ds.remove(friend + ".COUNT");
        int i = 0;
        while (ds.contains(friend + ".MESSAGE." + i)) {
            ds.remove(friend + ".MESSAGE." + i);
            ds.remove(friend + ".RELEVANTDATE." + i);
            ds.remove(friend + ".RECEIVED." + i);
            i++;
        }

        // Totals are recomputed after removal so hasEvents and hasNewEvents stop counting this id.
        updateTotals(context);
    }

    /*
     * Checks if one or more push subscriptions are stored locally and returns
     * true or false accordingly.
     */
    public synchronized static boolean hasEvents(Context context) {
        KeyValueStore ds = StorageManager.openStore("push");
        // Reads the total written by updateTotals. Both a missing value and a non-numeric value
        // are treated as no events.
        String totalCountString = ds.getString("TOTAL_EVENT_COUNT");
        try {
            return totalCountString != null
                    && Integer.parseInt(totalCountString) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /*
     * Checks if one or more unseen events are stored locally and returns true
     * or false accordingly.
     */
    public synchronized static boolean hasNewEvents(Context context) {
        KeyValueStore ds = StorageManager.openStore("push");
        // Same rule as hasEvents, applied to the unseen-event total.
        String totalCountString = ds.getString("TOTAL_NEW_EVENT_COUNT");
        try {
            return totalCountString != null
                    && Integer.parseInt(totalCountString) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    /*
     * Returns the timestamp that has been locally stored for the request
     * details of "id" and updates that timestamp.
     */
    public synchronized static DateTime updateTimestamp(Context context, String id) {
        KeyValueStore ds = StorageManager.openStore("push");
        DateTime timestamp;
        // The timestamp written back is the one already held by the loaded event, or the current
        // time if the id is unknown or its event holds none.
        PushAbo pev = loadEvent(context, id);
        if (pev != null && pev.getValidFrom() != null) {
            timestamp = pev.getValidFrom();
        } else {
            // event could not be loaded, therefore just create new timestamp
            timestamp = new DateTime();
        }
        // The value is stored as epoch milliseconds text, the same format loadEvent parses back
        // into validFrom.
        ds.put(id + ".TIMESTAMP", Long.toString(timestamp.getMillis()));
        updateTotals(context);
        return timestamp;
    }

    /*
     * Recalculates the total number of all unseen and seen events and updates
     * the local datastore with these numbers.
     */
    public static void updateTotals(Context context) {
        // Only active ids are summed, so silent subscriptions and ids whose event fails to load
        // add nothing to either total. The unseen total comes from countActiveDays and the overall
        // total from getLabelCount.
        int eventCount = 0;
        int newEventCount = 0;
        PushAbo pev;
        for (String id : getActiveIds(context)) {
            pev = loadEvent(context, id);
            if (pev != null) {
                newEventCount += pev.countActiveDays();
                eventCount += pev.getLabelCount();
            }
        }
        KeyValueStore ds = StorageManager.openStore("push");
        ds.put("TOTAL_NEW_EVENT_COUNT", String.valueOf(newEventCount));
        ds.put("TOTAL_EVENT_COUNT", String.valueOf(eventCount));
    }

    /*
     * Loads the request details associated with the subscription id "id" from
     * local storage and returns them as a PushAbo object. This PushAbo
     * object may either be of type JsonSubscription or PushAboImpl.
     *
     * Returns null if requests details for "id" are not stored locally.
     */
    public synchronized static PushAbo loadEvent(Context context, String id) {
        // Ids not listed in IDLIST yield null, even if attribute keys for them still exist.
        if (!containsId(context, id)) {
            return null;
        }
        PushAbo pev;
        KeyValueStore ds = StorageManager.openStore("push");

        // Each attribute below is read in its own try block, so a missing or unparsable value
        // leaves just that property unset and loading carries on.
        if (MainConfig.getInstance().isPushHciEnabled()) {
            PushAboImpl.Builder builder = new PushAboImpl.Builder();

            builder.withCustomerId(ds.getString(id + ".status"));
            try {
                builder.withPattern(ds.getString(id + ".PARTDESC"));
            } catch (Exception e) {
            }
            try {
                builder.withConnection(JourneyJson.fromJson(ds.getString(id + ".CONNECTION")));
            } catch (Exception e) {
            }
            try {
                MessageChannel mc = new MessageParser().parse(ds.getString(id + ".JOURNEY"));

                builder.withJourney(new JsonJourney(mc.getJourney()));
            } catch (Exception e) {
            }
            try {
                builder.withStartLocation(Location.createLocation(ds.getString(id + ".STARTSTATION")));
            } catch (Exception e) {
            }
            try {
                builder.withEndLocation(Location.createLocation(ds.getString(id + ".DESTINATIONSTATION")));
            } catch (Exception e) {
            }
            try {
                builder.withRepeatCount(Integer.parseInt(ds.getString(id + ".REGION")));
            } catch (Exception e) {
            }
            try {
                builder.withName(ds.getString(id + ".REGIONNAME"));
            } catch (Exception e) {
            }
            try {
                DateTime time = new DateTime();
                time.setMillis(Long.parseLong(ds.getString(id + ".JNYSTARTTIME")));

                builder.withFallbackTime(time);
            } catch (Exception e) {
            }
            try {
                DateTime time = new DateTime();
                time.setMillis(Long.parseLong(ds.getString(id + ".JNYDESTTIME")));

                builder.withLastTime(time);
            } catch (Exception e) {
            }
            try {
                 builder.withRequest(RequestParams.instantiate(
                        JourneyRequest.class, ds.getString(id + ".RP")));
            } catch (Exception e) {
            }
            try {
                String csvChannels = ds.getString(id + ".SUBSCRIBEDCHANNELS");

                if (!TextUtils.isEmpty(csvChannels)) {
                    builder.withTags(Arrays.asList(csvChannels.split(";")));
                }
            } catch (Exception e) {
            }

            // The builder properties are fixed at build(); the remaining attributes are applied to
            // the built object through setters.
            PushAboImpl pai = builder.build();

            // The message list is all-or-nothing. Any missing COUNT or unparsable RECEIVED entry
            // sets both lists to null instead of keeping a partial list.
            try {
                int count = Integer.parseInt(ds.getString(id + ".COUNT"));
                Vector<String> messages = new Vector<>();
                Vector<DateTime> dates = new Vector<>();
                DateTime t;
                for (int i = 0; i < count; i++) {
                    long time = Long.parseLong(
                            ds.getString(id + ".RECEIVED." + i));

                    t = new DateTime();
                    t.setMillis(time);
                    dates.add(t);

                    messages.add(ds.getString(id + ".MESSAGE." + i));
                }
                pai.setTimeLists(dates, messages);
            } catch (Exception e) {
                pai.setTimeLists(null, null);
            }
            try {
                DateTime time = new DateTime();
                time.setMillis(Long.parseLong(ds.getString(
                        id + ".TIMESTAMP")));

                pai.setValidFrom(time);
            } catch (Exception e) {
            }

            // PAUSE holds the integer saveEvent wrote from getValidUntil().getMinutes(), and it is
            // rebuilt through the DateTime int constructor.
            try {
                pai.setValidUntil(new DateTime(
                        Integer.parseInt(ds.getString(id + ".PAUSE"))));
            } catch (Exception e) {
            }
            try {
                pai.addFilter(ds.getString(id + ".MONITORFLAGS"));
            } catch (Exception e) {
            }
            try {
                pai.setPriority(Integer.parseInt(ds.getString(
                        id + ".LEADTIME")));
            } catch (Exception e) {
            }
            try {
                pai.setInterval(Integer.parseInt(ds.getString(
                        id + ".INITIALDELAY")));
            } catch (Exception e) {
            }
            try {
                pai.setIndex(Integer.parseInt(ds.getString(id + ".NO_RT_INFO_MSG")));
            } catch (Exception e) {
            }
            // Exactly seven characters are read. A shorter or missing string throws and leaves the
            // weekdays unset.
            try {
                String act_selectedWeekdays = ds.getString(
                        id + ".SELECTEDWEEKDAYS");
                boolean[] actWeekdays = new boolean[7];

                for (int i = 0; i < 7; i++) {
                    actWeekdays[i] = act_selectedWeekdays.charAt(i) == '1';
                }

                pai.setWeekdays(actWeekdays);
            } catch (Exception e) {
            }
            try {
                // The flag keys are present as "1" when set and removed when cleared, so absence
                // reads as false.
                pai.setActive("1".equals(ds.getString(
                        id + ".NAVIGATIONABO")));
            } catch (Exception e) {
            }
            try {
                pai.setEnabled("1".equals(ds.getString(
                        id + ".SILENTABO")));
            } catch (Exception e) {
            }
            try {
                pai.setRepeating("1".equals(ds.getString(
                        id + ".NOSOUND")));
            } catch (Exception e) {
            }
            // The subject is set to the storage id so a caller can save or remove the event under
            // the same key.
            pai.setSubject(id);

            pev = pai;
        }
        else {

            // The JsonSubscription is built from five required attributes. Absent values are
            // passed as whatever the store returns for missing keys.
            JsonSubscription pev_json = new JsonSubscription(ds.getString(id + ".status"), ds.getString(id
                    + ".JSON"), RequestParams.instantiate(
                    JourneyRequest.class, ds.getString(id + ".RP")), ds
                    .getString(id + ".VTAGETEXT"), ds.getString(id
                    + ".CHECKSUM"));

            // optional attributes are read one by one; a missing or invalid
            // value is skipped
            try {
                DateTime time = new DateTime();
                time.setMillis(Long.parseLong(ds.getString(id + ".TIMESTAMP")));

                pev_json.setValidFrom(time);
            } catch (Exception e) {
            }
            try {
                int count = Integer.parseInt(ds.getString(id + ".COUNT"));
                Vector<String> messages = new Vector<>();
                Vector<DateTime> timestamps = new Vector<>();
                DateTime date;
                for (int i = 0; i < count; i++) {
                    long timeInMillis = Long.parseLong(ds.getString(id + ".RECEIVED." + i));
                    date = new DateTime();
                    date.setMillis(timeInMillis);
                    timestamps.add(date);

                    messages.add(ds.getString(id + ".MESSAGE." + i));
                }
                // As in the HCI branch, a failure anywhere in the loop replaces both lists with
                // null.
                pev_json.setStops(timestamps, messages);
            } catch (Exception e) {
                pev_json.setStops(null, null);
            }
            try {
                pev_json.setPattern(ds.getString(id + ".PARTDESC"));
            } catch (Exception e) {
            }
            try {
                pev_json.setValidUntil(new DateTime(Integer.parseInt(ds.getString(id + ".PAUSE"))));
            } catch (Exception e) {
            }
            try {
                Connection connection = JourneyJson.fromJson(ds.getString(id + ".CONNECTION"));
                pev_json.setConnection(connection);
            } catch (Exception e) {
            }
            try {
                pev_json.setActive("1".equals(ds.getString(id + ".NAVIGATIONABO")));
            } catch (Exception e) {
            }
            try {
                pev_json.setEnabled("1".equals(ds.getString(id + ".SILENTABO")));
            } catch (Exception e) {
            }
            pev_json.setSubject(id);

            pev = pev_json;
        }
        return pev;
    }

    /*
     * Queries local preferences and returns true if request details identified
     * by id are known by the preference store and its "SILENTABO" attribute is
     * '1'
     */
    public synchronized static boolean isSilent(Context context, String id) {
        if (!containsId(context, id)) {
            return false;
        }
        KeyValueStore ds = StorageManager.openStore("push");
        try {
            // SILENTABO is stored as "1" or removed by saveEvent, so anything other than "1" means
            // not silent.
            return "1".equals(ds.getString(id + ".SILENTABO"));
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * Reads global pause flag from preferences and returns its state.
     *
     * Returns false if pause flag is not stored in preferences.
     */
    @Deprecated
    public synchronized static boolean isGlobalPaused(Context context) {
        KeyValueStore ds = StorageManager.openStore("push");
        // Only an exact "1" counts as paused; an absent key gives false.
        return "1".equals(ds.getString("GLOBAL_PAUSE"));
    }

    public synchronized static void setLineAboCount(int count) {
        KeyValueStore ds = StorageManager.openStore("push");
        ds.put("LINE_ABO_COUNT", String.valueOf(count));
    }

    /*
     * Persistently stores PushAbo ev in local storage and associates all
     * write operations with the id "id".
     */
    public synchronized static void saveEvent(Context context, String id,
                                              PushAbo ev) {
        // The subject is overwritten with the storage id before anything is written, so the object
        // matches its keys.
        ev.setSubject(id);
        KeyValueStore ds = StorageManager.openStore("push");

        // addId moves the id to the front of IDLIST, which makes it visible to containsId,
        // loadEvent and the totals.
        addId(ds, id);

        // The cast follows the same mode flag loadEvent uses, so an event must be of the class
        // that the current mode creates.
        if (MainConfig.getInstance().isPushHciEnabled()) {
            PushAboImpl pai = (PushAboImpl) ev;

            if (pai.getValidUntil() != null) {
                // The pause is stored as minutes and loadEvent rebuilds it from that integer.
                ds.put(id + ".PAUSE", "" + pai.getValidUntil().getMinutes());
            } else {
                ds.remove(id + ".PAUSE");
            }
            if (ev.getNote() != null) {
                ds.put(id + ".CHECKSUM", pai.getNote());
            }
            if (ev.getNote() != null) {
                ds.put(id + ".CHECKSUMANYDAY", pai.getConnectionId());
            }
            boolean[] actWeekdays = pai.getWeekdays();
            // One character per weekday flag, in array order, which is the form loadEvent and
            // findPushId read.
            ds.put(id + ".SELECTEDWEEKDAYS", encodeWeekdays(actWeekdays));

            // Filters are joined with commas. A null filter list removes the key, while an empty
            // list stores an empty string.
            java.lang.StringBuffer hfd = new java.lang.StringBuffer();
            Vector<String> filter = pai.getFilters();
            if (filter != null) {
                for (int i = 0; i < filter.size(); i++) {
                    if (i > 0) {
                        hfd.append(",");
                    }
                    hfd.append(filter.get(i));
                }
                ds.put(id + ".MONITORFLAGS", hfd.toString());
            } else {
                ds.remove(id + ".MONITORFLAGS");
            }
            ds.put(id + ".INITIALDELAY", "" + pai.getInterval());
            ds.put(id + ".LEADTIME", "" + pai.getPriority());
            if (pai.getStartLocation() != null) {
                ds.put(id + ".STARTSTATION", pai.getStartLocation().getLocationAsString());
            } else {
                ds.remove(id + ".STARTSTATION");
            }
            if (pai.getEndLocation() != null) {
                ds.put(id + ".DESTINATIONSTATION", pai.getEndLocation().getLocationAsString());
            } else {
                ds.remove(id + ".DESTINATIONSTATION");
            }
            if (pai.getFallbackTime() !=  null) {
                ds.put(id + ".JNYSTARTTIME", pai.getFallbackTime().getMillis() + "");
            } else {
                ds.remove(id + ".JNYSTARTTIME");
            }
            if (pai.getLastTime() !=  null) {
                ds.put(id + ".JNYDESTTIME", pai.getLastTime().getMillis() + "");
            } else {
                ds.remove(id + ".JNYDESTTIME");
            }
            // -1 marks an unset value for both repeat count and index, so the key is removed
            // rather than storing -1.
            if (pai.getRepeatCount() !=  -1) {
                ds.put(id + ".REGION", pai.getRepeatCount() + "");
            } else {
                ds.remove(id + ".REGION");
            }
            if (pai.getIndex() !=  -1) {
                ds.put(id + ".NO_RT_INFO_MSG", pai.getIndex() + "");
            } else {
                ds.remove(id + ".NO_RT_INFO_MSG");
            }
            if (pai.getDescriptionText() !=  null) {
                ds.put(id + ".REGIONNAME", pai.getDescriptionText() + "");
            } else {
                ds.remove(id + ".REGIONNAME");
            }
            if (ev.isRepeating()) {
                ds.put(id + ".NOSOUND", "1");
            } else {
                ds.remove(id + ".NOSOUND");
            }
        }
        else {
            JsonSubscription pev = (JsonSubscription) ev;

            ds.put(id + ".JSON", pev.getJson());
            if (pev.getValidUntil() != null) {
                ds.put(id + ".PAUSE", ""
                        + pev.getValidUntil().getMinutes());
            } else {
                ds.remove(id + ".PAUSE");
            }
            if (ev.getNote() != null) {
                ds.put(id + ".CHECKSUM", pev.getLabel());
            }
            if (pev.getTitle() != null) {
                ds.put(id + ".VTAGETEXT", pev.getTitle());
            }
        }
        // The attributes from here on are shared by both modes. Each optional one is either
        // written or removed, so a stale value from an earlier save does not survive.
        if (ev.getJourney() != null) {
            ds.put(id + ".JOURNEY", new JsonJourney(ev.getJourney()).getJson().toString());
        } else {
            ds.remove(id + ".JOURNEY");
        }
        if (ev.getConnection() != null) {
            ds.put(id + ".CONNECTION",
                    JourneyJson.toJson(ev.getConnection()));
        } else {
            ds.remove(id + ".CONNECTION");
        }
        if (ev.getRequest() != null) {
            ds.put(id + ".RP", "" + ev.getRequest().getKey());
        } else {
            ds.remove(id + ".RP");
        }
        if (ev.getValidFrom() != null) {
            ds.put(id + ".TIMESTAMP", "" + ev.getValidFrom().getMillis());
        } else {
            ds.remove(id + ".TIMESTAMP");
        }
        ds.put(id + ".status", ev.getCustomerId());
        // Unlike the neighbouring attributes, PARTDESC is not removed when the pattern is null, so
        // an earlier value stays.
        if (ev.getPattern() != null) {
            ds.put(id + ".PARTDESC", ev.getPattern());
        }
        if (ev.isActive()) {
            ds.put(id + ".NAVIGATIONABO", "1");
        } else {
            ds.remove(id + ".NAVIGATIONABO");
        }
        if (ev.isEnabled()) {
            ds.put(id + ".SILENTABO", "1");
        } else {
            ds.remove(id + ".SILENTABO");
        }

        // Tags are joined with ";", matching the split in loadEvent's HCI branch.
        String channelString = TextUtils.join(";", ev.getTags());
        ds.put(id + ".SUBSCRIBEDCHANNELS", channelString);
        // Totals are refreshed last so they include the attributes just written.
        updateTotals(context);
    }

    /*
     * Returns an ordered list of all non-silent subscription IDs for which
     * request details have been stored.
     */
    public synchronized static Vector<String> getActiveIds(Context context) {
        Vector<String> activeIds = new Vector<>();
        KeyValueStore ds = StorageManager.openStore("push");
        String idlist = ds.getString("IDLIST");

        // split the stored id list
        String[] ids = UiHelpers.splitByAny(idlist, ",");
        // A single empty element is treated as no ids, which covers an empty IDLIST.
        if ((ids.length > 0) && (ids[0].length() > 0)) {
            for (int i = 0; i < ids.length; i++) {
                // Silent subscriptions are filtered out. This also excludes them from updateTotals
                // and findPushId, which both iterate this list.
                if (!isSilent(context, ids[i])) {
                    activeIds.addElement(ids[i]);
                }
            }
        }
        return activeIds;
    }

    /*
     * Stores all PushAbo objects contained in PushPrefs pp in local
     * storage.
     */
    public synchronized static void saveEvents(Context context, PushPrefs pp) {
        // Only ids already registered and having a display value are updated; other keys from pp
        // are ignored.
        KeyValueStore ds = StorageManager.openStore("push");
        Vector<String> eventIds = pp.getKeys();
        for (int i = 0; i < eventIds.size(); i++) {
            String id = eventIds.get(i);
            if (containsId(context, id)) {
                if (pp.getDisplayValue(id) != null) {
                    ds.put(id + ".status", pp.getDisplayValue(id));
                    ds.put(id + ".COUNT", "" + pp.getIntValue(id));
                    // Per message index, text and dates are written only when non-null, so an
                    // earlier value at that index stays when pp has none.
                    for (int j = 0; j < pp.getIntValue(id); j++) {
                        String msg = pp.getStringAt(id, j);
                        if (msg != null) {
                            ds.put(id + ".MESSAGE." + j, msg);
                        }

                        DateTime date = pp.getTimeAt(id, j);
                        if (date != null) {
                            ds.put(id + ".RECEIVED." + j,
                                    "" + date.getMillis());
                        }
                        DateTime relevantDate = pp.getTimeOf(id, j);
                        if (relevantDate != null) {
                            ds.put(id + ".RELEVANTDATE." + j,
                                    "" + relevantDate.getMillis());
                        }
                    }
                    // make sure there are no unused remaining messages in the
                    // KeyValueStore
                    int countMessages = pp.getIntValue(id);
                    // Example: with 5 stored messages and a new count of 3, indices 3 and 4 are
                    // removed. Removal stops at the first index with no MESSAGE key.
                    while (ds.contains(id + ".MESSAGE." + countMessages)) {
                        ds.remove(id + ".MESSAGE." + countMessages);
                        ds.remove(id + ".RELEVANTDATE." + countMessages);
                        ds.remove(id + ".RECEIVED." + countMessages);
                        countMessages++;
                    }
                }
            }
        }
        updateTotals(context);
    }

    // puts the id at the front of IDLIST, removing any earlier occurrence
    public static void addId(KeyValueStore ds, String id) {
        // Example: IDLIST "a,b,c" with id "b" becomes "b,a,c". Any earlier occurrence is dropped
        // and the id is inserted first; the loop then appends the rest starting after it.
        String idlist = ds.getString("IDLIST");
        String[] ids = UiHelpers.splitByAny(idlist, ",");

        if ((ids.length == 0) || (ids[0].length() == 0)) {
            idlist = id;
        } else {
            Vector<String> newIds = new Vector<>();
            for (int i = 0; i < ids.length; i++) {
                if (!ids[i].equals(id)) {
                    newIds.addElement(ids[i]);
                }
            }
            newIds.insertElementAt(id, 0);
            idlist = id;
            for (int i = 1; i < newIds.size(); i++) {
                idlist = idlist + "," + newIds.elementAt(i);
            }
        }
        ds.put("IDLIST", idlist);
    }

    public static synchronized boolean containsId(Context context, String id) {
        // Checks every registered id, silent ones included, unlike getActiveIds.
        return getAllIds(context).contains(id);
    }

    public synchronized static Vector<String> getAllIds(Context context) {
        Vector<String> allIds = new Vector<>();
        KeyValueStore ds = StorageManager.openStore("push");
        String idlist = ds.getString("IDLIST");

        // create an array of all ids
        String[] ids = UiHelpers.splitByAny(idlist, ",");
        if ((ids.length > 0) && (ids[0].length() > 0)) {
            for (int i = 0; i < ids.length; i++) {
                allIds.addElement(ids[i]);
            }
        }
        return allIds;
    }

    public synchronized static void saveEventMap(Context context, Hashtable<String, String> idMap) {
        // idMap maps old ids to new ids. All events are loaded and removed before any is saved, so
        // a new id equal to another old id is not deleted after its event has been written.
        Enumeration<String> oldIds = idMap.keys();

        // first delete all events
        Hashtable<String, PushAbo> savedEvents = new Hashtable<>();
        PushAbo ev;
        while (oldIds.hasMoreElements()) {
            String oldId = oldIds.nextElement();
            ev = loadEvent(context, oldId);
            if (ev != null) {
                // Loaded events are keyed by their new id. If two old ids map to the same new id,
                // the later one loaded replaces the earlier.
                savedEvents.put(idMap.get(oldId), ev);
            }
            removeEvent(context, oldId);
        }

        // then save all events
        Enumeration<String> newIds = idMap.elements();
        while (newIds.hasMoreElements()) {
            String newId = newIds.nextElement();
            ev = savedEvents.get(newId);
            if (ev != null) {
                // saveEvent sets the subject to the new id and puts it at the front of IDLIST, so
                // the resulting order follows the enumeration order of idMap's values.
                saveEvent(context, newId, ev);
            }
        }
    }

    @Deprecated
    public synchronized static void setGlobalPause(Context context, boolean status) {
        KeyValueStore ds = StorageManager.openStore("push");
        ds.put("GLOBAL_PAUSE", status ? "1" : "0");
    }

    /**
     * Example: {true, false, false, false, false, false, true} encodes as "1000001". The string is
     * as long as the array.
     */
    public static String encodeWeekdays(boolean[] actWeekdays) {
        StringBuilder act_selectedWeekdays = new StringBuilder();
        for (boolean actWeekday : actWeekdays) {
            if (actWeekday) {
                act_selectedWeekdays.append("1");
            } else {
                act_selectedWeekdays.append("0");
            }
        }
        return act_selectedWeekdays.toString();
    }
}
