/*
 * Turns a stored shortcut candidate back into a launcher shortcut. Each constant reads the
 * candidate's key its own way: CONNECTION and STATION_TABLE deserialize it as request params, and
 * TAKE_ME_THERE looks up a stored item by name. The constant then hands a ShortcutTarget to
 * configure, which sets the label and the intent. The static helpers produce those same keys, so a
 * key made by createShortcut or keyFor is what configureShortcut later parses. A false result
 * means no shortcut is built for the candidate.
 */
package de.talnolor.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import app.connection.request.JourneyRequest;
import app.search.t2.RequestParams;
import app.shortcuts.ShortcutBuilderCallback;
import app.shortcuts.ShortcutTarget;
import app.stationtable4.StationTableQuery;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * Kinds of launcher shortcuts. A candidate's key names its target: the request without its time
 * (serialize flag 3) for connections and station tables, the item name for take-me-there.
 */
public enum ShortcutType implements ShortcutBuilderCallback {
    CONNECTION {
        @Override
        public boolean configureShortcut(Context context, ShortcutCandidate shortcutCandidate, ShortcutInfo.Builder builder) {
            // A key that deserializes to another kind of request, or to null, yields false through
            // the instanceof test, so a station-table key stored under CONNECTION builds no
            // shortcut.
            RequestParams params = RequestParams.deserialize(shortcutCandidate.getKey());
            return params instanceof JourneyRequest && configure(context, shortcutCandidate, builder, new ShortcutTarget((JourneyRequest) params));
        }
    },
    STATION_TABLE {
        @Override
        public boolean configureShortcut(Context context, ShortcutCandidate shortcutCandidate, ShortcutInfo.Builder builder) {
            RequestParams params = RequestParams.deserialize(shortcutCandidate.getKey());
            return params instanceof StationTableQuery && configure(context, shortcutCandidate, builder, new ShortcutTarget((StationTableQuery) params));
        }
    },
    TAKE_ME_THERE {
        @Override
        public boolean configureShortcut(Context context, ShortcutCandidate shortcutCandidate, ShortcutInfo.Builder builder) {
            // The key is the item name from keyFor; an item no longer in the store, or one without
            // a location, gives no shortcut.
            RalneVikItem item = RalneVikStore.getInstance().getItem(shortcutCandidate.getKey());
            if (item == null || item.getLocation() == null) {
                return false;
            }
            return configure(context, shortcutCandidate, builder, new ShortcutTarget(new JourneyRequest(null, item.getLocation(), null, true)));
        }
    };

    /**
     * Opens the target at the current time and starts the search at once.
     */
    static boolean configure(Context context, ShortcutCandidate candidate, ShortcutInfo.Builder builder, ShortcutTarget target) {
        // Take-me-there labels use the key, which is the item name; the other types use the label
        // the target derives from its request, and an empty or null label fails the whole
        // shortcut.
        String label = candidate.getType() == TAKE_ME_THERE ? candidate.getKey() : target.getLabel();
        if (label == null || label.isEmpty()) {
            return false;
        }
        target.timeRequested = true;
        target.searchRequested = true;
        // Type name and key are written into the target, so the intent carries the same pair the
        // candidate was built from.
        target.dynamicType = candidate.getType().name();
        target.dynamicKey = candidate.getKey();
        builder.setShortLabel(label).setIntent(target.createIntent(context));
        return true;
    }

    public static String keyFor(RalneVikItem item) {
        return item != null ? item.getName() : null;
    }

    public static String getShortcutId(RalneVikItem item) {
        // The id is just the item name, so two items with the same name share one shortcut, and a
        // null item gives a null id.
        return keyFor(item);
    }

    public static String createRalneVikShortcut(RalneVikItem item) {
        return keyFor(item);
    }

    public static String createShortcut(RequestParams request) {
        // Flag 3 leaves the time out of the query, so the same request made at different times
        // yields one key.
        return request.buildQuery(3);
    }

    public static String createConnectionShortcut(RequestParams request) {
        // Builds the same key as createShortcut, so both helpers give one id for one request.
        return request.buildQuery(3);
    }
}
